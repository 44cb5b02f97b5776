/*
 * Registers this device for push messages and records the outcome in preferences.
 * fetchTokenIfNeeded saves the Firebase messaging token, and the registration calls then check
 * network, Play services and that saved token before building a request through a UrlScanUtil
 * client. The SHA-1 of that request is compared with the last stored hash, so an unchanged request
 * without an advertisement choice skips the server and only sets the enabled flag. A successful
 * send stores the new hash, the enabled flag or the advertisement agreement in one editor write.
 * Dialog helpers record agreement or disabling, and a delayed launch opens the push settings
 * screen.
 */
package com.telsarix.v3mobilesecurity.google.fcm

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.auth.CryptoUtils
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FcmRegistration {

    /**
     * Returns at once when both a saved token and the created flag exist. Otherwise the token
     * arrives later through the listener, after this method has returned, so callers cannot rely
     * on it being saved yet. A null or empty token stores nothing, and the next call asks again.
     */
    fun fetchTokenIfNeeded(context: Context) {
        val savedToken = getRegId(context)
        val isFcmCreated = PreferenceStore.getBoolean(context, FCM_CREATED_KEY, false)
        if (savedToken.isNotEmpty() && isFcmCreated) return
        Firebase.messaging.token.addOnSuccessListener { token ->
            if (!token.isNullOrEmpty()) {
                saveRegId(context, token)
                PreferenceStore.putBoolean(context, FCM_CREATED_KEY, true)
            }
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS and false for every other result. A
     * user-resolvable error shows Google's dialog, which reports back to the activity under
     * requestCode. Other errors show the app's own dialog. If showing a dialog throws, a
     * notification is posted instead, with a channel id set first on Android O and later.
     */
    private fun checkPlayServices(activity: Activity, requestCode: Int): Boolean {
        val googleApi = GoogleApiAvailability.getInstance()
        val resultCode = googleApi.isGooglePlayServicesAvailable(activity)
        if (resultCode == ConnectionResult.SUCCESS) return true
        try {
            if (googleApi.isUserResolvableError(resultCode)) {
                val dialog = googleApi.getErrorDialog(activity, resultCode, requestCode)
                dialog?.show()
            } else {
                showPlayServicesErrorDialog(activity, resultCode)
            }
        } catch (ex: Exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                googleApi.setDefaultNotificationChannelId(
                    activity,
                    "soda_notification_channel_etc"
                )
            }
            googleApi.showErrorNotification(activity, resultCode)
        }
        return false
    }

    /**
     * Checks run in a fixed order and the first failure wins: no network gives -12, Play services
     * gives -13, no saved token gives -11. Otherwise it returns register's 0 or -1.
     */
    private suspend fun requestRegistration(
        activity: Activity,
        requestCode: Int,
        advertisementAgreed: String?
    ): Int {
        if (!DeviceInfo().isNetworkConnected(activity)) return ERROR_NOT_SUPPORTED
        if (!checkPlayServices(activity, requestCode)) return ERROR_PLAY_SERVICES
        val regId = getRegId(activity)
        if (regId.isEmpty()) return ERROR_NO_REG_ID
        return register(activity, regId, advertisementAgreed)
    }

    private fun showPlayServicesErrorDialog(activity: Context, errorCode: Int) {
        // Puts the numeric result code into the localized error text.
        val message = String.format(
            Locale.getDefault(),
            activity.getString(R.string.play_services_error_format),
            errorCode
        )
        val builder = AlertDialogBuilder(
            activity,
            R.style.alert_dialog_theme
        )
        builder.setCancelable(true)
            .setMessage(message)
            .setPositiveButton(activity.getString(R.string.button_ok), null)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Returns 0 when the send succeeds or is skipped, and -1 otherwise. A non-null advertisement
     * value always reaches the server. For example, "0" sends even when the hash matches, then
     * stores agreement false, the current time and 0 for ad_info_show_date.
     */
    private suspend fun register(context: Context, regId: String, advertisement: String?): Int {
        val oldDeviceHash =
            PreferenceStore.getString(context, "KEY_DEVICE_HASH", null)
        val urlScanResults = UrlScanUtil().buildSafeMessageClient(context)
        val request = urlScanResults.createRequestInfo(context, regId, advertisement)

        // The hash is taken from request.toString(), so whether a call is skipped depends on what
        // that string contains.
        val deviceHash = CryptoUtils.sha1Hex(request.toString())

        // An unchanged request without an advertisement choice needs no new server call
        if (advertisement == null && oldDeviceHash != null && oldDeviceHash == deviceHash) {
            PreferenceStore.putBoolean(context, GCM_ENABLED_KEY, true)
            return 0
        }

        val resultCode = urlScanResults.sendRequestInfo(request)

        // A major code of 0 means success; a null result fails this test through the safe call and
        // ends at -1.
        if (resultCode?.major == 0) {
            val editor = PreferenceStore.edit(context)
            editor.putString("KEY_DEVICE_HASH", deviceHash)
            // Only a plain registration sets the enabled flag here; an advertisement choice leaves
            // it unchanged.
            if (advertisement == null) {
                editor.putBoolean(GCM_ENABLED_KEY, true)
            } else {
                editor.putLong(
                    "KEY_ADVERTISEMENT_AGREEMENT_DATE",
                    System.currentTimeMillis()
                )
                editor.putLong("ad_info_show_date", 0)

                // Any value other than FALSE_VALUE, including TRUE_VALUE, is stored as agreement
                // true.
                if (advertisement == FALSE_VALUE) {
                    editor.putBoolean("KEY_ADVERTISEMENT_AGREEMENT", false)
                } else {
                    editor.putBoolean("KEY_ADVERTISEMENT_AGREEMENT", true)
                }
            }
            // All keys are written together and applied asynchronously.
            editor.apply()
            return 0
        }

        return -1
    }

    /**
     * Passes null, so the hash check may skip the server call and no advertisement keys are
     * written.
     */
    suspend fun registerSilently(activity: Activity, requestCode: Int): Int {
        return requestRegistration(activity, requestCode, null)
    }

    /**
     * Passes TRUE_VALUE, which forces a send and stores agreement true on success.
     */
    suspend fun registerWithAdvertisement(activity: Activity, requestCode: Int): Int {
        return requestRegistration(activity, requestCode, TRUE_VALUE)
    }

    /**
     * Passes FALSE_VALUE, which forces a send and stores agreement false on success.
     */
    suspend fun registerWithoutAdvertisement(activity: Activity, requestCode: Int): Int {
        return requestRegistration(activity, requestCode, FALSE_VALUE)
    }

    /**
     * Unlike register, this takes the token from the caller, does not check Play services and
     * never sends an advertisement choice. Its codes are -10 for a null or empty token and -12 for
     * no network.
     */
    suspend fun verifyRegistration(context: Context, regId: String?): Int {
        if (regId.isNullOrEmpty()) return ERROR_INVALID_TOKEN
        if (!DeviceInfo().isNetworkConnected(context)) return ERROR_NOT_SUPPORTED
        val deviceHash = PreferenceStore.getString(context, "KEY_DEVICE_HASH", null)
        val urlScanResults = UrlScanUtil().buildSafeMessageClient(context)
        val request = urlScanResults.createRequestInfo(context, regId, null)
        val deviceHashResult = CryptoUtils.sha1Hex(request.toString())
        if (deviceHash != null && deviceHash == deviceHashResult) {
            PreferenceStore.putBoolean(context, GCM_ENABLED_KEY, true)
            return 0
        }
        val resultCode = urlScanResults.sendRequestInfo(request)
        if (resultCode?.major == 0) {
            val editor = PreferenceStore.edit(context)
            editor.putString("KEY_DEVICE_HASH", deviceHashResult)
            editor.putBoolean(GCM_ENABLED_KEY, true)
            editor.apply()
            return 0
        }
        // On failure it returns the server's minor code, and -1 only when no result came back.
        return resultCode?.minor ?: -1
    }

    /**
     * A null activity does nothing. Confirm runs the handler before dismissing, and cancel only
     * dismisses. Back still cancels, but touching outside does not.
     */
    fun showAgreementDialog(activity: Activity?, successHandler: DialogInterface.OnClickListener?) {
        activity ?: return

        val builder = AlertDialogBuilder(
            activity,
            R.style.alert_dialog_theme
        )
        builder.setCancelable(true)
            .setMessage(R.string.push_agreement_message)
            .setPositiveButton(activity.getString(R.string.button_confirm)) { dialog, which ->
                successHandler?.onClick(dialog, which)
                dialog.dismiss()
            }
            .setNegativeButton(activity.getString(R.string.button_cancel)) { dialog, _ -> dialog.dismiss() }

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Only the enabled flag is cleared. The token and stored hash stay, so a later matching
     * verifyRegistration sets the flag back to true without contacting the server.
     */
    fun disableGcm(context: Context?) {
        PreferenceStore.putBoolean(context, GCM_ENABLED_KEY, false)
    }

    fun showAdvertisementAgreeDialog(activity: Activity?, onConfirm: DialogInterface.OnClickListener?) {
        activity ?: return

        val builder = AlertDialogBuilder(activity, R.style.alert_dialog_theme)
        builder.setCancelable(true)
            .setMessage(R.string.push_disable_message)
            .setPositiveButton(activity.getString(R.string.button_confirm)) { dialog, which ->
                AnalyticsLogger.logNormalPushState(activity, false)
                disableGcm(activity)
                onConfirm?.onClick(dialog, which)
                dialog.dismiss()
            }
            .setNegativeButton(
                activity.getString(R.string.button_cancel)
            ) { dialog, _ -> dialog.dismiss() }

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun launchPushSettingsAfterDelay(ctx: Activity): Job? {
        // The dialog-shown flag is written before the feature check, so it is recorded even when
        // this returns null.
        PreferenceStore.putBoolean(ctx, NEW_AGREE_DIALOG_KEY, true)
        if (!AppHelper().isFlagEnabled(ctx)) {
            return null
        }
        // Waits one second on the main thread, then starts PushSettingActivity with request code
        // 14. The returned Job lets the caller cancel the launch before it happens.
        val launchJob = CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            val intent = Intent(ctx, PushSettingActivity::class.java)
            intent.setPackage(ctx.packageName)
            ctx.startActivityForResult(intent, 14)
        }
        return launchJob
    }

    companion object {
        const val REG_ID_KEY: String = "KEY_GCM_REG_ID"
        const val GCM_ENABLED_KEY: String = "KEY_GCM_ENABLED"
        const val NEW_AGREE_DIALOG_KEY: String = "KEY_GCM_NEW_AGREE_DIALOG"
        const val FCM_CREATED_KEY: String = "KEY_FCM_CREATED"

        /**
         * The advertisement choice is passed as the string "1" or "0", not as a boolean.
         */
        const val TRUE_VALUE: String = "1"
        const val FALSE_VALUE: String = "0"

        /**
         * These negative codes are separate from 0 for success and -1 for a failed send.
         */
        const val ERROR_INVALID_TOKEN: Int = -10
        const val ERROR_NO_REG_ID: Int = -11
        const val ERROR_NOT_SUPPORTED: Int = -12
        const val ERROR_PLAY_SERVICES: Int = -13

        fun isGcmEnabled(context: Context?): Boolean {
            return PreferenceStore.getBoolean(context, GCM_ENABLED_KEY, false)
        }

        fun isAdvertisementAgreed(context: Context?): Boolean {
            return PreferenceStore.getBoolean(context, "KEY_ADVERTISEMENT_AGREEMENT", false)
        }

        fun isNewAgreeDialogShown(ctx: Context): Boolean {
            return PreferenceStore.getBoolean(ctx, NEW_AGREE_DIALOG_KEY, false)
        }

        fun getRegId(ctx: Context): String {
            // Returns an empty string when no token is stored, which requestRegistration treats as
            // -11.
            return PreferenceStore.getString(ctx, REG_ID_KEY, "") ?: ""
        }

        fun saveRegId(context: Context, token: String) {
            PreferenceStore.putString(context, REG_ID_KEY, token)
        }

        fun createDialogIntent(context: Context, messageId: Int): Intent {
            return PushAlertDialogActivity.createAdPushAgreementIntent(context, messageId)
        }

        fun createAlertIntent(context: Context, messageId: Int): Intent {
            return PushAlertDialogActivity.createNormalPushAgreementIntent(context, messageId)
        }

        fun createAlertIntentWithMessage(context: Context, message: String?, messageId: Int): Intent {
            return PushAlertDialogActivity.createAdPushStatusIntent(context, message, messageId)
        }
    }
}
