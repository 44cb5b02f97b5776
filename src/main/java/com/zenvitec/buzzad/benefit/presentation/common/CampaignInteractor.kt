package com.zenvitec.buzzad.benefit.presentation.common

import android.content.Context
import android.net.Uri
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.presentation.LaunchInfo
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener

/**
 * Sends a shown campaign's impression and click events through the dispatcher, for views that
 * draw the campaign themselves, and opens its landing with the launcher.
 */
class CampaignInteractor(
    private val context: Context,
    private val campaignEventDispatcher: CampaignEventDispatcher,
    private val launcher: Launcher
) {
    fun impress(impressionUrls: Collection<String>) {
        impressionUrls.forEach { campaignEventDispatcher.requestImpression(it) }
    }

    fun callClickBeacons(clickBeacons: Collection<String>) {
        clickBeacons.forEach { campaignEventDispatcher.requestClickBeacon(it) }
    }

    /** Calls the campaign's click beacons, then lets the click go on. */
    fun click(nativeCampaign: NativeCampaign?, continueListener: ContinueListener) {
        nativeCampaign?.let { callClickBeacons(it.clickBeacons) }
        continueListener.onContinue()
    }

    /** Opens the landing at [url] of the campaign with the launcher. */
    fun open(
        url: String,
        nativeCampaign: NativeCampaign?,
        listener: Launcher.LauncherEventListener?,
        javascriptInterfaces: MutableList<Class<out BuzzAdJavascriptInterface>>?,
    ) {
        val launchInfo = LaunchInfo.Builder(Uri.parse(url)).unitId(nativeCampaign?.unitId)
            .ad((nativeCampaign as? NativeAd)?.ad).article((nativeCampaign as? NativeArticle)?.article).build()
        launcher.launch(context, launchInfo, listener, javascriptInterfaces)
    }
}
