package com.telsarix.v3mobilesecurity.flashlight;

import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;

/**
 * torchOn follows the availability of the back camera only. getTorchState reports 2 while that
 * camera is unavailable.
 */
public class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
    @Override
    public void onCameraAvailable(@NonNull String str) {
        super.onCameraAvailable(str);
        if(FlashlightController.isFlashCamera(str)) {
            FlashlightController.torchOn = true;
        }
    }

    @Override
    public void onCameraUnavailable(@NonNull String str) {
        super.onCameraUnavailable(str);
        if(FlashlightController.isFlashCamera(str)) {
            FlashlightController.torchOn = false;
        }
    }
}
