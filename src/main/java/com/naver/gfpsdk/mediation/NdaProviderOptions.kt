/*
 * Holds the NDA provider's theme and out-stream video cache size, built through the nested
 * Builder, and reads the registered NDA options back from the SDK properties.
 */
package com.naver.gfpsdk.mediation

import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.ThemeMode

class NdaProviderOptions(
    val theme: AdProvider,
    val outStreamVideoCacheSizeMb: Int
) : GfpProviderOptions {
    companion object {
        /**
         * A null result from the SDK properties passes through the nullable cast as null; a
         * registered value of another class would fail the cast.
         */
        @JvmStatic
        val instance: NdaProviderOptions?
            get() = GfpSdk.sdkProperties.getProviderOptions(ProviderType.NDA) as NdaProviderOptions?
    }

    override fun getProviderType(): ProviderType {
        return ProviderType.NDA
    }

    class Builder {
        private var theme: AdProvider = ThemeMode.LIGHT
        /**
         * Unless setOutStreamVideoCacheSizeMb is called, build passes -1.
         */
        private var outStreamVideoCacheSizeMb: Int = -1

        fun setTheme(theme: AdProvider): Builder {
            this@Builder.theme = theme
            return this@Builder
        }

        fun setOutStreamVideoCacheSizeMb(outStreamVideoCacheSizeMb: Int): Builder {
            this@Builder.outStreamVideoCacheSizeMb = outStreamVideoCacheSizeMb
            return this@Builder
        }

        fun build(): NdaProviderOptions {
            return NdaProviderOptions(theme, outStreamVideoCacheSizeMb)
        }
    }
}
