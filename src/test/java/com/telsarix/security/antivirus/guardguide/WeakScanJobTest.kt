package com.telsarix.security.antivirus.guardguide

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.R
import com.telsarix.security.antivirus.guardguide.activity.WeakScanActivity
import com.telsarix.security.antivirus.guardguide.adapter.GuardGuideAdapter
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeakScanJobTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The weak-scan notification's action opens home, which starts the weak-point scan: it counts the
     * device's weak points and lists them, the never-updated engine with its update button.
     */
    @Test
    fun weakScanListsTheWeakPointsWithTheirFixes() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("from", 34)).setup().get()
        var next = shadowOf(main).nextStartedActivity
        while (next != null && next.component?.className != WeakScanActivity::class.java.name) next = shadowOf(main).nextStartedActivity
        val weak = Robolectric.buildActivity(WeakScanActivity::class.java, next!!).setup().get()

        val title = { weak.findViewById<TextView>(R.id.status_title) }
        val list = scanned(weak)
        val items = (list.adapter as GuardGuideAdapter).items.filter { it.itemType == GuardGuideAdapter.TYPE_ACTION }
        assertTrue(items.any { it.weakType == WeakPointScanner.FLAG_WEAK_ENGINE })
        assertEquals(app.getString(R.string.weak_points_count_title, items.size), title().text.toString())
        val engine = (list.adapter as GuardGuideAdapter).items.indexOfFirst { it.itemType == GuardGuideAdapter.TYPE_ACTION && it.weakType == WeakPointScanner.FLAG_WEAK_ENGINE }
        list.scrollToPosition(engine)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        val fix = list.findViewHolderForAdapterPosition(engine)!!.itemView.findViewById<Button>(R.id.av_guard_guide_item_action_btn_right)
        assertEquals(app.getString(R.string.av_guard_guide_action_btn_update), fix.text.toString())
        // The screen-lock point's fix opens the system's lock settings; the engine's other button excludes it from the list.
        val lock = (list.adapter as GuardGuideAdapter).items.indexOfFirst { it.itemType == GuardGuideAdapter.TYPE_ACTION && it.weakType == 16 }
        list.findViewHolderForAdapterPosition(lock)!!.itemView.findViewById<Button>(R.id.av_guard_guide_item_action_btn_right).performClick()
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(weak).nextStartedActivity?.action)
        list.findViewHolderForAdapterPosition(engine)!!.itemView.findViewById<Button>(R.id.av_guard_guide_item_action_btn_left).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue((list.adapter as GuardGuideAdapter).items.none { it.weakType == WeakPointScanner.FLAG_WEAK_ENGINE })
        // The excluded point stays out of the next weak-point scan.
        val again = scanned(Robolectric.buildActivity(WeakScanActivity::class.java, next).setup().get())
        assertTrue((again.adapter as GuardGuideAdapter).items.any { it.weakType == 16 })
        assertTrue((again.adapter as GuardGuideAdapter).items.none { it.weakType == WeakPointScanner.FLAG_WEAK_ENGINE })
    }

    /** Idles until the screen's scan has listed its result, and returns the list. */
    private fun scanned(weak: WeakScanActivity): RecyclerView {
        val deadline = System.currentTimeMillis() + 20000
        while (weak.findViewById<TextView>(R.id.status_title)?.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return weak.findViewById(R.id.recycler)
    }
}
