/*
 * Holds an app's name, vendor and store URL as mutable strings, each defaulting to empty.
 */
package com.zenrovel.pointhome.repository.settings

internal data class AppData(
    var name: String = "",
    var vendor: String = "",
    var storeUrl: String = ""
)
