package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.BuzzAdBenefit

/** Sends an ad's impression and click beacons to their urls. */
class CampaignEventDispatcher {
    fun requestImpression(url: String) {
        BuzzAdBenefit.getInstance().core.requestQueue.add(ImpressionRequest(url))
    }

    fun requestClickBeacon(url: String) {
        BuzzAdBenefit.getInstance().core.requestQueue.add(ClickBeaconRequest(url))
    }
}
