package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface
import com.zenvitec.buzzad.benefit.presentation.LaunchInfo
import com.zenvitec.buzzad.benefit.presentation.Launcher

/**
 * Opens the landing page as a card (CardViewLandingFragment, tag "CardViewFragment") in the view
 * [containerId] of the screen that asks; without such a screen the landing fails.
 */
class CardViewLauncher : Launcher {
    var containerId: Int = 0

    override fun launch(
        context: Context,
        launchInfo: LaunchInfo,
        listener: Launcher.LauncherEventListener?,
        javascriptInterfaces: MutableList<Class<out BuzzAdJavascriptInterface>>?,
    ) {
        val activity = context as? FragmentActivity
        if (activity == null || activity.findViewById<android.view.View>(containerId) == null) {
            listener?.onLandingFailed(this, launchInfo, Launcher.Status.NO_ACTIVITY)
            return
        }
        activity.supportFragmentManager.beginTransaction()
            .add(containerId, CardViewLandingFragment.newInstance(launchInfo.uri.toString()), "CardViewFragment")
            .addToBackStack(null)
            .commit()
        listener?.onLandingSucceeded(this, launchInfo)
    }
}
