package com.telsarix.v3mobilesecurity.setting

import android.app.Activity
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailAlamBarSettingActivity
import com.telsarix.v3mobilesecurity.setting.fragment.SettingPreferenceFragment
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditTitleAdapter
import com.telsarix.v3mobilesecurity.setting.quick.QuickFeature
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
class QuickEditTest {

    /**
     * Settings -> notification bar -> quick edit: a feature taken off is stored where the quick menu reads its items, and
     * the rebuilt quick-menu notification shows what the editor shows: Home first, then the saved items.
     */
    @Test
    fun quickMenuChoiceIsStoredAndReadByTheQuickMenu() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        assertTrue(QuickFeature.QRCODE in QuickEditActivity.loadSavedItems(app))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_setting
        val settings = main.supportFragmentManager.findFragmentById(R.id.fragment_setting) as SettingPreferenceFragment
        settings.findPreference<Preference>("alarmBarSetting")!!.performClick()
        val bar = Robolectric.buildActivity(SettingDetailAlamBarSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val notificationSettings = bar.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat
        notificationSettings.findPreference<Preference>("quick_edit")!!.performClick()
        val editIntent = shadowOf(bar).nextStartedActivityForResult
        assertEquals(QuickEditActivity::class.java.name, editIntent.intent.component!!.className)

        // Past the first scan, the save rebuilds the quick-menu notification.
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        val edit = Robolectric.buildActivity(QuickEditActivity::class.java, editIntent.intent).setup().get()
        val list = edit.findViewById<RecyclerView>(R.id.quickItemList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val position = (list.adapter as QuickEditTitleAdapter).items.indexOfFirst { it.item == QuickFeature.QRCODE }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.quick_edit_check_box).performClick()
        edit.onBackPressedDispatcher.onBackPressed()

        assertTrue(edit.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertFalse(QuickFeature.QRCODE in QuickEditActivity.loadSavedItems(app))
        val shown = (list.adapter as QuickEditTitleAdapter).items.filter { it.isChecked }.map { app.getString(it.item.subtitleRes) }
        val rebuild = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == StaticService::class.java.name }
        Robolectric.buildService(StaticService::class.java, rebuild).create().startCommand(0, 1)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1105)
        val view = notification.contentView.apply(app, FrameLayout(app)) as ViewGroup
        val slots = (1..6).map { view.getChildAt(it) as ViewGroup }.filter { it.visibility == View.VISIBLE }
        assertEquals(shown, slots.map { (it.getChildAt(1) as TextView).text.toString() })
    }
}
