package com.naver.ads.visibility

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import com.naver.ads.NasInitProvider
import com.naver.ads.visibility.ViewObserver.Companion.observe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdViewVisibilityTest {

    /**
     * The ad view sits below the fold; the observers are set up as the GFP ad adapter sets them up
     * (attached, 1 px, then 50 % for a second). It counts as seen only after it has been scrolled
     * in for a second, and only once, however often it scrolls out and in again.
     */
    @Test
    fun adViewScrolledIntoViewIsSeenOnce() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val scroll = ScrollView(activity)
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val ad = View(activity)
        column.addView(View(activity), LinearLayout.LayoutParams(200, 3000))
        column.addView(ad, LinearLayout.LayoutParams(200, 100))
        column.addView(View(activity), LinearLayout.LayoutParams(200, 3000))
        scroll.addView(column)
        activity.setContentView(scroll)

        val events = mutableListOf<String>()
        val observer = ad.observe { _, _ -> events += "attached" }
            .observePxTime(1, 0L) { _, _ -> events += "1px" }
            .observeRatioTime(0.5, 1000L) { _, _ -> events += "seen" }
        observer.onBackgroundChange(false)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("attached"), events)

        scroll.scrollTo(0, 2900)
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(listOf("attached", "1px"), events)
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(listOf("attached", "1px", "seen"), events)

        scroll.scrollTo(0, 0)
        looper.idleFor(Duration.ofSeconds(1))
        scroll.scrollTo(0, 2900)
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("attached", "1px", "seen"), events)
        observer.stop()
    }
}
