package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface

/** Opens an ad's or article's landing page. */
interface Launcher {
    fun launch(context: Context, launchInfo: LaunchInfo) = launch(context, launchInfo, null)
    fun launch(context: Context, launchInfo: LaunchInfo, listener: LauncherEventListener?) =
        launch(context, launchInfo, listener, null)
    fun launch(
        context: Context,
        launchInfo: LaunchInfo,
        listener: LauncherEventListener?,
        javascriptInterfaces: MutableList<Class<out BuzzAdJavascriptInterface>>?
    )

    enum class Status { NO_ACTIVITY }

    interface LauncherEventListener {
        fun onLandingSucceeded(launcher: Launcher, launchInfo: LaunchInfo)
        fun onLandingFailed(launcher: Launcher, launchInfo: LaunchInfo, errorCode: Status)
        fun onOtherAppLaunched(launcher: Launcher, launchInfo: LaunchInfo)
    }
}
