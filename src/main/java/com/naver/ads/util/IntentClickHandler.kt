/*
 * Opens click-through URLs with ACTION_VIEW intents, trying them in order and returning true at
 * the first that starts. A URL whose launch throws is logged and skipped. When all fail, or none
 * are given, it returns false.
 */
package com.naver.ads.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import ads.services.NaverAdsLogger

// Intent 로는 기본 동작만 처리합니다. 필요한 경우 더 처리하고 싶으면 직접 구현해 주세요.
internal class IntentClickHandler : ClickHandler {
    companion object {
        val LOG_TAG = IntentClickHandler::class.java.simpleName
        const val EXTRA_SERVICE_CODE = "serviceCode"
        const val VALUE_NAS = "nas"
    }

    override fun openClickThrough(context: Context, vararg clickThroughs: String): Boolean {
        for (clickThrough in clickThroughs) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(clickThrough))
                // Tags every intent with the serviceCode extra set to "nas".
                intent.putExtra(EXTRA_SERVICE_CODE, VALUE_NAS) // Service Code : NAS
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                return true
            } catch (e: Exception) {
                NaverAdsLogger.warn(LOG_TAG, e.message)
            }
        }
        return false
    }
}
