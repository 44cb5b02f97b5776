package com.telsarix.v3mobilesecurity.ahnlabshop

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.telsarix.v3mobilesecurity.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
}
