package com.telsarix.v3mobilesecurity.main

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.callblock.CallBlockActivity
import com.telsarix.v3mobilesecurity.inappbilling.BillingActivity
import com.telsarix.v3mobilesecurity.setting.HelpActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import records.RecordManager

/** The home screen's menu items and warning cards open their screens. */
@RunWith(RobolectricTestRunner::class)
class HomeMenuTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The next screen [from] started is [expected], asked for with [requestCode], and it comes up. */
    private fun opens(from: Activity, expected: Class<out Activity>, requestCode: Int = -1) {
        val next = shadowOf(from).nextStartedActivityForResult
        assertEquals(expected.name, next.intent.component!!.className)
        assertEquals(requestCode, next.requestCode)
        assertFalse(Robolectric.buildActivity(expected, next.intent).setup().get().isFinishing)
    }

    @Test
    fun menuItemsAndCardsOpenTheirScreens() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // What the first run leaves: setup done, the EULA agreed, the permissions asked for allowed.
        listOf("initpermissioncompleted", "guidewizard", "initscancompleted").forEach { PreferenceStore.putBoolean(app, it, true) }
        EulaManager().setAgreed(app, true)
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        // and one threat found by the scan, kept as a warning card.
        runBlocking { V3MobileSecurityApp.initDatabase(false) }
        RecordManager().saveAll(listOf(RecordManager().createRecord(1, 100).apply { path = "/sdcard/Download/bad.apk" }))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(main).nextStartedActivityForResult != null) Unit

        main.dispatchMenuAction(MainMenuItem.MENU_HELP)
        opens(main, HelpActivity::class.java)
        main.dispatchMenuAction(MainMenuItem.MENU_CALL_BLOCK)
        opens(main, CallBlockActivity::class.java)
        main.dispatchMenuAction(MainMenuItem.MENU_ADFREE)
        opens(main, BillingActivity::class.java, 12)

        val cards = main.findViewById<RecyclerView>(R.id.warningList)
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        cards.layout(0, 0, 1080, 1920)
        cards.getChildAt(cards.childCount - 1).findViewById<View>(R.id.cardContent).performClick()
        opens(main, CardDetailActivity::class.java)
    }
}
