package com.zenvitec.buzzad.benefit.presentation.common

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.ClickBeaconRequest
import com.zenvitec.buzzad.benefit.core.ad.ImpressionRequest
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener

/** Sends a shown campaign's impression and click events, for views that draw the campaign themselves. */
class CampaignInteractor(private val context: Context) {

    fun impress(impressionUrls: Collection<String>) {
        val requestQueue = BuzzAdBenefit.getInstance().core.requestQueue
        impressionUrls.forEach { requestQueue.add(ImpressionRequest(it)) }
    }

    fun callClickBeacons(clickBeacons: Collection<String>) {
        val requestQueue = BuzzAdBenefit.getInstance().core.requestQueue
        clickBeacons.forEach { requestQueue.add(ClickBeaconRequest(it)) }
    }

    /** Calls the campaign's click beacons, then lets the click go on. */
    fun click(nativeCampaign: NativeCampaign?, continueListener: ContinueListener) {
        nativeCampaign?.let { callClickBeacons(it.clickBeacons) }
        continueListener.onContinue()
    }
}
