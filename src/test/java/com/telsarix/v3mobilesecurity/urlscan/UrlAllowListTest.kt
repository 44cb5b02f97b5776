package com.telsarix.v3mobilesecurity.urlscan

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.urlscan.service.ShadowConnectedAccessibilityService
import com.telsarix.v3mobilesecurity.urlscan.service.showInChrome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowConnectedAccessibilityService::class])
class UrlAllowListTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MsgCheckServer().install()

    @After
    fun stop() {
        server.close()
        System.clearProperty("msgclient.base_url")
    }

    /** A warned URL registered from the log (its row's register button) joins the allow list; the browser check then skips it: no warning, no server check. */
    @Test
    fun urlAllowedFromTheLogIsNotCheckedAgain() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "KEY_GUIDE_SHOWN", true)
        PreferenceStore.putBoolean(app, "KEY_URL_SCAN_STATE_ONOFF", true)
        val url = "http://phishing.example/login"
        UrlScanResultActivity.launch(app, 301, url, 3, 3)
        val scan = Robolectric.buildActivity(UrlScanActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        scan.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_url_log).actionView!!
            .findViewById<View>(R.id.layout_log_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        scan.findViewById<RecyclerView>(R.id.url_log_list).findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<View>(R.id.btn_detail).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ReportDbHandler().countByType(1002))
        while (shadowOf(app).nextStartedActivity != null) Unit

        assertNull(showInChrome(url))
        // The browser check asks the server with RT 3.
        assertEquals(emptyList<Int>(), server.requestTypes.filter { it == 3 })
    }
}
