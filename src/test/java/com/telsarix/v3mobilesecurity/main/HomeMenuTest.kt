package com.telsarix.v3mobilesecurity.main

import com.telsarix.v3mobilesecurity.R
import android.app.Activity
import android.app.Application
import android.app.AppOpsManager
import android.content.pm.PackageManager
import android.os.Looper
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.antivirus.ScanActivity
import com.telsarix.v3mobilesecurity.ShadowWebSettingsCompat
import com.telsarix.v3mobilesecurity.inappbilling.BillingActivity
import com.telsarix.v3mobilesecurity.ixrolix.ui.IxroLixActivity
import com.telsarix.v3mobilesecurity.notice.NoticeActivity
import com.telsarix.v3mobilesecurity.notificationscan.NotificationMsgScanActivity
import com.telsarix.v3mobilesecurity.setting.HelpActivity
import com.telsarix.v3mobilesecurity.report.ReportListActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The home screen's menu items, dispatched by MainActivity, open their screens. */
/** What the first run leaves: setup done, the EULA agreed, the permissions asked for allowed (the all-files access too). */
internal fun finishFirstRun(app: Application) {
    listOf("initpermissioncompleted", "guidewizard", "initscancompleted").forEach { PreferenceStore.putBoolean(app, it, true) }
    EulaManager().setAgreed(app, true)
    shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
    ShadowEnvironment.addExternalDir("primary")
    shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWebSettingsCompat::class])
class HomeMenuTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The next screen [from] started is [expected], asked for with [requestCode], and it comes up. */
    private fun opens(from: Activity, expected: Class<out Activity>, requestCode: Int = -1): Activity {
        val next = shadowOf(from).nextStartedActivityForResult
        assertEquals(expected.name, next.intent.component!!.className)
        assertEquals(requestCode, next.requestCode)
        return Robolectric.buildActivity(expected, next.intent).setup().get().also { assertFalse(it.isFinishing) }
    }

    @Test
    fun menuItemsOpenTheirScreens() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        runBlocking { V3MobileSecurityApp.initDatabase(false) }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(main).nextStartedActivityForResult != null) Unit

        main.dispatchMenuAction(MainMenuItem.MENU_REPORT)
        opens(main, ReportListActivity::class.java)
        main.dispatchMenuAction(MainMenuItem.MENU_ADFREE)
        opens(main, BillingActivity::class.java, 12)
        // The items no other test dispatches (the rest: their feature's job test).
        main.dispatchMenuAction(MainMenuItem.MENU_NOTI)
        opens(main, NoticeActivity::class.java)
        main.dispatchMenuAction(MainMenuItem.MENU_NEWS)
        // The security news: the news list page of the portal (nothing loads under Robolectric).
        val news = opens(main, NoticeActivity::class.java).findViewById<android.webkit.WebView>(R.id.webView)
        assertTrue(shadowOf(news).lastLoadedUrl.contains("secuNewsListVm.do"))
        main.dispatchMenuAction(MainMenuItem.MENU_HELP)
        opens(main, HelpActivity::class.java)
        main.dispatchMenuAction(MainMenuItem.MENU_NOTI_MSG_SCAN)
        opens(main, NotificationMsgScanActivity::class.java)
        main.dispatchMenuAction(MainMenuItem.MENU_DARK_WEB)
        opens(main, IxroLixActivity::class.java)
        main.dispatchMenuAction(MainMenuItem.MENU_ALL_SCAN)
        opens(main, ScanActivity::class.java, 10100)
    }
}
