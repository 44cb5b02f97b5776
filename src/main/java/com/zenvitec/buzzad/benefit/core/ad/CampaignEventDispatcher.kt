package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase

/** Sends an ad's impression and click events to the reward server. */
class CampaignEventDispatcher {
    fun requestImpression(url: String) {
        BuzzAdBenefitBase.getInstance().core.requestQueue.add(ImpressionRequest(url))
    }

    fun requestClickBeacon(url: String) {
        BuzzAdBenefitBase.getInstance().core.requestQueue.add(ClickBeaconRequest(url))
    }
}
