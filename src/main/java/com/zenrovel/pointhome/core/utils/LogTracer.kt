package com.zenrovel.pointhome.core.utils

import android.util.Log
import com.zenrovel.pointhome.PointHomeSDK

/** The PointHome SDK's log: written only while the app has the trace on (PointHomeSDK.setLogTrace). */
object LogTracer {
    private const val TAG = "PointHome"

    fun d(message: () -> String) {
        if (PointHomeSDK.logTraceValue) Log.d(TAG, message())
    }

    fun e(message: () -> String) {
        if (PointHomeSDK.logTraceValue) Log.e(TAG, message())
    }
}
