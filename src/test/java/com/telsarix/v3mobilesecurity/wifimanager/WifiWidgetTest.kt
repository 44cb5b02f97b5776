package com.telsarix.v3mobilesecurity.wifimanager

import android.appwidget.AppWidgetManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.StartProgram
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.widget.WiFiWidgetProvider
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WifiWidgetTest {

    /** The Wi-Fi widget opens the Wi-Fi check on the connected network's share page; its password makes the network's QR code. */
    @Test
    fun widgetOpensSharingOfConnectedNetworkAsQrCode() {
        val app = RuntimeEnvironment.getApplication()
        setUpWifi(app)
        // Placed before the first scan, the widget is refreshed when the first run ends.
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WiFiWidgetProvider::class.java, R.layout.wifiWidget)
        StartProgram.run("", File("target/wifi-widget-start"))
        while (shadowOf(app).nextStartedActivity != null) Unit
        // A user past the first scan who agreed to the EULA: the widget opens the feature.
        finishFirstRun(app)
        widgets.getViewFor(id).findViewById<View>(R.id.widgetButton).performClick()
        val dummy = Robolectric.buildActivity(DummyMain::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var home = shadowOf(dummy).nextStartedActivity
        while (home.component?.className != MainActivity::class.java.name) home = shadowOf(dummy).nextStartedActivity
        // Not laid out: the home layout after the first scan has the ConstraintLayout fault.
        val main = Robolectric.buildActivity(MainActivity::class.java, home).create().start().postCreate(null).resume().get()
        var started = shadowOf(main).nextStartedActivity
        while (started.component?.className != WifiManagerActivity::class.java.name) started = shadowOf(main).nextStartedActivity

        val screen = Robolectric.buildActivity(WifiManagerActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = screen.supportFragmentManager.findFragmentById(R.id.qe) as NavHostFragment
        assertEquals(R.id.Sh, host.navController.currentDestination!!.id)
        fun page() = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        page().findViewById<EditText>(R.id.password_edit).setText("secret")
        page().findViewById<Button>(R.id.qr_make_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.v8, host.navController.currentDestination!!.id)
        assertEquals("Home", page().findViewById<TextView>(R.id.ssid_text).text.toString())
        val qr = page().findViewById<ImageView>(R.id.qr_image).drawable as BitmapDrawable
        assertEquals(1200, qr.bitmap.width)
    }
}
