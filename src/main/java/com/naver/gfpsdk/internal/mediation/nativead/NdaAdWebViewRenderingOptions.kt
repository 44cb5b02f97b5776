/*
 * Groups the four values a native ad web view is rendered with: JS tag use, layout type, host
 * parameters and resolved theme.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.gfpsdk.ExtraParams
import com.naver.gfpsdk.LayoutType
import com.naver.gfpsdk.ThemeMode

internal data class NdaAdWebViewRenderingOptions(
    val useJsTag: Boolean,
    val layoutType: LayoutType,
    val hostParam: ExtraParams,
    val resolvedTheme: ThemeMode,
)
