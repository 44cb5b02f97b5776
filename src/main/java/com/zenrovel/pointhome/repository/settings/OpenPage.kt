/*
 * Pairs an optional raw JSON object, null by default, with a pointhome string that defaults to
 * empty.
 */
package com.zenrovel.pointhome.repository.settings

import org.json.JSONObject

internal data class OpenPage(
    var raw: JSONObject? = null,
    var pointhome: String = ""
)
