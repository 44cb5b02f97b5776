/*
 * Turns the style of an optional native ad wrapper into a StyleRecord for a context, using the
 * given theme and resolve result.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.internal.AdMetadata
import com.naver.gfpsdk.internal.Style.Companion.resolveForResult
import com.naver.gfpsdk.internal.StyleRecord
import com.naver.gfpsdk.mediation.NativeAdResolveResult

internal class NativeAdBinder(
    private val nativeAd: AdMetadata.NativeAdWrapper?,
    private val theme: AdProvider,
    private val resolveResult: NativeAdResolveResult,
) {
    fun createView(context: Context): StyleRecord? {
        // Returns null when the wrapper or its style is null, and resolveForResult is then not
        // called.
        return nativeAd?.style?.let {
            it.resolveForResult(context, theme, resolveResult)
        }
    }
}
