/*
 * Holds the flashlight's shared static state and decides how a torch command is carried out.
 * registerCameraCallbacks must run first: it picks the back camera id and registers the torch and
 * availability callbacks, which keep torchOn and the stored state in step with that camera.
 * handleTorchCommand turns the torch off directly. To turn it on where a light sensor exists, it
 * first samples ambient light for one second and leaves the torch off when the reading reaches the
 * sensor's maximum range.
 */
package com.telsarix.v3mobilesecurity.flashlight;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

public class FlashlightController {
    static final int MODE_OFF = 0;
    static final int MODE_ON = 1;
    /**
     * Set by CameraAvailabilityCallback to whether the back camera is available; getTorchState
     * treats false as unusable.
     */
    static boolean torchOn = false;
    /**
     * Legacy Camera index of the first back-facing camera, also used as the camera2 id string by
     * TorchController and isFlashCamera; it stays 0 if no back camera is found.
     */
    static int backCameraId = 0;
    /**
     * Latest light-sensor verdict; it is not reset between measurements and is read by
     * finishSensorWatch when the sampling window ends.
     */
    private static boolean ambientBright = false;

    static void setAmbientBright(boolean bright){
        ambientBright = bright;
    }

    private static void findBackCameraId() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraNum = 0;

        // A failure while counting is ignored, which leaves cameraNum at 0 and backCameraId
        // unchanged.
        try {
            cameraNum = Camera.getNumberOfCameras();
        } catch (Exception e) {
        }

        for(int i = 0 ; i < cameraNum ; i++) {
            try {
                Camera.getCameraInfo(i, cameraInfo);
                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backCameraId = i;
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns 0 when the torch is usable, 1 when the CAMERA permission is missing and 2 when the
     * back camera is unavailable. The permission check comes first, so without the permission the
     * result is 1 whatever torchOn holds.
     */
    static int getTorchState(Context context) {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return 1;
        }
        return torchOn?0:2;
    }

    /**
     * Only the off path passes on TorchController's 0 or -1; the on path returns -1 in every case.
     */
    static int handleTorchCommand(Context context, int mode) {
        if (mode == FlashlightController.MODE_OFF) {
            return TorchController.setTorchMode(context, false);
        }

        if (mode == FlashlightController.MODE_ON) {
            // 조도 센서가 없을 때만 바로 켜고, 있으면 센서 측정 후 finishSensorWatch에서 처리한다.
            if (!FlashlightController.startLightSensor(context)) {
                // A failed switch-on is followed by an explicit off command.
                if (TorchController.setTorchMode(context, true) == -1) {
                    FlashlightController.handleTorchCommand(context, FlashlightController.MODE_OFF);
                }
            }
        }

        return -1;
    }

    /**
     * Compares against the decimal form of backCameraId: with backCameraId 0, only the id "0"
     * matches.
     */
    static boolean isFlashCamera(String id) {
        if(id.equals(Integer.toString(backCameraId))) {
            return true;
        }
        return false;
    }

    private static void finishSensorWatch(Context context, SensorManager sensorManager, SensorEventListener listener) {
        if(!ambientBright) {
            if(TorchController.setTorchMode(context, true) == -1) {
                FlashlightController.handleTorchCommand(context, FlashlightController.MODE_OFF);
            }
        } else {
            FlashlightController.handleTorchCommand(context, FlashlightController.MODE_OFF);
        }

        // The listener is removed only here, after the one-second window.
        sensorManager.unregisterListener(listener);
    }

    public static void registerCameraCallbacks(Context context) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        if(cameraManager == null) {
            return;
        }

        FlashlightController.findBackCameraId();

        try {
            // With a null handler, the callbacks run on the calling thread's looper; registration
            // failures are ignored.
            cameraManager.registerTorchCallback(new TorchModeCallback(), null);
        } catch (Exception e) {
        }

        try {
            cameraManager.registerAvailabilityCallback(new CameraAvailabilityCallback(), null);
        } catch (Exception e) {
        }
    }

    private static boolean startLightSensor(Context context) {
        SensorManager smManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (smManager == null) {
            return false;
        }

        Sensor sensor = smManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        if (sensor == null) {
            return false;
        }

        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                if(sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT) {
                    // A reading at or above getMaximumRange counts as bright: with a maximum range
                    // of 1000, a value of 1000 marks bright and 999 does not. Only the last event
                    // before the timer ends counts.
                    if(sensorEvent.values[0] >= sensorEvent.sensor.getMaximumRange()) {
                        setAmbientBright(true);
                    } else {
                        setAmbientBright(false);
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        smManager.registerListener(listener,
                sensor, SensorManager.SENSOR_DELAY_UI);

        // new Handler() binds to the calling thread's Looper, so the calling thread needs one.
        // After 1000 ms, finishSensorWatch turns the torch on or off from ambientBright, and if no
        // event arrived in that time, the earlier measurement's value decides.
        new Handler().postDelayed(() -> {
            FlashlightController.finishSensorWatch(context, smManager, listener);
        }, 1000);

        return true;
    }
}
