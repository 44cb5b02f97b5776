package com.telvilia.ads.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telvilia.ads.dto.AdsProduct
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object ProductActions {
    /** Reports the product's impression to its impression URL. */
    fun track(product: AdsProduct) {
        val url = product.impressionUrl ?: return
        thread(name = "AdsProductImpression") {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.responseCode
                connection.disconnect()
            } catch (e: Exception) {
            }
        }
    }

    /** Opens the product's landing page. */
    fun open(product: AdsProduct, context: Context) {
        val url = product.landingUrl ?: return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
