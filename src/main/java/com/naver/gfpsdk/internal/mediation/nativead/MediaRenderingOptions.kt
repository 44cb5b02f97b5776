/*
 * Immutable set of media rendering settings that also acts as the NdaClickable supplying the click
 * handler; image badge views default to an empty map, so callers may leave them out.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.ViewGroup
import android.widget.ImageView
import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.ThemeMode

internal data class MediaRenderingOptions(
    override val clickHandler: ClickHandler,
    val mediaView: ViewGroup,
    val mediaExtensionRenderingOptions: MediaExtensionRenderingOptions,
    val mediaBackgroundType: MediaBackgroundType,
    val enableMediaOverlayDim: Boolean,
    val resolvedTheme: ThemeMode,
    val adMuteView: AdMuteView?,
    val imageBadgeViews: Map<String, ImageView> = emptyMap(),
) : NdaClickable {

    enum class MediaBackgroundType { NONE, BLACK, BLUR }
}
