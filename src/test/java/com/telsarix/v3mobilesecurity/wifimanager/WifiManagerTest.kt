package com.telsarix.v3mobilesecurity.wifimanager

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.wifimanager.fragment.WifiMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers

/** The device: Wi-Fi on, connected to "Home", three networks in range. */
fun setUpWifi(app: Application) {
    WorkManagerTestInitHelper.initializeTestWorkManager(app)
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    @Suppress("DEPRECATION")
    wifi.isWifiEnabled = true
    shadowOf(wifi).setScanResults(listOf(
        ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:02", "[ESS]", -70, 2437),
        ShadowScanResult.newInstance("Home", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][RSN-PSK-CCMP][ESS]", -50, 2412),
        ShadowScanResult.newInstance("Old", "00:00:00:00:00:03", "[WPA-PSK-TKIP][ESS]", -80, 2462)))
    val info = ShadowWifiInfo.newInstance()
    shadowOf(info).setSSID("\"Home\"")
    shadowOf(info).setBSSID("00:00:00:00:00:01")
    shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
    shadowOf(info).setRssi(-50)
    shadowOf(info).setLinkSpeed(72)
    shadowOf(wifi).setConnectionInfo(info)
}

@RunWith(RobolectricTestRunner::class)
class WifiManagerTest {

    /** Home menu -> Wi-Fi check: the connected network's link speed, the networks in range, strongest first, with their security rating; a tap on one connects through the system Wi-Fi panel. */
    @Test
    fun homeMenuListsRatedNetworksAndConnects() {
        val app = RuntimeEnvironment.getApplication()
        setUpWifi(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.dispatchMenuAction(MainMenuItem.MENU_WIFI_MANAGER)
        var started = shadowOf(main).nextStartedActivity
        while (started.component?.className != WifiManagerActivity::class.java.name) started = shadowOf(main).nextStartedActivity

        val screen = Robolectric.buildActivity(WifiManagerActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.wifi_recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        fun text(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()
        assertTrue(row(0).findViewById<TextView>(R.id.wifi_status_secondary).isShown)
        assertEquals(app.getString(R.string.wifi_status_secondary_format, 72), text(0, R.id.wifi_status_secondary))
        assertEquals(app.getString(R.string.wifi_header_title_format, 3), text(1, R.id.wifi_header_title))
        assertEquals(listOf("Home", "Cafe", "Old"), (2..4).map { text(it, R.id.wifi_item_title) })
        assertEquals(listOf(R.string.wifi_security_safe, R.string.wifi_security_ess, R.string.wifi_security_warning).map { app.getString(it) },
            (2..4).map { text(it, R.id.wifi_item_security) })

        row(3).findViewById<TextView>(R.id.wifi_item_action).performClick()
        var next = shadowOf(screen).nextStartedActivity
        while (next.action != Settings.Panel.ACTION_WIFI) next = shadowOf(screen).nextStartedActivity
    }

    /** Android 9: a tap on "Cafe", which the device has saved, joins it; when the device stays on "Home", "Cafe" stays saved. */
    @Test
    fun aSavedNetworkTappedStaysSaved() {
        val app = RuntimeEnvironment.getApplication()
        setUpWifi(app)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION")
        wifi.addNetwork(WifiConfiguration().apply { SSID = "\"Cafe\"" })
        val screen = Robolectric.buildActivity(WifiManagerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.wifi_recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val host = screen.supportFragmentManager.findFragmentById(R.id.qe) as NavHostFragment
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.wifi_item_action).performClick()
            (host.childFragmentManager.fragments[0] as WifiMainFragment).removePreviousNetwork("Home")
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        @Suppress("DEPRECATION")
        assertEquals(listOf("\"Cafe\""), wifi.configuredNetworks.map { it.SSID })
    }
}
