/*
 * A keyed string value; getValueHash turns that value into a color int through ColorHelper.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import androidx.annotation.ColorInt
import com.naver.ads.util.ColorHelper

internal data class PropertyResource(override val key: String, val value: String) : KeyedObject {
    @ColorInt
    fun getValueHash(): Int = ColorHelper.toColorInt(value)
}
