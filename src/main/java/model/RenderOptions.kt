package model

import ad.omid.GfpNativeVideoOptions
import android.graphics.Rect
import com.naver.gfpsdk.AdProvider

/**
 * How a native ad is rendered: its theme, count, rich media padding (dp) and playback options.
 */
interface RenderOptions {
    val adCount: Int
    val richMediaPadding: Rect

    fun getTheme(): AdProvider?
    fun isMuted(): Boolean
    fun isAutoPlay(): Boolean
    fun isSkippable(): Boolean
    fun isEndCardEnabled(): Boolean
    fun getVideoOptions(): GfpNativeVideoOptions
    fun isFullScreen(): Boolean
}
