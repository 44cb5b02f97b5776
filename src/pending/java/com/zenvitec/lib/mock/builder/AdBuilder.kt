/*
 * Mutable builder for AdEntity used in DSL-style mock setup: callers assign the public fields
 * directly, then build passes every field by name into the AdEntity constructor. The primary
 * creative comes from creativeNative or creativeVideo, each of which runs a lambda on a fresh
 * nested builder and stores the map that builder produces. The list of creatives grows through
 * creatives blocks instead. Numeric fields default to zero and the rest to null, so any field left
 * unset reaches AdEntity with those values.
 */
package com.zenvitec.lib.mock.builder

import com.zenvitec.lib.apiclient.feature.ad.AdEntity

class AdBuilder {
    var id: Int = 0
    var actionReward: Int = 0
    var adReportData: String? = null
    var callToAction: String? = null
    var clickTrackers: List<String>? = null
    var extra: Map<String, String>? = null
    var failTrackers: List<String>? = null
    var impressionTrackers: List<String>? = null
    var integrationType: String? = null
    var landingReward: Int = 0
    var landingType: Int = 0
    var meta: Map<String, String>? = null
    var name: String? = null
    var network: String? = null
    var payload: String? = null
    var preferredBrowser: String? = null
    /**
     * Set only through creativeNative or creativeVideo, and whichever of them ran last wins.
     */
    private var rawCreative: Map<String, Any>? = null
    var revenueType: String? = null
    var rewardStatus: String? = null
    var ttl: Int = 0
    var unlockReward: Int = 0
    /**
     * Each creatives call appends, so earlier entries are kept, and build hands over this same
     * list.
     */
    private val creatives: MutableList<Map<String, Any>> = mutableListOf()


    fun build(): AdEntity{
        return AdEntity(
            id = id,
            rawCreative = rawCreative,
            callToAction = callToAction,
            clickTrackers = clickTrackers,
            failTrackers = failTrackers,
            impressionTrackers = impressionTrackers,
            revenueType = revenueType,
            payload = payload,
            extra = extra,
            landingType = landingType,
            actionReward = actionReward,
            landingReward = landingReward,
            meta = meta,
            network = network,
            ttl = ttl,
            unlockReward = unlockReward,
            adReportData = adReportData,
            rewardStatus = rewardStatus,
            name = name,
            integrationType = integrationType,
            preferredBrowser = preferredBrowser,
            creatives = creatives
        )
    }

    fun creativeNative(block: CreativeNativeBuilder.() -> Unit) {
        rawCreative = CreativeNativeBuilder()
            .apply(block)
            .build()
    }

    fun creativeVideo(block: CreativeVideoBuilder.() -> Unit) {
        rawCreative = CreativeVideoBuilder()
            .apply(block)
            .build()
    }

    fun creatives(block: Creatives.() -> Unit) {
        creatives.addAll(Creatives().apply(block))
    }
}
