/*
 * Holds background callbacks for margins, alpha and shadow radius, plus the background color,
 * background alpha and minimum bottom-aligned height.
 */
package com.naver.gfpsdk.internal.mediation.nativead

data class RichMediaRenderingOptions(
    val updateBackgroundMargins: (Int, Int, Int, Int, Int) -> Unit,
    val updateBackgroundAlpha: (Float) -> Unit,
    val updateBackgroundShadowRadius: (Float) -> Unit,
    val ndaBackgroundColor: Int,
    val ndaBackgroundAlpha: Float,
    val minHeightInBottomAlign: Int,
)
