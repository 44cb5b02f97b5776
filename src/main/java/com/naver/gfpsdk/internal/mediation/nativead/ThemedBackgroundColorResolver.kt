package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import com.naver.ads.util.ColorHelper
import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.BackgroundColorProvider
import com.naver.gfpsdk.internal.Style
import com.naver.gfpsdk.isDarkMode

/**
 * Resolves the background color from the default style, or from the dark style
 * when the theme is in dark mode and the dark style sets a color.
 *
 * Returns null if no color is configured or if resolving the color fails.
 */
internal class ThemedBackgroundColorResolver(
    val theme: AdProvider?,
    val ad: Style?
) : BackgroundColorProvider {

    override fun getBackgroundColor(context: Context): Int? {
        // Any exception, from color parsing or the dark-mode check, makes the whole result null,
        // even when a default color was already resolved.
        return runCatching {
            var resolvedColor: Int? = ad?.defaultStyle
                ?.bgColor
                ?.let { ColorHelper.toColorInt(it) }

            // The dark color replaces the default only when the provider is in dark mode and the
            // dark style has a color. Otherwise the default is kept.
            theme?.provider
                ?.takeIf { it.isDarkMode(context) }
                ?.let {
                    ad?.darkStyle
                        ?.bgColor
                        ?.let { resolvedColor = ColorHelper.toColorInt(it) }
                }

            resolvedColor
        }.getOrNull()
    }
}
