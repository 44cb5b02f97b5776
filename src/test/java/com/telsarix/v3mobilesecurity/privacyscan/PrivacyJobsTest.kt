package com.telsarix.v3mobilesecurity.privacyscan

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.os.Process
import android.content.Intent
import android.os.Looper
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.personaladviser.CategoryListActivity
import com.telsarix.v3mobilesecurity.privacyscan.activity.PrivacyScanActivity
import com.telsarix.v3mobilesecurity.privategallery.PGSelectionActivity
import com.telsarix.v3mobilesecurity.wifimanager.WifiManagerActivity
import lorrador.ContentType
import lorrador.LorraDor
import lorrador.PrivacyType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The privacy and Wi-Fi jobs of the home menu (parts P8, P9). */
@RunWith(RobolectricTestRunner::class)
class PrivacyJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_SMS, Manifest.permission.POST_NOTIFICATIONS)
        val ops = app.getSystemService(AppOpsManager::class.java)
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    /** Opens the home screen, picks a menu item and starts the screen it asks for. */
    private fun <T : Activity> openFromMenu(item: MainMenuItem, expected: Class<T>): T {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val dummy = Robolectric.buildActivity(DummyMain::class.java, launch).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(dummy).nextStartedActivity).setup().get()
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.dispatchMenuAction(item)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(expected.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(expected, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(screen.isFinishing)
        return screen
    }

    @Test
    fun advisor() { openFromMenu(MainMenuItem.MENU_PRIVACY_ADVISOR, CategoryListActivity::class.java) }

    @Test
    fun wifi() { openFromMenu(MainMenuItem.MENU_WIFI_MANAGER, WifiManagerActivity::class.java) }

    @Test
    fun gallery() { openFromMenu(MainMenuItem.MENU_GALLERY_LOCK, PGSelectionActivity::class.java) }

    @Test
    fun scan() { openFromMenu(MainMenuItem.MENU_PRIVACY_SCAN, PrivacyScanActivity::class.java) }

    /** The rules of remote_config_defaults find ID numbers in message text and in whole lines of picture text. */
    @Test
    fun privacyRulesFindIdNumbers() {
        LorraDor().reloadRuleData()
        val rules = LorraDor()
        assertEquals(PrivacyType.PASSPORT, rules.checkPrivacy(ContentType.PLAINTEXT, "passport M12345678 here").type)
        assertEquals(PrivacyType.RSDREG, rules.checkPrivacy(ContentType.PLAINTEXT, "id 900101-1234567").type)
        assertEquals(PrivacyType.NONE, rules.checkPrivacy(ContentType.PLAINTEXT, "see https://x.com/M12345678").type)
        assertEquals(PrivacyType.DRVLCN, rules.checkPrivacy(ContentType.PICTURE, "name\n11-22-333333-44").type)
        assertEquals(PrivacyType.NONE, rules.checkPrivacy(ContentType.PICTURE, "No.M12345678").type)
    }
}
