package com.zenvitec.buzzad.benefit.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface

/** Opens the landing page in the device's browser. */
class DefaultLauncher : Launcher {
    override fun launch(
        context: Context,
        launchInfo: LaunchInfo,
        listener: Launcher.LauncherEventListener?,
        javascriptInterfaces: MutableList<Class<out BuzzAdJavascriptInterface>>?
    ) {
        val intent = Intent(Intent.ACTION_VIEW, launchInfo.uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
            listener?.onLandingSucceeded(this, launchInfo)
        } catch (e: ActivityNotFoundException) {
            listener?.onLandingFailed(this, launchInfo, Launcher.Status.NO_ACTIVITY)
        }
    }
}
