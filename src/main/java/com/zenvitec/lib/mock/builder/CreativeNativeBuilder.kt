/*
 * Holds each field of a native ad creative as a mutable property with a default, and build()
 * copies them into a read-only map keyed by snake_case names. Callers set the properties they
 * need, then call build().
 */
package com.zenvitec.lib.mock.builder

class CreativeNativeBuilder : HashMap<String, Any>() {
    var type = "NATIVE"
    var landingType = ""
    var adchoiceUrl = ""
    var filterable = false
    var callToAction = ""
    var shortActionDescription = ""
    var clickUrl = ""
    var imageUrl = ""
    var iconUrl = ""
    var width = 0
    var height = 0
    var background = ""
    var title = ""
    var description = ""
    var videoId = ""

    /**
     * Each call makes a new map from the current property values, so setting a property later
     * leaves a map already returned unchanged.
     */
    fun build(): Map<String, Any> =
        mapOf(
            "type" to type,
            "landing_type" to landingType,
            "adchoice_url" to adchoiceUrl,
            "filterable" to filterable,
            "call_to_action" to callToAction,
            "short_action_description" to shortActionDescription,
            "click_url" to clickUrl,
            "image_url" to imageUrl,
            "icon_url" to iconUrl,
            "width" to width,
            "height" to height,
            "background" to background,
            "title" to title,
            "description" to description,
            "video_id" to videoId,
        )
}
