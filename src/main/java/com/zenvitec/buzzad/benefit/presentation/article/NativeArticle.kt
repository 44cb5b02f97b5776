package com.zenvitec.buzzad.benefit.presentation.article

import com.zenvitec.buzzad.benefit.core.models.Article
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign

/** An article of a unit, as the feed shows it; an article has no reward and no click beacons. */
class NativeArticle(val article: Article, override val unitId: String) : NativeCampaign {
    private val extras = mutableMapOf<String, Any>()

    override val id: Long get() = article.id
    override val isParticipated: Boolean get() = false
    override val clickBeacons: List<String> get() = emptyList()

    override fun hasExtra(key: String) = extras.containsKey(key)
    override fun getExtra(key: String): Any? = extras[key]
    override fun setExtra(key: String, value: Any) {
        extras[key] = value
    }
}
