/*
 * Wraps Firebase Remote Config for the app: the constants name the config keys, the getters read
 * active values straight from Firebase.remoteConfig, and fetchRemoteConfig refreshes those values.
 * A refresh runs fetch, then activate only after a successful fetch, then reloadRuleData on a new
 * LorraDor only when activate reports newly applied values. Getters therefore see fetched values
 * only after that activate has completed.
 */
package app.remoteconfig

import androidx.annotation.StringDef
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import lorrador.LorraDor
import kotlin.jvm.JvmStatic

object RemoteUtil {
    // Keys that may be looked up in the remote config.
    @StringDef(
        report_loading_interval_key,
        ad_state_key,
        ad_spot_state_key,
        ad_spot_order_key,
        remote_period_key,
        aapk_type_key,
        aapk_on_key,
        event_url_key,
        auth_json_key,
        privacy_rule_key,
        msgscan_package_filter_key,
        url_scan_server_available_key,
        memory_saver_activation_key,
        memory_saver_button_text_key,
        ad_banner_key,
        weakpoint_setting_key,
        sdk_license_version_key,
        safemessage_option_key,
        cash_reward_setting_key,
        personal_info_leakage_inspection_key,
        fiam_trigger_key
    )
    annotation class RemoteKey

    const val report_loading_interval_key = "report_loading_interval"
    const val ad_state_key = "ad_state"
    const val ad_spot_state_key = "ad_spot_state"
    const val ad_spot_order_key = "ad_spot_order"
    const val remote_period_key = "remote_period"
    const val aapk_type_key = "aapk_type"
    const val aapk_on_key = "aapk_on"
    const val event_url_key = "event_url"
    const val auth_json_key = "auth_json"
    const val privacy_rule_key = "privacy_rule"
    const val msgscan_package_filter_key = "msgscan_package_filter"
    const val url_scan_server_available_key = "url_scan_server_available"
    const val memory_saver_activation_key = "vmd_android_memorysaver_activation"
    const val memory_saver_button_text_key = "vmd_android_memorysaver_btn_txt"
    const val ad_banner_key = "ad_banner"
    const val weakpoint_setting_key = "weakpoint_setting"
    const val sdk_license_version_key = "sdk_license_version"
    const val safemessage_option_key = "safemessage_option"
    const val cash_reward_setting_key = "cash_reward_setting"
    const val personal_info_leakage_inspection_key = "vmd_android_personal_info_leakage_inspection"
    const val fiam_trigger_key = "vmd_android_fiam_trigger"

    @JvmStatic
    fun fetchRemoteConfig() {
        val firebaseRemoteConfig = Firebase.remoteConfig
        // The period comes from the values that were active before this fetch, so a new
        // remote_period delivered by this fetch applies only from the next call. An unset key
        // reads as 0, which allows a network fetch on every call.
        val fetchPeriod = firebaseRemoteConfig.getLong(remote_period_key)
        VmdLogger.debug { "RemoteUtil, fetch, period: $fetchPeriod" }
        // The argument is the minimum fetch interval in seconds: with 3600, a call within an hour
        // of the last fetch completes from cached values without a network request.
        firebaseRemoteConfig
            .fetch(fetchPeriod)
            .addOnCompleteListener { task: Task<Void> ->
                VmdLogger.debug { "RemoteUtil, fetch, task.isSuccessful: " + task.isSuccessful }
                // addOnCompleteListener returns the fetch task itself, so the failure listener
                // below logs only fetch failures, and a failed activate is not logged.
                if (task.isSuccessful) {
                    Firebase.remoteConfig
                        .activate()
                        .addOnCompleteListener { task1: Task<Boolean> ->
                            // Only react when new values were actually taken over.
                            if (task1.isSuccessful && task1.result == true) {
                                LorraDor().reloadRuleData()
                            }
                        }
                }
            }
            .addOnFailureListener { e: Exception ->
                VmdLogger.error { "RemoteUtil, fetch failed: $e" }
            }
    }

    fun getBoolean(@RemoteKey key: String): Boolean {
        return Firebase.remoteConfig.getBoolean(key)
    }

    @JvmStatic
    fun getLong(@RemoteKey key: String): Long {
        return Firebase.remoteConfig.getLong(key)
    }

    @JvmStatic
    fun getString(@RemoteKey key: String): String {
        return Firebase.remoteConfig.getString(key)
    }

    fun getDouble(@RemoteKey key: String): Double {
        return Firebase.remoteConfig.getDouble(key)
    }
}
