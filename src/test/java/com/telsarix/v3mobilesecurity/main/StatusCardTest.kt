package com.telsarix.v3mobilesecurity.main

import android.app.ActivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatusCardTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * With the app restricted in the background, the home screen's protection status shows; tapping
     * it opens the required-permission screen with the battery item, which closes once the
     * restriction is lifted.
     */
    @Test
    fun protectionStatusOpensRequiredPermissions() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        val am = shadowOf(app.getSystemService(ActivityManager::class.java))
        am.setBackgroundRestricted(true)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val status = main.findViewById<TextView>(R.id.tv_soda_list)
        assertEquals(View.VISIBLE, status.visibility)
        status.performClick()

        var next = shadowOf(main).nextStartedActivity
        while (next != null && next.component?.className != RequiredPermissionSettingActivity::class.java.name) next = shadowOf(main).nextStartedActivity
        val controller = Robolectric.buildActivity(RequiredPermissionSettingActivity::class.java, next!!).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.setting_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf(app.getString(R.string.config_text_autoClean)),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.perm_item_title).text.toString() })

        am.setBackgroundRestricted(false)
        controller.pause().resume()
        assertTrue(controller.get().isFinishing)
    }
}
