/*
 * Carries a full-screen ad's click handler and optional media view, and turns them into either
 * inline markup rendering options or media rendering options with fixed presentation settings.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.util.ClickHandler
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdRequestOptions
import com.naver.gfpsdk.LayoutType
import com.naver.gfpsdk.ThemeMode
import mraid.MraidPlacementType

internal data class FullScreenAdRenderingOptions(
    override val clickHandler: ClickHandler,
    val mediaView: NdaMediaView?,
) : NdaClickable {
    /**
     * Uses a freshly built AdRequestOptions and fluid layout instead of any caller-supplied
     * request settings.
     */
    fun toInlineOptions() = MarkupAdRenderingOptions(
        clickHandler,
        MraidPlacementType.INLINE,
        false,
        LayoutType.FLUID,
        AdRequestOptions.AdRequestOptionsBuilder().build(),
    )

    /**
     * Call only when mediaView is set, since it goes through Preconditions.checkNotNull.
     */
    fun toMediaRenderingOptions() = MediaRenderingOptions(
        clickHandler = clickHandler,
        mediaView = Preconditions.checkNotNull(mediaView, "MediaView is null on FullScreenAd Layout"),
        mediaExtensionRenderingOptions = MediaExtensionRenderingOptions(resolvedTheme = ThemeMode.SYSTEM),
        mediaBackgroundType = MediaRenderingOptions.MediaBackgroundType.BLACK,
        enableMediaOverlayDim = false,
        resolvedTheme = ThemeMode.SYSTEM,
        adMuteView = null,
    )
}
