/*
 * Bundles the resolved theme, optional rich media options and a max-height provider whose default
 * returns Int.MAX_VALUE, so there is no height limit unless one is passed.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.gfpsdk.AdLoadConfig.TimeoutProvider
import com.naver.gfpsdk.ThemeMode

data class MediaExtensionRenderingOptions(
    val resolvedTheme: ThemeMode,
    val richMediaRenderingOptions: RichMediaRenderingOptions? = null,
    val maxHeightProvider: TimeoutProvider = defaultMaxHeightProvider,
) {
    companion object {
        val defaultMaxHeightProvider: TimeoutProvider = TimeoutProvider {
            unlimitedHeight()
        }

        private fun unlimitedHeight() = Int.MAX_VALUE
    }
}
