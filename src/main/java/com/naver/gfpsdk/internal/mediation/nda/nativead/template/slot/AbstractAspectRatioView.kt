/*
 * Lets callers set an aspect ratio case given as the general AspectRatioCase type on a view typed
 * to a narrower case T.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.util.AttributeSet

abstract class AbstractAspectRatioView<T : SlotNativeTemplateView.AspectRatioCase>
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SlotNativeTemplateView<T>(context, attrs, defStyleAttr) {

    @Suppress("UNCHECKED_CAST")
    @JvmName("applyAspectRatioCase")
    fun setAspectRatioCase(aspectRatioCase: SlotNativeTemplateView.AspectRatioCase?) {
        // A null argument leaves the current aspect ratio case unchanged.
        aspectRatioCase?.let { this.aspectRatioCase = it as T }
    }
}
