package com.zenvitec.buzzad.benefit.pop

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal

/**
 * Shows the unit's Pop again when the user unlocks the device (PopControlService registers it for
 * ACTION_USER_PRESENT), as long as the app may still draw over other apps.
 */
class PopReceiver(private val service: PopControlService, private val unitId: String) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_USER_PRESENT || !service.hasOverlayPermission()) {
            return
        }
        val component = BuzzAdPopInternal.getComponent()
        if (component.popConfig().unitId == unitId) {
            component.showPopUseCase().showPop()
        }
    }
}
