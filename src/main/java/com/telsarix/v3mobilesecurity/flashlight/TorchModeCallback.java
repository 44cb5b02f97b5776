/*
 * Mirrors the back camera's torch state into pref_flashlight_state, then refreshes the flashlight
 * widgets and notifies StaticService, all through the application instance. Events for other
 * camera ids are ignored.
 */
package com.telsarix.v3mobilesecurity.flashlight;

import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;

import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp;
import com.telsarix.v3mobilesecurity.service.StaticService;
import com.telsarix.v3mobilesecurity.widget.WidgetUpdater;

public class TorchModeCallback extends CameraManager.TorchCallback {
    /**
     * FlashLightReceiver reads the stored value to decide which way the next toggle goes.
     */
    private void applyTorchState(boolean enabled) {
        PreferenceStore.putBoolean(V3MobileSecurityApp.Companion.getApp(), "pref_flashlight_state", enabled);
        WidgetUpdater.updateFlashlightWidgets(V3MobileSecurityApp.Companion.getApp());
        StaticService.notifyStateChanged(V3MobileSecurityApp.Companion.getApp());
    }

    @Override
    public void onTorchModeChanged(@NonNull String id, boolean enabled) {
        super.onTorchModeChanged(id, enabled);
        if(!FlashlightController.isFlashCamera(id)) {
            return;
        }
        applyTorchState(enabled);
    }

    @Override
    public void onTorchModeUnavailable(@NonNull String id) {
        super.onTorchModeUnavailable(id);
        if(!FlashlightController.isFlashCamera(id)) {
            return;
        }
        // An unavailable torch is stored as off, so the next widget or quick-panel toggle tries to
        // turn it on.
        applyTorchState(false);
    }
}
