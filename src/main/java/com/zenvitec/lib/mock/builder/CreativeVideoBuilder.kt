/*
 * Holds each field of a video ad creative as a mutable property with a default, and build() turns
 * them into a read-only map keyed by snake_case names. Callers set the properties they need before
 * calling build().
 */
package com.zenvitec.lib.mock.builder

class CreativeVideoBuilder : HashMap<String, Any>() {
    var type = "VIDEO"
    var landingType = ""
    var adchoiceUrl = ""
    var filterable = false
    var callToAction = ""
    var shortActionDescription = ""
    var clickUrl = ""
    /**
     * The default "VERTICAL" is used unless the caller sets another template.
     */
    var templateType = "VERTICAL"
    var description = ""
    /**
     * This is an Int, so the map holds a number here, not a boolean.
     */
    var autoplay = 0
    var thumbnailUrl = ""
    var title = ""
    var iconUrl = ""
    var vastTag = ""
    var vastClickThrough = ""
    /**
     * The assigned list goes into the built map by reference, not as a copy.
     */
    var vastClickTrackings = emptyList<String>()
    var adnetworkCampaignId = ""

    fun build(): Map<String, Any> =
        mapOf(
            "type" to type,
            "landing_type" to landingType,
            "adchoice_url" to adchoiceUrl,
            "filterable" to filterable,
            "call_to_action" to callToAction,
            "short_action_description" to shortActionDescription,
            "click_url" to clickUrl,
            "template_type" to templateType,
            "description" to description,
            "autoplay" to autoplay,
            "thumbnail_url" to thumbnailUrl,
            "title" to title,
            "icon_url" to iconUrl,
            "vast_tag" to vastTag,
            "vast_click_through" to vastClickThrough,
            "vast_click_trackings" to vastClickTrackings,
            "adnetwork_campaign_id" to adnetworkCampaignId,
        )
}
