/*
 * Handles the widget and quick-panel flashlight actions. After a short vibration and a check that
 * the device has a camera flash, it sends an analytics label, closes system dialogs on older
 * Android versions and toggles the torch based on the last state stored in pref_flashlight_state.
 * toggleFlashlight asks FlashlightController whether the torch can be used, then either sends the
 * command or opens the permission or error screen.
 */
package com.telsarix.v3mobilesecurity.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.utils.VibrationHelper;

public class FlashLightReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Context appcontext = context.getApplicationContext();
        if (appcontext == null) {
            appcontext = context;
        }
        String action = intent.getAction();
        // A null action returns before the vibration, so such an intent has no visible effect.
        if (action == null) {
            return;
        }

        VibrationHelper vibrationHelper = new VibrationHelper(appcontext);
        // The vibration comes before the flash check, so a device without a flash still gives this
        // feedback along with the toast.
        vibrationHelper.vibrate(50L);
        if (!context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            Toast.makeText(context, context.getString(R.string.NO_FLASH_MESSAGE), Toast.LENGTH_SHORT).show();
            return;
        }

        if (action.equals("vms_action_widget_flashlight")) {
            AnalyticsLabels analytics = new AnalyticsLabels();
            analytics.getNullLabel().getWidgetRun().getFlashlightLabel().getV365Page().send(appcontext);
            // CLOSE_SYSTEM_DIALOGS, which collapses the notification shade, is sent only below
            // Android 12, since the platform restricts apps from sending it from that version on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                appcontext.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            }
            // The stored value is the torch's last reported state, written by TorchModeCallback.
            toggleFlashlight(appcontext, PreferenceStore.getBoolean(appcontext, "pref_flashlight_state", false));
        } else if(action.equals("vms_action_quick_flashlight")) {
            new AnalyticsLabels().getNullLabel().getQuickRun().getFlashlightRun().getV365Page().send(appcontext);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                appcontext.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            }
            toggleFlashlight(appcontext, PreferenceStore.getBoolean(appcontext, "pref_flashlight_state", false));
        }
    }

    /**
     * changeState is the current stored state, so it is inverted: true maps to MODE_OFF (0) and
     * false to MODE_ON (1). The method returns the command's result, or -1 when it opens a screen
     * instead.
     */
    private int toggleFlashlight(Context context, boolean changeState) {
        int iTurnOff = changeState ? 0 : 1;
        int torchState = FlashlightController.getTorchState(context);

        int ret = -1;
        if (torchState != 0) {
            if (torchState == 1) {
                final Intent intent = new Intent(context, FLPermissionActivity.class);
                // NEW_TASK is required because a receiver's context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(context.getPackageName());
                context.startActivity(intent);
                return ret;
            }
            if (torchState == 2) {
                final Intent intent = new Intent(context, FLErrorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(context.getPackageName());
                context.startActivity(intent);
                return ret;
            }
        } else {
            return FlashlightController.handleTorchCommand(context, iTurnOff);
        }
        return ret;
    }
}
