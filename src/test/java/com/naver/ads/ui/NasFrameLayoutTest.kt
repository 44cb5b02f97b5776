package com.naver.ads.ui

import android.view.View.MeasureSpec
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NasFrameLayoutTest {

    private fun NasFrameLayout.measured(width: Int, height: Int): Pair<Int, Int> {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        return measuredWidth to measuredHeight
    }

    /**
     * The ad templates' frame keeps a 16:9 ratio in a 320x240 slot as its resize mode says: FIT
     * shrinks the height, ZOOM widens the width, the fixed modes keep their side, FILL keeps the
     * slot; without a ratio the slot is kept.
     */
    @Test
    fun measuresToItsAspectRatioByResizeMode() {
        val view = NasFrameLayout(RuntimeEnvironment.getApplication())
        assertEquals(320 to 240, view.measured(320, 240))

        view.setAspectRatio(16f / 9f)
        assertEquals(320 to 180, view.measured(320, 240))
        view.setResizeMode(AspectRatioView.ResizeMode.ZOOM)
        assertEquals(426 to 240, view.measured(320, 240))
        view.setResizeMode(AspectRatioView.ResizeMode.FIXED_WIDTH)
        assertEquals(320 to 180, view.measured(320, 240))
        view.setResizeMode(AspectRatioView.ResizeMode.FIXED_HEIGHT)
        assertEquals(426 to 240, view.measured(320, 240))
        view.setResizeMode(AspectRatioView.ResizeMode.FILL)
        assertEquals(320 to 240, view.measured(320, 240))
    }
}
