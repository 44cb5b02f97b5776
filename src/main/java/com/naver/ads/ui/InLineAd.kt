/*
 * Clips both the host's draw and dispatchDraw passes to one stored path, running the host's own
 * pass inside the clip.
 */
package com.naver.ads.ui

import android.graphics.Canvas
import android.graphics.Path
import android.view.View

class InLineAd(
    view : View,
    private val superDrawDispatcher : ViewDispatchBase.DrawDispatcher,
    private val superDispatchDrawDispatcher : ViewDispatchBase.DispatchDrawDispatcher

) : ViewDispatchBase(view) {

    private val clipPath = Path()

    override fun dispatchDraw(canvas: Canvas) {
        clipAndInvoke(canvas) {
            superDispatchDrawDispatcher.dispatchDraw(canvas)
        }
    }

    override fun draw(canvas: Canvas) {
        clipAndInvoke(canvas) {
            superDrawDispatcher.draw(canvas)
        }
    }

    private fun clipAndInvoke(canvas: Canvas, block: (Canvas) -> Unit) {
        // Saving first and restoring to that count removes the clip afterwards, so it does not
        // carry into later drawing on this canvas.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        block(canvas)
        canvas.restoreToCount(save)
    }

    fun setClipPath(path: Path) {
        clipPath.set(path)
    }
}
