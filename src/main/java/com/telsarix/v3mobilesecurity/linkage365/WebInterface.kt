/*
 * Exposes native app functions to JavaScript running in a WebView through the methods marked
 * @JavascriptInterface: it reads stored preferences, the advertising id and scan times, and opens
 * app screens on request. Construction starts a background lookup of the advertising id, so
 * getDeviceIdentity returns null until that lookup finishes. Login, ad-free and logout calls from
 * the page write account values into shared preferences, then report a WebResult carrying one of
 * the companion result codes to the optional callback. After a login, requestSodaStatus queries a
 * server on an IO coroutine and forwards either the parsed JSON or an auth error code to that same
 * callback.
 */
package com.telsarix.v3mobilesecurity.linkage365

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.JavascriptInterface
import booster.config.BoosterLauncher
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventDialog
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventMgr
import com.telsarix.v3mobilesecurity.auth.CryptoUtils
import com.telsarix.v3mobilesecurity.cleaner.CleanerMainActivity
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger
import com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration
import com.telsarix.v3mobilesecurity.inappbilling.IabUtils
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.gson.GsonBuilder
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * cb receives every WebResult this class produces; shopEventDialog, when present, handles the
 * event display and close requests from the page.
 */
class WebInterface(context: Context, cb: WebResultCallback?, shopEventDialog: TelsarixShopEventDialog?) {
    /**
     * Held weakly, so the bridge does not keep the context from being collected; every use reads
     * it again and may get null.
     */
    private val contextRef: WeakReference<Context> = WeakReference<Context>(context)
    private val resultListener: WebResultCallback? = cb
    private val shopEventDialog: TelsarixShopEventDialog? = shopEventDialog
    /**
     * Set by native code and handed back to the page unchanged through getReceivedType; it starts
     * empty.
     */
    var type: String = ""

    private var deviceIdentity: String? = null

    init {
        // Resolves the advertising id that is reported as the device identity
        CoroutineScope(Dispatchers.IO).launch {
            // The Play services exceptions and IOException map to "error", an unavailable Play
            // services maps to "error_googleplay", and anything else maps to "error", including a
            // context already cleared when the !! runs; a null id is stored as null.
            deviceIdentity = try {
                AdvertisingIdClient.getAdvertisingIdInfo(contextRef.get()!!).id
            } catch (e: IllegalStateException) {
                "error"
            } catch (e: GooglePlayServicesRepairableException) {
                "error"
            } catch (e: IOException) {
                "error"
            } catch (e: GooglePlayServicesNotAvailableException) {
                "error_googleplay"
            } catch (e: Exception) {
                "error"
            }
            // Logs through the getter after the assignment, so the logged value is the resolved
            // identity or its error marker.
            VmdLogger.log { "WebInterface, init, deviceIdentity: " + getDeviceIdentity() }
        }
    }

    @JavascriptInterface
    fun getReceivedType(): String {
        return type
    }

    @JavascriptInterface
    fun getDeviceIdentity(): String? {
        return deviceIdentity
    }

    val context: WeakReference<Context>
        get() = contextRef

    @JavascriptInterface
    fun getAdId(): String {
        var retVal = ""
        try {
            // This call blocks whichever thread called the bridge; a null id becomes "", and any
            // failure becomes "error" without the Play services distinction made in init.
            retVal = AdvertisingIdClient.getAdvertisingIdInfo(context.get()!!).id ?: ""
        } catch (e: Exception) {
            retVal = "error"
        }
        return retVal
    }

    @JavascriptInterface
    fun getClientSequence(): String {
        // The same key is written by setLoginResult and emptied by setLogoutResult; this returns
        // "" when the stored value is missing or null.
        return PreferenceStore.getString(context.get(), "v3365_cust_num", "") ?: ""
    }

    @JavascriptInterface
    fun getBoosterExeTime(): Long {
        val ctx = context.get()
        // Returns 0 when no booster run has been recorded.
        return PreferenceStore.getLong(ctx, "boost_last_time", 0L)
    }

    @JavascriptInterface
    fun getScanExeTime(): Long {
        val ctx = context.get()
        return AntiVirusModuleManager.getLastScanTime(ctx!!)
    }

    @JavascriptInterface
    fun getCleanerExeTime(): Long {
        val ctx = context.get()
        return PreferenceStore.getLong(ctx, "cleaner_exe_time", 0L)
    }

    @JavascriptInterface
    fun getDeviceInfo(): String {
        return Build.MODEL
    }

    @JavascriptInterface
    fun getAppVersion(): String {
        return "3.11.2.1"
    }

    @JavascriptInterface
    fun showEventIcon(eventUrl: String) {
        if (shopEventDialog != null) {
            // Mode 1 requests the event icon and showEventFull passes mode 2; without a dialog the
            // call does nothing.
            shopEventDialog.invokeCallback(eventUrl, 1)
        }
    }

    @JavascriptInterface
    fun showEventFull(eventUrl: String) {
        if (shopEventDialog != null) {
            shopEventDialog.invokeCallback(eventUrl, 2)
        }
    }

    @JavascriptInterface
    fun applyCompleted() {
        val ctx = context.get()
        if (ctx != null) {
            // Marks the event as applied, then sends an analytics event tagged with the current
            // shop event sequence number.
            PreferenceStore.putBoolean(ctx, "pref_event_apply", true)
            AnalyticsLabels().event.telsarixShop.applyAction
                .withValue(TelsarixShopEventMgr.seqNum).send(ctx)
        }
    }

    @JavascriptInterface
    fun closeDialog() {
        if (shopEventDialog != null) {
            shopEventDialog.dismiss()
        }
    }

    @JavascriptInterface
    fun snooze(days: String) {
        val ctx = context.get()
        if (ctx != null) {
            // A value of -1 is stored as is; any other count is added as calendar days to now, so
            // "3" stores the time in milliseconds three days from the current moment. A
            // non-numeric string throws from toInt.
            val day_val = days.toInt()
            if (day_val == -1) {
                PreferenceStore.putLong(ctx, "pref_event_snooze_day", day_val.toLong())
            } else {
                var end = System.currentTimeMillis()
                val endCal = Calendar.getInstance()
                endCal.setTimeInMillis(end)
                endCal.add(Calendar.DAY_OF_MONTH, day_val)
                end = endCal.getTimeInMillis()
                PreferenceStore.putLong(ctx, "pref_event_snooze_day", end)
            }
        }
    }

    @JavascriptInterface
    fun messageAuthCode(message: String): String? {
        // Returns the SHA-1 hex of the message with a fixed string constant appended, so the same
        // message always yields the same code.
        return CryptoUtils.sha1Hex(message + "MESSAGE_AUTH_SECRET")
    }

    @JavascriptInterface
    fun startFunction(func: String) {
        // Names other than the four cases are ignored, and each case sends its analytics event
        // after starting its screen.
        when (func) {
            "func.v3365" -> {
                val ctx4 = context.get()
                if (ctx4 != null) {
                    val intent = Intent(ctx4, V3WebActivity::class.java)
                    intent.setPackage(ctx4.packageName)
                    ctx4.startActivity(intent)
                    AnalyticsLabels().event.telsarixShop.functionAction.v3365.send(ctx4)
                }
            }

            "set.push" -> {
                val ctx5 = context.get()
                if (ctx5 != null) {
                    // Push setup only runs for an Activity, because checkPlayServicesAndLaunch
                    // casts the context to one; the analytics event is sent either way.
                    if (ctx5 is Activity) {
                        CoroutineScope(Dispatchers.Main).launch {
                            checkPlayServicesAndLaunch()
                        }
                    }
                    AnalyticsLabels().event.telsarixShop.functionAction.pushSetting.send(ctx5)
                }
            }

            "func.booster" -> {
                val ctx3 = context.get()
                if (ctx3 != null) {
                    BoosterLauncher.start(ctx3)
                    AnalyticsLabels().event.telsarixShop.functionAction.booster.send(ctx3)
                }
            }

            "func.cleaner" -> {
                val ctx2 = context.get()
                if (ctx2 != null) {
                    val intent = Intent(ctx2, CleanerMainActivity::class.java)
                    // setPackage keeps the intent inside this app's own package.
                    intent.putExtra("start_from", 1001)
                    intent.setPackage(ctx2.packageName)
                    ctx2.startActivity(intent)
                    AnalyticsLabels().event.telsarixShop.functionAction.cleaner.send(ctx2)
                }
            }
        }
    }

    private suspend fun checkPlayServicesAndLaunch() {
        val ctx2 = context.get()
        if (ctx2 == null) return
        val requestCode = 9009
        // Registration runs on IO, and the coroutine resumes on Main, so the startActivity calls
        // below happen on the main thread.
        val status = withContext(Dispatchers.IO) {
            FcmRegistration().registerWithAdvertisement(ctx2 as Activity, requestCode)
        }

        // On SUCCESS the push state is logged as enabled and the alert screen opens; any other
        // status opens the dialog screen instead.
        if (status == ConnectionResult.SUCCESS) {
            AnalyticsLogger.logEventPushState(ctx2, true)
            ctx2.startActivity(
                FcmRegistration.createAlertIntentWithMessage(ctx2, "1", 1001)
            )
        } else {
            ctx2.startActivity(
                FcmRegistration.createDialogIntent(ctx2, 1001)
            )
        }
    }

    /**
     * Unlike getAdId, this lets exceptions propagate, and the catch in requestSodaStatus turns
     * them into RESULT_SERVER_ERR_AUTH.
     */
    private suspend fun fetchAdId(context: Context): String? {
        return withContext(Dispatchers.IO) {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        }
    }

    @JavascriptInterface
    fun closeWeb() {
        // The page closing itself is reported to the callback as RESULT_CLOSE.
        val result: WebResult = WebResult()
        result.result = RESULT_CLOSE
        if (resultListener != null) {
            resultListener.onResult(result)
        }
    }

    @JavascriptInterface
    fun isPurchasedAdFree(): Boolean {
        val iabUtil = IabUtils()
        // The IAB ads state is inverted, so a true state reports not ad-free and a false state
        // reports ad-free.
        return !iabUtil.getIabAdsState(context.get())
    }

    @JavascriptInterface
    fun setLoginResult(code: Int, custSeq: String) {
        val ctx = context.get()
        if (ctx != null) {
            VmdLogger.log { "WebInterface, setLoginResult, code: " + code + ", " + custSeq }
            // Stores the customer number, then asks the server for the account status with that
            // same value.
            val prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", 0)
            prefs.edit().putString("v3365_cust_num", custSeq).apply()

            // Soda 상태 확인
            requestSodaStatus(custSeq)
        }
    }

    @JavascriptInterface
    fun setAdFreeResult(expiredData: String) {
        val result: WebResult = WebResult()
        val ctx = context.get()
        if (ctx != null) {
            VmdLogger.log { "WebInterface, setAdFreeResult, expiredData: $expiredData" }
            // The expiry string is stored exactly as the page sent it, and the callback then gets
            // RESULT_REGISTERED.
            PreferenceStore.putString(ctx, "v3365_expired", expiredData)
            result.result = RESULT_REGISTERED
            if (resultListener != null) {
                resultListener.onResult(result)
            }
        }
    }

    @JavascriptInterface
    fun setLogoutResult(code: Int) {
        val result: WebResult = WebResult()
        val ctx = context.get()
        if (ctx != null) {
            val prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", 0)
            // Two separate edits, each committed asynchronously by apply.
            prefs.edit().putString("v3365_cust_num", "").apply()
            prefs.edit().putString("v3365_expired", "").apply()
            val iabUtils = IabUtils()
            // The ad-free status is reset only when getIabAdsState is true for this context.
            if (iabUtils.getIabAdsState(ctx)) {
                ReportDbHandler().resetAdFreeStatus()
            }
            result.result = RESULT_LOGOUT
            if (resultListener != null) {
                resultListener.onResult(result)
            }
        }
    }

    fun requestSodaStatus(currentSeq: String) {
        // With no context left, no request is sent and the callback is never invoked.
        val context = this.contextRef.get() ?: return
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val adId = fetchAdId(context)
                val client = DeviceInfo().createHttpClient()
                // The server base comes from a system property with a default, and custSeq is
                // URL-encoded as UTF-8 before it is appended.
                val response = client.use {
                    it.get(
                        System.getProperty("linkage365.server", "https://clinic.example") + "/app/start.do?appId=" + adId +
                            "&custSeq=" + URLEncoder.encode(currentSeq, "UTF-8")
                    )
                }
                val status = response.status
                val body = response.bodyAsText().trim()
                // Only a 200 with a non-blank trimmed body is parsed; a 404, or a 200 with an
                // empty body, reports RESULT_SERVER_ERR_AUTH instead.
                if (status == HttpStatusCode.OK && body.isNotEmpty()) {
                    val gsonResult: WebResult? = GsonBuilder().create().fromJson(body, WebResult::class.java)
                    // The callback runs on an IO thread here, not the main thread, and a null
                    // parse result throws into the catch below.
                    resultListener?.onResult(gsonResult!!)
                } else {
                    val result = WebResult()
                    result.result = RESULT_SERVER_ERR_AUTH
                    resultListener?.onResult(result)
                }
            } catch (e: Exception) {
                // Any failure in the request or the parse, including a missing ad id, is reported
                // as RESULT_SERVER_ERR_AUTH.
                val result = WebResult()
                result.result = RESULT_SERVER_ERR_AUTH
                resultListener?.onResult(result)
            }
        }
    }

    companion object {
        /**
         * Codes stored in WebResult.result; closing and the server errors are negative, and the
         * other outcomes are positive.
         */
        const val RESULT_CLOSE: Int = -1
        const val RESULT_REGISTERED: Int = 10
        const val RESULT_EXPIRED: Int = 20
        const val RESULT_UNKNOWN: Int = 30
        const val RESULT_SERVER_ERR_AUTH: Int = -10
        const val RESULT_SERVER_ERR_REG: Int = -20
        const val RESULT_LOGIN: Int = 200
        const val RESULT_LOGOUT: Int = 210
    }
}
