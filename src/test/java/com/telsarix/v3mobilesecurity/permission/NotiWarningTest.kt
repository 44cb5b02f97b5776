package com.telsarix.v3mobilesecurity.permission

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.service.StaticService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotiWarningTest {

    /** Real-time image scan needs the status icon: the warning lists it, and its button turns it back on. */
    @Test
    fun missingStatusIconIsListedAndTurnedOn() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        StaticService.setIconEnabled(app, false)
        assertFalse(StaticService.isStatusIconEnabled(app))

        // The screen the image-scan guide opens when a needed setting is off.
        val intent = Intent(app, NotiWarningActivity::class.java)
            .putExtra("noti_warning_show_type", PermissionType.IMAGE_SCAN).putExtra("noti_warning_show_close", true)
        val warning = Robolectric.buildActivity(NotiWarningActivity::class.java, intent).setup().get()
        val list = warning.findViewById<RecyclerView>(R.id.warninglist)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(app.getString(R.string.COM_SETTING_TXT01), row.findViewById<TextView>(R.id.warning_title).text.toString())
        row.findViewById<View>(R.id.warning_button).performClick()

        assertTrue(StaticService.isStatusIconEnabled(app))
        assertTrue(warning.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(warning).resultCode)
    }
}
