package com.zenvitec.buzzad.benefit.presentation

/** A campaign a view shows (an ad or an article), with the data views keep on it by key. */
interface NativeCampaign {
    val id: Long
    val unitId: String
    val isParticipated: Boolean
    val clickBeacons: List<String>
    fun hasExtra(key: String): Boolean
    fun getExtra(key: String): Any?
    fun setExtra(key: String, value: Any)
}
