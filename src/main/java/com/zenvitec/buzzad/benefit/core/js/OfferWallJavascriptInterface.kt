/*
 * Exposes methods to JavaScript in a WebView under the name BuzzAd. Offer-wall pages can use them
 * to check whether an app is installed, launch that app, or load a link in the same WebView. The
 * WebView's context is kept for package manager lookups and activity starts.
 */
package com.zenvitec.buzzad.benefit.core.js

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface

class OfferWallJavascriptInterface(webView: WebView) :
    BuzzAdJavascriptInterface(webView) {
    override val interfaceName: String
        get() = INTERFACE_NAME
    private val context: Context

    init {
        context = webView.context
    }

    /**
     * A null name counts as not installed, and so does a lookup that throws NameNotFoundException.
     */
    private fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        if (packageName == null) {
            return false
        }
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JavascriptInterface
    fun checkInstall(packageName: String?): Boolean {
        return isPackageInstalled(context, packageName)
    }

    @JavascriptInterface
    fun launchPackage(packageName: String?): Boolean {
        // A null package name or a missing launch intent throws at !!, which is caught here, so
        // the page receives false instead of an exception.
        return try {
            val manager = context.packageManager
            val i = manager.getLaunchIntentForPackage(packageName!!)!!
            // NEW_TASK lets startActivity work even when the WebView's context is not an Activity.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(i)
            true
        } catch (e: Exception) {
            false
        }
    }

    @JavascriptInterface
    fun openLink(link: String?) {
        if (link != null) {
            // JavascriptInterface methods run off the UI thread, so the load is posted to the
            // WebView's thread.
            webView.post { webView.loadUrl(link) }
        }
    }

    companion object {
        const val TAG = "OfferWallJavascriptInterface"
        const val INTERFACE_NAME = "BuzzAd"
    }
}
