/*
 * Models a native ad's text label, which turns into a display style that is only customised when
 * both a theme and a style are present.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.NativeAdStyle
import com.naver.gfpsdk.internal.AdConfig
import com.naver.gfpsdk.internal.AdMetadata
import com.naver.gfpsdk.internal.DefaultLabelOption

internal data class LabelResource(
    override val key: String,
    override val link: AdMetadata.AdCreative?,
    val text: String,
    val theme: AdProvider? = null,
    val style: AdConfig.LabelStyle? = null
) : NdaAdInfo {

    fun toResource(): NativeAdStyle {
        // If either is null, only the text is kept; for example, a theme with no style still gives
        // DefaultLabelOption.
        return if (theme == null || style == null) DefaultLabelOption(text)
        else StyledLabelOption(text, theme, style)
    }
}
