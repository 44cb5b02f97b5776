/*
 * Shows one URL scan result and limits how often that screen opens. launch is the entry point. It
 * records the URL in companion state, marks a result as in progress, starts the activity in a new
 * task with the type and category as extras, and logs an event. While a result is in progress,
 * other URLs are only logged, once each, and onDestroy clears that state and stamps the time used
 * to drop quick repeats. onCreate maps the type code to text, icon and colour and shows the stored
 * URL, an optional category line, a close button and an ad.
 */
package com.telsarix.v3mobilesecurity.urlscan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.EventLogger
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.google.android.material.button.MaterialButton
import java.util.Date

@TrackedScreen(name = "06_02_00 QR_URL")
class UrlScanResultActivity : BaseActivity() {
    /**
     * Both codes stay -1 when the extra is missing, and fromCode maps -1 to CUSTOM_URL.
     */
    private var resultType: Int = -1
    private var resultCategory: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inset
            .setEdgeToEdgeDisabled(true)
        setContentView(R.layout.activity_url_scan_result)

        resultType = intent.getIntExtra("EXTRA_TYPE", -1)
        resultCategory = intent.getIntExtra("EXTRA_CATEGORY", -1)

        val type = ResultType.fromCode(resultType)

        findViewById<TextView>(R.id.text_result_title).apply {
            setCompoundDrawablesWithIntrinsicBounds(type.iconRes, 0, 0, 0)
            text = getString(type.titleRes)
            setTextColor(ContextCompat.getColor(this@UrlScanResultActivity, type.colorRes))
        }

        // The URL comes from the companion's lastUrl, not from the intent, so it is the URL of the
        // most recent accepted launch.
        findViewById<TextView>(R.id.text_url).text = lastUrl

        findViewById<TextView>(R.id.text_category).apply {
            val message = DeviceInfo().getStatusMessage(this@UrlScanResultActivity, resultCategory)
            // An empty status message hides the category line completely with GONE.
            if (message.isEmpty()) {
                visibility = View.GONE
            } else {
                text = getString(R.string.url_scan_result_category, message)
                visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.text_description).apply {
            text = getString(type.descriptionRes)
        }

        findViewById<MaterialButton>(R.id.button_close).setOnClickListener { onBackClicked(this@UrlScanResultActivity, it)  }

        val container = findViewById<FrameLayout>(R.id.ad_container)
        SodaAdModuleImpl(AdUtils.SodaAdSpotType.URL_SCAN, null)
            .initAdView(this, container, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stamping the close time makes the duplicate window count from when the screen closes.
        // The same URL arriving within 3000 ms of closing is dropped without being logged.
        lastTime = Date().time
        // Also empties pendingUrls, so URLs seen during this result can be logged again later.
        setProgress(false)
    }

    private enum class ResultType(val code: Int, val titleRes: Int,
                                  val descriptionRes: Int,
                                  val iconRes: Int,
                                  val colorRes: Int) {
        CUSTOM_URL(
            -2712,
            R.string.url_scan_result_custom_title,
            R.string.url_scan_result_custom_description,
            R.drawable.ic_result_custom,
            R.color.text_default
        ),
        RISK(
            3,
            R.string.url_scan_result_risk_title,
            R.string.url_scan_result_danger_description,
            R.drawable.ic_result_risk,
            R.color.text_risk
        ),
        BLACK(
            1,
            R.string.url_scan_result_black_title,
            R.string.url_scan_result_danger_description,
            R.drawable.ic_result_black,
            R.color.text_blacklist
        );

        companion object {
            /**
             * 3 maps to RISK and 1 to BLACK; every other code, including -1, maps to CUSTOM_URL.
             */
            fun fromCode(code: Int): ResultType =
                when (code) {
                    3 -> RISK
                    1 -> BLACK
                    -2712 -> CUSTOM_URL
                    else -> CUSTOM_URL
                }
        }
    }

    companion object {
        private var inProgress: kotlin.Boolean = false
        private var lastUrl: kotlin.String = ""
        private var lastTime: kotlin.Long = -1
        /**
         * URLs seen while a result is in progress; each is logged only the first time and the set
         * is emptied when progress ends.
         */
        private val pendingUrls: kotlin.collections.MutableSet<kotlin.String> = HashSet()
        private const val DUPLICATE_WINDOW_MS: Int = 3000

        fun launch(context: Context, eventType: Int, url: String, resultType: Int, resultCategory: Int) {
            // With URL A on screen, B is logged and remembered while B again does nothing; neither
            // opens a screen.
            if (inProgress) {
                if (!pendingUrls.contains(url)) {
                    pendingUrls.add(url)
                    EventLogger().addEventLog(eventType, url, 52)
                }
                return
            }

            // With lastUrl A and lastTime 10000, A at 12500 gives 2500 < 3000 and is dropped,
            // while A at 13000 opens.
            val currentTime = Date().time
            // Ignore the same URL reported again within a short window
            if (lastUrl == url && currentTime - lastTime < DUPLICATE_WINDOW_MS) return

            lastUrl = url
            pendingUrls.add(url)
            setProgress(true)
            lastTime = currentTime

            // NEW_TASK is required because the activity is started from the application context,
            // and setPackage keeps the intent within this app.
            Intent(context, UrlScanResultActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                putExtra("EXTRA_TYPE", resultType)
                putExtra("EXTRA_CATEGORY", resultCategory)
                setPackage(context.packageName)
                context.applicationContext.startActivity(this)
            }

            // Logged only after a result screen has been started for this URL.
            EventLogger().addEventLog(eventType, url, 52)
        }

        /**
         * Clearing progress also empties the pending set; setting it keeps the set as is.
         */
        private fun setProgress(value: Boolean) {
            if (value == false) {
                pendingUrls.clear()
            }
            inProgress = value
        }

        private fun onBackClicked(
            activity: UrlScanResultActivity,
            view: View,
        ) {
            activity.onBackPressed()
        }
    }
}
