/*
 * Mirrors the availability of the back camera into FlashlightController.torchOn: it becomes true
 * when that camera is available and false when it is unavailable, and other camera ids are
 * ignored.
 */
package com.telsarix.v3mobilesecurity.flashlight;

import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;

public class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
    @Override
    public void onCameraAvailable(@NonNull String cameraId) {
        super.onCameraAvailable(cameraId);
        if(FlashlightController.isFlashCamera(cameraId)) {
            // getTorchState reads this flag, and while it is false it reports state 2, which opens
            // the error screen.
            FlashlightController.torchOn = true;
        }
    }

    @Override
    public void onCameraUnavailable(@NonNull String cameraId) {
        super.onCameraUnavailable(cameraId);
        if(FlashlightController.isFlashCamera(cameraId)) {
            FlashlightController.torchOn = false;
        }
    }
}
