package com.zenvitec.buzzad.benefit.presentation.common

import android.content.Context
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener

/**
 * Sends a shown campaign's impression and click events through the dispatcher, for views that
 * draw the campaign themselves.
 */
class CampaignInteractor(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val campaignEventDispatcher: CampaignEventDispatcher,
    @Suppress("UNUSED_PARAMETER") launcher: Launcher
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
}
