/*
 * Turns a target size, an offset and anchor flags into a matrix for texture content. The content
 * is scaled from the view size to the target size around a pivot chosen by the anchor, then
 * shifted by the offset.
 */
package com.naver.ads.video.player

import android.graphics.Matrix
import android.graphics.PointF

data class TransformOption(val size: PointF, val offset: PointF, val anchorType: Int = ResizableTextureView.AnchorFlags.CENTER) {

    /**
     * This is true only when every bit of flag is set, so CENTER needs both center bits.
     */
    fun hasAnchor(flag: Int): Boolean {
        return (anchorType and flag) == flag
    }

    fun toMatrix(viewWidth: Int, viewHeight: Int): Matrix {
        val matrix = Matrix()

        // A zero view size would divide by zero, so the identity matrix is returned.
        if(containsZero(viewWidth, viewHeight)) {
            return matrix
        }

        val videoWidth = viewWidth.toFloat()
        val videoHeight = viewHeight.toFloat()

        val scaleX = size.x / videoWidth
        val scaleY = size.y / videoHeight

        // Centering takes precedence over the right/bottom edges; otherwise the pivot is the left/top edge.
        val pivotX = when {
            hasAnchor(ResizableTextureView.AnchorFlags.CENTER_HORIZONTAL) -> videoWidth / 2
            hasAnchor(ResizableTextureView.AnchorFlags.RIGHT) -> videoWidth
            else -> 0f
        }
        val pivotY = when {
            hasAnchor(ResizableTextureView.AnchorFlags.CENTER_VERTICAL) -> videoHeight / 2
            hasAnchor(ResizableTextureView.AnchorFlags.BOTTOM) -> videoHeight
            else -> 0f
        }

        // For example, a 1000x500 view with a 500x250 size and CENTER scales by 0.5 about (500,
        // 250), which leaves a centred 500x250 picture.
        matrix.setScale(scaleX, scaleY, pivotX, pivotY)
        matrix.postTranslate(offset.x, offset.y)
        return matrix
    }

    fun containsZero(vararg values: Int) = values.contains(0)
}
