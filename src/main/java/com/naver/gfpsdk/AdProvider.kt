package com.naver.gfpsdk

/**
 * Gives the theme mode an ad is rendered in, under its key.
 */
interface AdProvider {

    val provider: ThemeMode

    val key: String

    companion object {

        /**
         * create resolves a provider from its key through ThemeMode.fromKey; an unknown key gives null.
         */
        @JvmStatic
        fun create(key: String?): AdProvider? = ThemeMode.fromKey(key)
    }
}
