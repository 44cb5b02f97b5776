/*
 * Switches the back camera's torch through camera2. It returns 0 on success and -1 when there is
 * no CameraManager, when the legacy camera count is zero or less, or when any exception is thrown.
 */
package com.telsarix.v3mobilesecurity.flashlight;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;

class TorchController {

    static int setTorchMode(Context context, boolean turnOn) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        if (cameraManager == null) {
            return -1;
        }

        try {
            int cameraNumber = Camera.getNumberOfCameras();
            if (cameraNumber <= 0) {
                return -1;
            }
            cameraManager.setTorchMode(Integer.toString(FlashlightController.backCameraId), turnOn);

            return 0;
        } catch (Exception e) {
        }

        return -1;
    }
}
