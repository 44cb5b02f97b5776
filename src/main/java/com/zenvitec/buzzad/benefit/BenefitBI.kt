package com.zenvitec.buzzad.benefit

import com.zenvitec.bi.BIConfig
import com.zenvitec.bi.Injection
import com.zenvitec.bi.data.repository.event.remote.HeadersBuilder
import com.zenvitec.bi.data.repository.event.remote.ParamsBuilder
import com.zenvitec.bi.data.repository.event.remote.UrlBuilder
import com.zenvitec.bi.entity.Event
import com.zenvitec.bi.presentation.EventTracker
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore

/**
 * The SDK's event log, on the BI library: events are stored in its BIDatabase and posted in batches
 * to the reward server's /bi/events, with the app's event settings from /bi/app. Built on the
 * first event, from the started SDK.
 */
object BenefitBI {
    private val eventTracker: EventTracker by lazy {
        val core = BuzzAdBenefit.getInstance().core
        val injection = Injection(core.applicationContext, core.appId, core.appId)
        injection.appInfoHandler.requestAppInfo(BuzzAdBenefitCore.getBaseUrl() + "/bi/app")
        val urlBuilder = object : UrlBuilder {
            override val url: String get() = BuzzAdBenefitCore.getBaseUrl() + "/bi/events"
        }
        injection.buildEventTracker(
            BIConfig(urlBuilder, HeadersBuilder(core.requestHeader), ParamsBuilder("2.19.1")),
            injection.appInfoHandler
        )
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(unitId: String, eventType: String, eventName: String, attributes: Map<String, Any?>? = null) {
        eventTracker.trackEvent(
            Event(unitId.toLongOrNull() ?: 0L, eventType, eventName, attributes, System.currentTimeMillis())
        )
    }
}
