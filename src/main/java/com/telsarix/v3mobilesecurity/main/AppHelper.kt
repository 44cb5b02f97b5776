/*
 * Builds PendingIntents for the app's QR code, flashlight, launcher and service actions, formats
 * timestamps for display, checks SIM and telephony state, and defines preference keys and numeric
 * constants. Every PendingIntent factory branches on the SDK level. Below S, the QR code and
 * flashlight intents go through broadcast receivers; from S on they start activities directly.
 * From UPSIDE_DOWN_CAKE on, activity intents carry ActivityOptions that allow the creator's
 * background activity start. The class keeps no fields, and its only shared state is the
 * PreferenceStore entries written by the SIM and install checks.
 */
package com.telsarix.v3mobilesecurity.main

import android.Manifest
import android.app.ActivityOptions
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.format.DateFormat
import android.text.format.DateUtils
import androidx.core.app.PendingIntentCompat
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.DatabaseBackup
import com.telsarix.v3mobilesecurity.flashlight.FLBridgeActivity
import com.telsarix.v3mobilesecurity.flashlight.FlashLightReceiver
import com.telsarix.v3mobilesecurity.qrcode.QRCodeBaseActivity
import com.telsarix.v3mobilesecurity.service.StaticService
import java.util.Date

/**
 * AppHelper has no fields, so any instance behaves the same. Every method that takes a nullable
 * Context returns a fixed fallback for null: null, "-", "", false, or nothing.
 */
class AppHelper {
    /**
     * Returns null for a null context. Otherwise it uses FLAG_CANCEL_CURRENT, so an existing
     * PendingIntent matching this requestCode and intent is cancelled and replaced. The final
     * false asks PendingIntentCompat for an immutable PendingIntent.
     */
    fun createQrCodePendingIntent(context: Context?, requestCode: Int): PendingIntent? {
        if (context == null) {
            return null
        }

        var pendingIntent: PendingIntent? = null

        // Below S the intent is a broadcast to MainEventReceiver carrying the action string. On S
        // and later it opens QRCodeBaseActivity directly, with no receiver in between.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val intent = Intent(context, MainEventReceiver::class.java)
            intent.action = "ACTION_START_QRCODE"
            pendingIntent = PendingIntentCompat.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT,
                false
            )
        } else {
            val intent = Intent(context, QRCodeBaseActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setPackage(context.packageName)

            var bundle: Bundle? = null
            // Only API 34 and later get an options bundle. On older versions the bundle stays null
            // and getActivity receives no options.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val options = ActivityOptions.makeBasic()
                options.pendingIntentCreatorBackgroundActivityStartMode =
                    ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
                bundle = options.toBundle()
            }

            pendingIntent = PendingIntentCompat.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT,
                bundle,
                false
            )
        }

        return pendingIntent
    }

    /**
     * Opens DummyMain with one Int extra. The caller supplies the requestCode and flags unchanged,
     * and the result is always immutable.
     */
    fun createDummyPendingIntent(
        context: Context?,
        key: String,
        value: Int,
        requestCode: Int,
        flag: Int
    ): PendingIntent? {
        if (context == null) return null

        val intent = Intent(context, DummyMain::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The action is the current time in milliseconds. Because extras are ignored when intents
        // are matched, this makes calls made in different milliseconds produce distinct
        // PendingIntents even when they share a requestCode.
        intent.action = System.currentTimeMillis().toString()
        intent.putExtra(key, value)

        var bundle: Bundle? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val options = ActivityOptions.makeBasic()
            options.pendingIntentCreatorBackgroundActivityStartMode =
                ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
            bundle = options.toBundle()
        }

        return PendingIntentCompat.getActivity(
            context,
            requestCode,
            intent,
            flag,
            bundle,
            false
        )
    }

    /**
     * Builds the same MAIN/LAUNCHER intent a home screen uses, pinned to DummyMain by an explicit
     * component and this package. The flags come from the caller, and the result is always
     * immutable.
     */
    fun createLauncherPendingIntent(context: Context?, requestCode: Int, flag: Int): PendingIntent? {
        if (context == null) return null

        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = ComponentName(context, DummyMain::class.java)
        intent.setPackage(context.packageName)

        var bundle: Bundle? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val options = ActivityOptions.makeBasic()
            options.pendingIntentCreatorBackgroundActivityStartMode =
                ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
            bundle = options.toBundle()
        }

        return PendingIntentCompat.getActivity(context, requestCode, intent, flag, bundle, false)
    }

    /**
     * Returns a StaticService PendingIntent only when every permission required at this SDK level
     * is granted. Otherwise it returns a DummyMain activity intent with extra "from" = 21 and
     * requestCode reqCode - 21. For example, reqCode 30 gives a dummy requestCode of 9.
     */
    fun createServicePendingIntent(context: Context?, reqCode: Int): PendingIntent? {
        if (null == context) return null
        // Below N only READ_PHONE_STATE is checked. From N through N_MR1, notification policy
        // access is also required. From O on, CALL_PHONE is required as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return createDummyPendingIntent(
                    context,
                    "from",
                    21,
                    reqCode - 21,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return createDummyPendingIntent(
                    context,
                    "from",
                    21,
                    reqCode - 21,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
            // If the NotificationManager is null, the policy-access check is skipped rather than
            // treated as a failure.
            val manager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (null != manager && !manager.isNotificationPolicyAccessGranted) {
                return createDummyPendingIntent(
                    context,
                    "from",
                    21,
                    reqCode - 21,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
        } else {
            // Either permission being missing is enough to fall back to the dummy intent.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return createDummyPendingIntent(
                    context,
                    "from",
                    21,
                    reqCode - 21,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
            val manager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (null != manager && !manager.isNotificationPolicyAccessGranted) {
                return createDummyPendingIntent(
                    context,
                    "from",
                    21,
                    reqCode - 21,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
        }
        // The extra "req_code" is always 9 whatever reqCode is passed. reqCode only sets the
        // PendingIntent's own requestCode.
        val serviceIntent = Intent(context, StaticService::class.java)
        serviceIntent.putExtra("req_code", 9)
        return PendingIntentCompat.getService(
            context,
            reqCode,
            serviceIntent,
            PendingIntent.FLAG_CANCEL_CURRENT,
            false
        )
    }

    /**
     * Returns "-" for a null context or a zero time. Any difference under one minute returns the
     * lessThanMinute string, and future times count too: a time five minutes ahead gives -300000,
     * which is below 60000. Older times get a relative span with minute resolution.
     */
    fun formatRelativeTime(context: Context?, time: Long): String {
        if (context == null) {
            return "-"
        }

        if (time == 0L) {
            return "-"
        }

        val currentTime = System.currentTimeMillis()
        if (currentTime - time < DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.lessThanMinute)
        }

        // If the full flag set throws, the fallback omits FORMAT_SHOW_TIME and appends the time
        // itself. That time uses V3MobileSecurityApp.getApp() rather than the passed context, so
        // it follows the application's time format setting.
        return try {
            DateUtils.getRelativeTimeSpanString(
                time,
                currentTime,
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_DATE or
                        DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_TIME
            ).toString()
        } catch (e: Exception) {
            // Fall back to a date-only span followed by the formatted time
            val relative = DateUtils.getRelativeTimeSpanString(
                time,
                currentTime,
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
            )
            "${relative} ${DateFormat.getTimeFormat(V3MobileSecurityApp.getApp()).format(Date(time))}"
        }

    }

    /**
     * Returns null for a null context. The requestCode is always 44 combined with
     * FLAG_CANCEL_CURRENT. Below S the action is the intent action, and since actions take part in
     * intent matching, each action gets its own PendingIntent.
     */
    fun createFlashLightPendingIntent(context: Context?, action: String): PendingIntent? {
        if (context == null) return null
        var pendingIntent: PendingIntent? = null

        // 플래시라이트 버전별 분리
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val intent = Intent(action)
            intent.component = ComponentName(context, FlashLightReceiver::class.java)
            pendingIntent = PendingIntentCompat.getBroadcast(
                context,
                44,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT,
                false
            )
        } else {
            // On S and later the action travels only as the "extra_key_caller" extra. Extras are
            // not compared when intents are matched, so every action shares one PendingIntent
            // identity here, and the most recent call's extra is the one that gets delivered.
            val intent = Intent(context, FLBridgeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("extra_key_caller", action)
            intent.setPackage(context.packageName)

            var bundle: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val options = ActivityOptions.makeBasic()
                options.pendingIntentCreatorBackgroundActivityStartMode =
                    ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
                bundle = options.toBundle()
            }

            pendingIntent = PendingIntentCompat.getActivity(
                context,
                44,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT,
                bundle,
                false
            )
        }

        return pendingIntent
    }

    /**
     * Resolves a comma-separated list of permission label strings for the running SDK. Below 26 it
     * uses two labels; exactly 26 uses five, including the two Oreo-only labels; 27 and later use
     * three. For example, API 30 yields the SinceOreo, CommonFirst and CommonLast texts joined by
     * ", ".
     */
    fun getLocalizedStringList(context: Context?): String? {
        if (context == null) return null

        val code = Build.VERSION.SDK_INT

        val strList: List<Int>
        if (code < 26) {
            strList = listOf(
                R.string.permissionLabelCommonFirst,
                R.string.permissionLabelCommonLast
            )
        } else if (code < 27) {
            strList = listOf(
                R.string.permissionLabelSinceOreo, R.string.permissionLabelCommonFirst,
                R.string.permissionLabelOreoOnlyFirst, R.string.permissionLabelOreoOnlySecond,
                R.string.permissionLabelCommonLast
            )
        } else {
            strList = listOf(
                R.string.permissionLabelSinceOreo, R.string.permissionLabelCommonFirst,
                R.string.permissionLabelCommonLast
            )
        }

        return strList.joinToString(separator = ", ") { resId ->
            context.getString(resId)
        }
    }

    /**
     * Formats the date only, in the medium style of the user's locale. It returns "" for a null
     * context.
     */
    fun formatMediumDate(context: Context?, timestamp: Long): String {
        if (context == null) return ""
        val dateFormat = DateFormat.getMediumDateFormat(context)
        return dateFormat.format(Date(timestamp))
    }

    /**
     * Joins the medium date and the time with one space. The time follows the device's 12/24-hour
     * setting.
     */
    fun formatDateTime(context: Context?, timestamp: Long): String {
        if (context == null) return ""
        val formattedDateTime = ("${formatMediumDate(context, timestamp)} " +
                "${DateFormat.getTimeFormat(context).format(Date(timestamp))}")
        return formattedDateTime
    }

    /**
     * Uses a fixed 24-hour pattern in the device's default time zone, independent of locale and
     * user settings, which suits stable text such as logs.
     */
    fun formatTimestamp(timestamp: Long): String {
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", timestamp).toString()
    }

    /**
     * Returns null unless READ_PHONE_STATE is granted and a TelephonyManager is available.
     * Otherwise it returns the SIM's country code as reported.
     */
    fun getSimCountryIso(context: Context?): String? {
        if (context == null) return null
        val perm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        if (perm != PackageManager.PERMISSION_GRANTED) return null

        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return tm?.simCountryIso
    }

    /**
     * The comparison is exact and case-sensitive, so a resource value of "True" or " true" counts
     * as disabled.
     */
    fun isFlagEnabled(context: Context): Boolean = context.getString(R.string.flagEnabled) == "true"

    /**
     * Returns false for a null context, a missing READ_PHONE_STATE permission, a null
     * TelephonyManager, an absent SIM, or an empty network operator. Only SIM_STATE_ABSENT is
     * rejected, so other SIM states such as locked can still pass if an operator is reported.
     */
    fun isSimAvailable(context: Context?): Boolean {
        if (context == null) return false
        val perm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        if (perm != PackageManager.PERMISSION_GRANTED) return false

        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (telephonyManager == null) return false

        val simState = telephonyManager.simState
        val isAbsent = simState == TelephonyManager.SIM_STATE_ABSENT
        if (isAbsent) return false

        val operator = telephonyManager.networkOperator
        if (operator == null || operator.isEmpty()) return false

        // As a side effect, a non-empty SIM country code is saved under PREF_SIM_ISO. An empty one
        // leaves the stored value unchanged but still lets the method return true.
        val simCountryIso = telephonyManager.getSimCountryIso()
        if (simCountryIso != null && simCountryIso.isNotEmpty()) {
            PreferenceStore.putString(context, PREF_SIM_ISO, simCountryIso)
        }

        return true
    }

    /**
     * Only on R and later, and only when DatabaseBackup finds no existing database, sets
     * NEW_INSTALLED_OVER_TARGET30 to true. The flag is never cleared here. Calling this after the
     * database has been created does not mark it.
     */
    fun markNewInstallOverTarget30(context: Context?) {
        if (context == null) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val isExists = DatabaseBackup().isDatabaseExists(context)
            if (!isExists) { // 신규설치
                PreferenceStore.putBoolean(
                    context,
                    NEW_INSTALLED_OVER_TARGET30,
                    true
                )
            }
        }
    }

    /**
     * Key strings are what get persisted. Changing a constant's value means data stored under the
     * old string is no longer found by lookups through that constant.
     */
    companion object {
        // Preference key
        const val SECURITY_PATCH_DATE: String = "security_patch_date"
        const val SECURITY_PATCH_DATE_OVER: String = "security_patch_date_over"
        const val SECURITY_PATCH_REQUEST_TIME: String = "security_patch_request_time"
        const val PREF_SIM_ISO: String = "pref_sim_iso"
        const val PREF_LAST_BACKUP_DATE: String = "pref_last_backup_date"
        const val PREF_LAST_BACKUP_STATE: String = "pref_last_backup_state"
        const val BACKUP_STATE_IDLE: Int = 0
        const val BACKUP_STATE_DONE: Int = 1
        const val PREF_LAST_RESTORE_DATE: String = "pref_last_restore_date"
        const val DND_EXCEPTION_TYPE: String = "dnd_exception_type"
        const val DND_EXCEPTION_NUM: String = "dnd_exception_num"
        const val DND_EXCEPTION_WIFI: String = "dnd_exception_wifi"
        const val DND_ALARM_DAYS: String = "dnd_alarm_days"
        const val DND_START_TIME: String = "dnd_start_time"
        const val DND_END_TIME: String = "dnd_end_time"
        const val DND_ENABLE_NOW: String = "dnd_enable_now"
        const val DND_ENABLE_SCHEDULE: String = "dnd_enable_schedule"
        const val DND_SCHEDULE_TYPE: String = "dnd_schedule_type"
        const val DND_RINGTONE: String = "dnd_ringtone"
        const val NEW_BADGE_QRCODE: String = "new_badge_qrcode"
        const val NEW_BADGE_DND: String = "new_badge_dnd"
        const val NEW_BADGE_CLEANER: String = "new_badge_cleaner"
        const val NEW_BADGE_REPORT: String = "new_badge_report"
        const val NEW_BADGE_CONTACTS: String = "new_badge_contacts"
        const val NEW_BADGE_CALLBLOCK: String = "new_badge_callblock"
        const val BOOSTER_INFORM: String = "booster_inform"
        const val CLEANER_INFORM: String = "cleaner_inform"
        const val NEW_INSTALLED_OVER_TARGET30: String = "new_installed_over_target30"
        const val V3365_CUST_NUM: String = "v3365_cust_num"
        const val V3365_EXPIRED: String = "v3365_expired"
        const val CLEANER_EXE_TIME: String = "cleaner_exe_time"
        const val AD_INFO_SHOW_DATE: String = "ad_info_show_date"
        const val SCAN_INTEGRITY: String = "scan_integrity"
        const val LICENSE_VERSION: String = "license_version"
        const val VERSION_CODE: String = "versioncode"
        const val API_CODE: String = "apicode"
        const val PRODUCT_INIT: String = "product_init"
        const val PRODUCT_DB_INIT: String = "product_dbinit"
        const val PRODUCT_VERSION: String = "productversion"
        const val LICENSE: String = "license"
        const val WIFI_ONLY: String = "wifionly"
        const val SMART_UPDATE: String = "smartupdate"
        const val SCAN_DETAIL: String = "scandetail"
        const val SCAN_PUA: String = "scanpua"
        const val SCAN_CLOUD: String = "scancloud"
        const val GUIDE_WIZARD: String = "guidewizard"
        const val INIT_SCAN_COMPLETED: String = "initscancompleted"
        const val INIT_PERMISSION_COMPLETED: String = "initpermissioncompleted"
        const val DEV_ADMIN_APK: String = "devadminapk"
        const val GA: String = "ga"

        const val DEFAULT_RATIO: Float = 0.8f
        const val SHORT_DELAY_MS: Long = 50L
        const val PLAY_STORE_URL: String = "https://play.google.com/store/apps/details?id="

        // Durations in milliseconds
        const val MINUTE_MS: Long = 60000L
        /**
         * Each duration builds on the previous: 60 × 60000 = 3600000, 8 × 3600000 = 28800000, 24 ×
         * 3600000 = 86400000, and 7 × 86400000 = 604800000.
         */
        const val HOUR_MS: Long = 3600000L
        const val EIGHT_HOURS_MS: Long = 28800000L
        const val DAY_MS: Long = 86400000L
        const val WEEK_MS: Long = 604800000L

        /**
         * Success is the only non-negative result code; failure is -1 and error is -2.
         */
        const val RESULT_FAIL: Int = -1
        const val RESULT_SUCCESS: Int = 0
        const val RESULT_ERROR: Int = -2
        /**
         * Unlike the Long durations above, this is an Int. Multiplying it in Int arithmetic
         * overflows beyond 2147483647 ms, about 24.8 days.
         */
        const val ONE_SECOND_MS: Int = 1000
        const val APP_FOLDER: String = "/ExampleMobileSecurity"
    }
}
