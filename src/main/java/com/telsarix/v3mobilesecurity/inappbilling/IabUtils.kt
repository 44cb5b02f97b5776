/*
 * Keeps the ad state and the last purchase record in PreferenceStore and mirrors changes into the
 * report database. The four setters store the purchase fields. setIabAdsState(true) clears those
 * fields, while setIabAdsState(false) forwards the stored purchase ID and expiry to
 * ReportDbHandler. Database work only runs after initscancompleted is set.
 */
package com.telsarix.v3mobilesecurity.inappbilling

import android.content.Context
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore

class IabUtils {

    /**
     * Returns true when the flag has never been stored.
     */
    fun getIabAdsState(context: Context?): Boolean = PreferenceStore.getBoolean(context, IabValue.PREFER_ADFREE_STATE, true)

    fun setIabAdsState(context: Context?, isAdFree: Boolean) {
        // A null context returns before anything is written or synced, while the setters below
        // pass a null context straight to PreferenceStore.
        if (context == null) return
        val pref = PreferenceStore
        pref.putBoolean(context, IabValue.PREFER_ADFREE_STATE, isAdFree)

        if (isAdFree) {
            // Clearing runs before the initscancompleted check, so it still happens when the
            // database step is skipped.
            pref.remove(context,
                    IabValue.PREFER_ADFREE_PURCHASID,
                    IabValue.PREFER_ADFREE_RESULTCODE,
                    IabValue.PREFER_ADFREE_STARTTIME,
                    IabValue.PREFER_ADFREE_EXPIREDTIME)
        }

        // initscancompleted 가 true 인 경우에만 하위 코드 실행
        if (!pref.getBoolean(context, "initscancompleted", false)) return

        val reportDbHandler = ReportDbHandler()
        if (isAdFree) {
            val v365expired = pref.getString(context, "v3365_expired", null)
            // (v365expired가 빈값이면 adfree365 해제)
            if (v365expired != null && v365expired.isNotEmpty() && AppHelper().isFlagEnabled(context)) {
                reportDbHandler.updateAdFreeStatus365()
            }
            else {
                reportDbHandler.resetAdFreeStatus()
            }
        }
        else {
            // Either value is null if its setter never ran.
            reportDbHandler.updateSubscription(
                pref.getString(context, IabValue.PREFER_ADFREE_PURCHASID, null),
                pref.getString(context, IabValue.PREFER_ADFREE_EXPIREDTIME, null))
        }
    }

    /**
     * Store this before calling setIabAdsState(context, false), which reads it back for
     * updateSubscription.
     */
    fun setAdFreePurchaseID(context: Context?, purchaseId: String) {
        PreferenceStore.putString(context, IabValue.PREFER_ADFREE_PURCHASID, purchaseId)
    }

    fun setAdFreeResultCode(context: Context?, value: Int) {
        PreferenceStore.putInt(context, IabValue.PREFER_ADFREE_RESULTCODE, value)
    }

    fun setAdFreeStartTime(context: Context?, startTime: String) {
        PreferenceStore.putString(context, IabValue.PREFER_ADFREE_STARTTIME, startTime)
    }

    fun setAdFreeExpiredTime(context: Context?, expiredTime: String) {
        PreferenceStore.putString(context, IabValue.PREFER_ADFREE_EXPIREDTIME, expiredTime)
    }
}
