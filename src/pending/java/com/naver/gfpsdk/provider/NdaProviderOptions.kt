/*
 * Holds NDA-specific settings for theme and out-stream video cache size. They are built through a
 * Builder and looked up later from the SDK-wide provider options registry. A Builder that is never
 * configured produces the light theme and a cache size of -1.
 */
package com.naver.gfpsdk.provider

import com.naver.gfpsdk.SdkProperties
import com.naver.gfpsdk.Theme
import com.naver.gfpsdk.ThemeMode

import kotlin.jvm.JvmStatic

class NdaProviderOptions(
    val theme: Theme,
    val outStreamVideoCacheSizeMb: Int,
) : GfpProviderOptions {

    override val providerType: ProviderType
        get() = ProviderType.NDA

    class Builder {

        private var theme: Theme = ThemeMode.LIGHT
        /**
         * Kept as given: the setter below performs no range check, so any Int, including negative
         * values, reaches the built options.
         */
        private var outStreamVideoCacheSizeMb: Int = -1

        fun setOutStreamVideoCacheSizeMb(cacheSizeMb: Int) = apply {
            this.outStreamVideoCacheSizeMb = cacheSizeMb
        }

        fun setTheme(theme: Theme) = apply {
            this.theme = theme
        }

        fun build(): NdaProviderOptions {
            return NdaProviderOptions(
                theme,
                outStreamVideoCacheSizeMb,
            )
        }
    }

    companion object {

        /**
         * A missing NDA entry in SdkProperties gives null through the nullable cast, while an
         * entry of a different type would throw ClassCastException.
         */
        @JvmStatic
        val instance: NdaProviderOptions?
            get() = SdkProperties.getInstance().getProviderOptions(ProviderType.NDA) as NdaProviderOptions?
    }
}
