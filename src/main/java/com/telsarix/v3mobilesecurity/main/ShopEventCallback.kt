/*
 * Handles shop-event callbacks from the web dialog: while the activity is reachable, it shows the
 * event as a floating view or a dialog, then sends a shopEvent analytics event with the manager's
 * sequence number.
 */
package com.telsarix.v3mobilesecurity.main

import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventDialog
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventMgr
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels

/**
 * Shop 이벤트 콜백 구현 (TelsarixShopEventDialog.CallbackFromWeb)
 */
class ShopEventCallback(
    private val activity: MainActivity
) : TelsarixShopEventDialog.CallbackFromWeb {
    override fun onCallbackFromWeb(dialog: TelsarixShopEventDialog, url: String, adType: Int) {
        activity.activityRef?.get()?.let { activityInstance ->
            if (adType == 1) {
                // adType 1 selects the floating display; any other value uses the dialog.
                activityInstance.showShopFloatingEvent(url)
            } else {
                activityInstance.showShopEventDialog(dialog, url)
            }
            AnalyticsLabels()
                .nullLabel
                .update
                .withLabel("shopEvent")
                .withValue(TelsarixShopEventMgr.seqNum)
                .send(activity)
        }
    }
}
