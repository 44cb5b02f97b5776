/*
 * Builds an ImageView's image matrix by first stretching the drawable's intrinsic size to the
 * view's size and then applying the optional TransformOption matrix on top. The matrix is rebuilt
 * whenever the transform changes, at layout and when the frame is set.
 */
package com.naver.ads.video.player

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.VisibleForTesting

internal class TransformImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Scales each axis on its own, so the aspect ratio is not kept: a 50x50 drawable in a
         * 200x100 view gets scale 4 on x and 2 on y.
         */
        private fun createFitMatrix(drawable: Drawable, view: View): Matrix {
            val scaleX = view.width / drawable.intrinsicWidth.toFloat()
            val scaleY = view.height / drawable.intrinsicHeight.toFloat()
            return Matrix().apply { setScale(scaleX, scaleY) }
        }

        /**
         * Nulls are skipped and each remaining matrix is post-concatenated in argument order, so
         * later matrices apply after earlier ones; with none left the result is the identity.
         */
        private fun concatMatrices(vararg matrix: Matrix?): Matrix {
            val matrixResult = Matrix()
            matrix.filterNotNull().forEach { matrixResult.postConcat(it) }
            return matrixResult
        }
    }

    var transform: TransformOption? = null
        set(value) {
            field = value
            updateImageMatrix()
        }

    @VisibleForTesting
    fun updateImageMatrix() {
        val fitMatrix = drawable?.let { createFitMatrix(it, this) }
        val optionMatrix = transform?.toMatrix(width, height)
        imageMatrix = concatMatrices(fitMatrix, optionMatrix)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateImageMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        updateImageMatrix()
        return super.setFrame(l, t, r, b)
    }
}
