/*
 * Decides whether a video may start playing by itself. isAutoPlayAvailable first rejects disabled,
 * participated, finished or hidden videos, and only then reads Wi-Fi and screen state to apply the
 * AutoPlayType.
 */
package com.zenvitec.buzzvideo.util

import android.content.Context

import com.zenvitec.buzzvideo.redux.AutoPlayType

import javax.inject.Inject

class AutoPlayChecker @Inject constructor() {
    private fun isAutoPlayAllowed(
        autoPlayType: AutoPlayType,
        isWifi: Boolean,
        isScreenOn: Boolean
    ): Boolean {
        if (!isScreenOn) {
            return false
        }
        // For example, EnabledOnWifi on a mobile network gives false, and any type other than the
        // two listed below also gives false.
        return when (autoPlayType) {
            AutoPlayType.EnabledAlways -> true
            AutoPlayType.EnabledOnWifi -> isWifi
            else -> false
        }
    }

    fun isAutoPlayAvailable(
        context: Context,
        autoPlayEnabled: Boolean,
        autoPlayType: AutoPlayType,
        participated: Boolean,
        videoFinished: Boolean,
        visible: Boolean
    ): Boolean {
        return when {
            !autoPlayEnabled -> false
            participated -> false
            videoFinished -> false
            !visible -> false
            else -> isAutoPlayAllowed(autoPlayType, Utils.isWifi(context), Utils.isScreenOn(context))
        }
    }
}
