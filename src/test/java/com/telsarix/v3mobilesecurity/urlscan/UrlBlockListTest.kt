package com.telsarix.v3mobilesecurity.urlscan

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowConnectedAccessibilityService::class])
class UrlBlockListTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MsgCheckServer().install()

    @After
    fun stop() {
        server.close()
        System.clearProperty("msgclient.base_url")
    }

    /** URLs added on the block list page (opened from the URL scan page), whole or as a wildcard, are warned of without the server; one swiped away is checked again. */
    @Test
    fun blockListFromTheUrlScanPage() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "KEY_GUIDE_SHOWN", true)
        PreferenceStore.putBoolean(app, "KEY_URL_SCAN_STATE_ONOFF", true)
        val scan = Robolectric.buildActivity(UrlScanActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        scan.findViewById<ViewGroup>(R.id.viewBlackUrlSetting).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.url_scan_list_fragment, scan.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        for (entry in listOf("https://shop.example/cart", "*ads.example*")) {
            scan.findViewById<EditText>(R.id.url_input).setText(entry)
            scan.findViewById<View>(R.id.url_add_button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, ReportDbHandler().countByType(1003))

        for (url in listOf("http://shop.example/cart", "http://www.ads.example/banner")) {
            val warning = showInChrome(url)
            assertEquals(url, -2712, warning?.getIntExtra("EXTRA_TYPE", 0))
            Robolectric.buildActivity(UrlScanResultActivity::class.java, warning).setup().destroy()
        }
        // The browser check asks the server with RT 3.
        assertEquals(emptyList<Int>(), server.requestTypes.filter { it == 3 })

        // Newest first: row 2 is the whole URL; its action icon is the one its swipe reveals.
        val row = scan.findViewById<RecyclerView>(R.id.url_black_list).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("shop.example/cart", row.findViewById<TextView>(R.id.itemUrl).text.toString())
        row.findViewById<View>(R.id.actionIcon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ReportDbHandler().countByType(1003))
        assertNull(showInChrome("https://shop.example/cart"))
        assertTrue(3 in server.requestTypes)
    }
}
