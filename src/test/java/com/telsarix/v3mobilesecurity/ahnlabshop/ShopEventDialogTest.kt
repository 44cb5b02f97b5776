package com.telsarix.v3mobilesecurity.ahnlabshop

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.telsarix.v3mobilesecurity.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShopEventDialogTest {

    /** A dialog not shown before, shown with a page's URL -> that page loads, not the event URL the dialog was made with. */
    @Test
    fun showWithUrlOnNewDialogLoadsThatUrl() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = TelsarixShopEventDialog(activity, "https://event.example/")
        dialog.showWithUrl("https://event.example/full")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://event.example/full", shadowOf(dialog.findViewById<WebView>(R.id.eventWebView)).lastLoadedUrl)
    }

    /** The event page calls alert with a message -> the alert shows that message. */
    @Test
    fun pageAlertShowsItsMessage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = TelsarixShopEventDialog(activity, "https://event.example/")
        dialog.show()
        val page = dialog.findViewById<WebView>(R.id.eventWebView)
        shadowOf(page).webChromeClient!!.onJsAlert(page, "https://event.example/", "Entry received", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Entry received", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text?.toString())
    }
}
