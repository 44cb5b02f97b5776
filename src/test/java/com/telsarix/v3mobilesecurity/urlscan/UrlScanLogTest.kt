package com.telsarix.v3mobilesecurity.urlscan

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.msgclient.StatusCodes.CodeUtils
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UrlScanLogTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A check's malicious verdict is logged; the URL scan toolbar's log button opens the log page, which lists the URL. */
    @Test
    fun checkedUrlIsListedInLog() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "KEY_GUIDE_SHOWN", true)
        val url = "http://phishing.example/login"
        UrlScanResultActivity.launch(app, 301, url, 3, 3)
        val scan = Robolectric.buildActivity(UrlScanActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        scan.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_url_log).actionView!!
            .findViewById<View>(R.id.layout_log_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.url_scan_log_fragment, Navigation.findNavController(scan, R.id.nav_host_fragment).currentDestination?.id)
        val row = scan.findViewById<RecyclerView>(R.id.url_log_list).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(CodeUtils.maskUrl(url), row.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
