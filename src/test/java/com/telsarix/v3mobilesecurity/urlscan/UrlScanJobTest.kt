package com.telsarix.v3mobilesecurity.urlscan

import android.Manifest
import android.app.AppOpsManager
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.navigation.Navigation
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.pincode.started
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class UrlScanJobTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Home menu -> URL scan: the first visit shows the guide over the settings home, which lists the block and allow list sizes. */
    @Test
    fun homeMenuOpensUrlScanWithGuideFirst() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        ShadowEnvironment.addExternalDir("primary")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        home.get().dispatchMenuAction(MainMenuItem.MENU_URL_SCAN)
        home.pause().stop()
        val scan = Robolectric.buildActivity(UrlScanActivity::class.java, started(UrlScanActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = Navigation.findNavController(scan, R.id.nav_host_fragment)
        assertEquals(R.id.url_scan_guide_dialog, nav.currentDestination?.id)
        val host = scan.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        (host.childFragmentManager.fragments.last() as DialogFragment).dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.url_scan_home_fragment, nav.currentDestination?.id)
    }
}
