/*
 * Links a URL to a package name and an untyped payload; toString leaves the payload out.
 */
package com.telsarix.mobileurldetection.vpn.data.model

data class UrlPackageEntry(
    val url: String,
    var pkgName: String = "",
    var payload: Any? = null
) {
    override fun toString(): String {
        return "url: $url, package: $pkgName"
    }
}
