// Stand-in for the PointHome SDK's slider builder (not served here): no slider is built, every
// build request fails with PointHomeError.NOT_AVAILABLE.
package com.zenrovel.pointhome.builder

import android.app.Activity
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import org.json.JSONObject

interface DashboardStateListener {
    fun dashboardClose(caller: PointHomeSDK.CallResource)
    fun dashboardOpen(caller: PointHomeSDK.CallResource)
    fun openFail(reason: PointHomeError)
}

interface IBuilderCallback {
    fun onBuildCompleted(builder: PointHomeSlider)
    fun onBuildFailed(reason: PointHomeError)
}

abstract class PointHomeSlider {
    abstract fun dashboardOpen()
    abstract fun dashboardClose()
    abstract fun setDashboardStateListener(listener: DashboardStateListener?)
    abstract fun sendMessage(message: JSONObject)
}

object PointHomeService {
    fun pointHomeBuilder(context: Activity, callback: IBuilderCallback) {
        callback.onBuildFailed(PointHomeError.NOT_AVAILABLE)
    }
}
