/*
 * Lists the accepted URL schemes.
 */
package com.naver.ads.network.raw

enum class HttpScheme {
    HTTP,
    HTTPS;

    companion object {
        @JvmStatic
        fun matches(scheme: String?) : Boolean {
            // The match ignores case, so "Https" passes, and null matches nothing.
            return values().any {
                it.name.equals(scheme, ignoreCase = true)
            }
        }
    }
}
