package com.telsarix.v3mobilesecurity.notificationscan

import android.content.ComponentName
import android.provider.Settings
import android.view.View
import androidx.navigation.Navigation
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.waitFor
import com.telsarix.v3mobilesecurity.DeviceKeyStore
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.notificationscan.fragment.NotificationScanMainFragment
import com.telsarix.v3mobilesecurity.notificationscan.service.SodaNotificationListenerService
import com.telsarix.v3mobilesecurity.view.common.ListItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BlockSwitchToastTest {

    /** On the block main screen, the block-app switch (on by default) tapped off says block apps is no longer applied. */
    @Test
    fun blockAppSwitchTurnedOffSaysNotApplied() {
        val app = RuntimeEnvironment.getApplication()
        DeviceKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, SodaNotificationListenerService::class.java).flattenToString())
        NotificationScanPrefs().clearShowGuide(app)

        val scan = Robolectric.buildActivity(NotificationScanActivity::class.java).setup().get()
        val nav = Navigation.findNavController(scan, R.id.nav_host)
        val host = scan.supportFragmentManager.findFragmentById(R.id.nav_host)!!
        waitFor { nav.currentDestination?.id == R.id.nd_notification_block_main && host.childFragmentManager.primaryNavigationFragment?.view != null }
        val main = host.childFragmentManager.primaryNavigationFragment as NotificationScanMainFragment

        val row = main.requireView().findViewById<ListItemView>(R.id.item_block_app)
        row.findViewById<View>(R.id.buttons).performClick()
        waitFor { ShadowToast.getLatestToast() != null }

        assertFalse(NotificationScanPrefs().isBlockPackageActive(app))
        assertEquals(app.getString(R.string.main_block_app_un_applied), ShadowToast.getTextOfLatestToast())
    }
}
