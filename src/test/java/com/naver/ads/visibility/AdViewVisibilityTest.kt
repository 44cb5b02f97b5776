package com.naver.ads.visibility

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import ad.omid.OmidManager
import ad.omid.OmidVisibilityTracker
import com.naver.ads.NasInitProvider
import com.naver.ads.visibility.ViewObserver.Companion.observe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
    private lateinit var activity: Activity
    private lateinit var scroll: ScrollView

    /** An activity showing a scroll view whose ad view sits below the fold. */
    private fun adBelowTheFold(): View {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        scroll = ScrollView(activity)
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val ad = View(activity)
        column.addView(View(activity), LinearLayout.LayoutParams(200, 3000))
        column.addView(ad, LinearLayout.LayoutParams(200, 100))
        column.addView(View(activity), LinearLayout.LayoutParams(200, 3000))
        scroll.addView(column)
        activity.setContentView(scroll)
        return ad
    }

    @Test
    fun adViewScrolledIntoViewIsSeenOnce() {
        val ad = adBelowTheFold()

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

    /**
     * The OMID session of the ad view: OMID is activated as the banner mediator does, the session
     * starts and loads when the ad view is attached, its impression is counted when the ad is seen,
     * and it finishes with the ad; nothing is counted after that.
     */
    @Test
    fun omidSessionStartsAndEndsAroundTheSeenAd() {
        val ad = adBelowTheFold()
        OmidManager.activate(activity.applicationContext)
        assertTrue(OmidManager.isActivated)
        assertTrue(OmidManager.injectOmidScript("<html><head></head></html>").contains(OmidManager.omidJavaScriptString))

        val session = OmidVisibilityTracker.createNativeDisplayTracker(ad, emptySet())!!
        val adSession = session.adSession!!
        val observer = ad.observe { _, _ -> session.startTracking(); session.loadSession() }
            .observeRatioTime(0.5, 1000L) { _, _ -> session.trackImpression() }
        observer.onBackgroundChange(false)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(2))
        assertTrue(adSession.isStarted)
        assertFalse(session.impressionSent)

        scroll.scrollTo(0, 2900)
        looper.idleFor(Duration.ofMillis(1500))
        assertTrue(session.impressionSent)

        observer.stop()
        session.finishTracking()
        assertFalse(adSession.isStarted)
        assertNull(session.adSession)
        session.trackImpression()
        assertFalse(session.impressionSent)
    }
}
