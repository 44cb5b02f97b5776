/*
 * Runs the DND feature as a one-shot task of StaticService: once added, it mutes the ringer if DND
 * is on, arms the alarms or Wi-Fi receiver for an enabled schedule, and listens for ringer-mode
 * changes and the ACTION_CHANGE_DND broadcast. A ringer change away from silent while DND is on,
 * not made by the manager, opens a warning dialog. A DND change request is checked with the
 * proximity sensor for half a second, and DND is toggled only if the sensor reads far. All state
 * is static and shared across the process.
 */
package com.telsarix.v3mobilesecurity.donotdisturb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.service.ScanTask;
import com.telsarix.v3mobilesecurity.service.StaticService;

public class RingerModeController implements ScanTask {
    public static RingerModeController instance;

    /**
     * Set when activate arms an enabled schedule; while true, activate returns at once until
     * deactivate clears it.
     */
    private static boolean scheduleActive;
    private static boolean proximityFar;
    private static SensorEventListener proximityListener;
    private static Handler proximityHandler;
    /**
     * Holds -1 until the first broadcast, so that broadcast always counts as a change.
     */
    private static int lastRingerMode = -1;
    private static BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                // Reads -1 when the extra is absent.
                int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
                if (getLastRingerMode() != mode) {
                    setLastRingerMode(mode);
                    if (DoNotDisturbManager.getInstance().isDndEnabledNow(context)) {
                        // Warn only when the user, not this app, left silent mode
                        if (getLastRingerMode() != AudioManager.RINGER_MODE_SILENT && !DoNotDisturbManager.getInstance().ringerChangedByDnd) {
                            showWarning(context);
                        }
                        // The flag is cleared only while DND is on; with DND off, a flag set by
                        // toggleRingerMute stays until a later change under DND.
                        DoNotDisturbManager.getInstance().ringerChangedByDnd = false;
                    }
                }
            } else if (action.equals(DoNotDisturbManager.ACTION_CHANGE_DND)) {
                handleDndChange(context);
            }
        }
    };

    private RingerModeController() {
    }

    static int getLastRingerMode() {
        return lastRingerMode;
    }

    static void setProximityFar(boolean far) {
        proximityFar = far;
    }

    static void setLastRingerMode(int mode) {
        lastRingerMode = mode;
    }

    static void handleDndChange(Context context) {
        startProximitySensor(context);
    }

    static void showWarning(Context context) {
        showWarningDialog(context);
    }

    // Toggles DND only if nothing covers the proximity sensor shortly after the request
    private static void startProximitySensor(final Context context) {
        // Starts as near, so only a far reading within the window allows the toggle. A restart
        // drops the earlier listener and its pending stop.
        proximityFar = false;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximitySensor != null) {
            if (proximityListener != null) {
                sensorManager.unregisterListener(proximityListener);
                proximityHandler.removeCallbacksAndMessages(null);
            }
            proximityListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                        // A reading at the sensor's maximum range counts as far and anything below
                        // as near.
                        if (event.values[0] >= event.sensor.getMaximumRange()) {
                            setProximityFar(true);
                        } else {
                            setProximityFar(false);
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
            // A Handler built without a looper uses the calling thread's looper; after 500 ms the
            // stop step decides.
            proximityHandler = new Handler();
            proximityHandler.postDelayed(() -> stopProximitySensor(context), 500);
        } else {
            // Without a proximity sensor the stored flag is inverted at once.
            boolean enabled = !PreferenceStore.getBoolean(context, "dnd_enable_now", false);
            DoNotDisturbManager.getInstance().setDndEnabledNow(context, enabled);
        }
    }

    private static void stopProximitySensor(Context context) {
        if (proximityFar) {
            // The stored flag is inverted rather than the effective state, so a flag reset by the
            // permission check turns DND on again.
            boolean enabled = !PreferenceStore.getBoolean(context, "dnd_enable_now", false);
            DoNotDisturbManager.getInstance().setDndEnabledNow(context, enabled);
        }
        proximityFar = false;
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(proximityListener);
        proximityListener = null;
    }

    private static void activate(Context context) {
        if (scheduleActive) {
            return;
        }

        int ringerMode = PreferenceStore.getInt(context, "dnd_ringtone", -1);
        if (DoNotDisturbManager.getInstance().isDndEnabledNow(context)) {
            // Muting saves the current mode, then saveRingerMode overwrites it with the earlier
            // stored value, so a restore returns to the mode from before DND rather than silent.
            DoNotDisturbManager.getInstance().toggleRingerMute(context, true);
            DoNotDisturbManager.getInstance().saveRingerMode(context, ringerMode);
        }

        if (DoNotDisturbManager.getInstance().isScheduleEnabled(context)) {
            scheduleActive = true;
            if (DoNotDisturbManager.getInstance().getScheduleType(context) == 0) {
                DoNotDisturbManager.getInstance().scheduleDndAction(context, DoNotDisturbManager.ACTION_START_DND);
                DoNotDisturbManager.getInstance().scheduleDndAction(context, DoNotDisturbManager.ACTION_END_DND);
            } else {
                DoNotDisturbManager.getInstance().registerWifiReceiver(context);
            }
        }

        // The ringer receiver is registered on each activation, with or without a schedule.
        registerRingerReceiver(context);
    }

    private static void registerRingerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction(DoNotDisturbManager.ACTION_CHANGE_DND);
        // Not exported, and it accepts only senders holding the app's permission.
        ContextCompat.registerReceiver(context.getApplicationContext(), ringerReceiver, filter, "com.telsarix.v3mobilesecurity.soda.APP_PERMISSION", null, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private static void showWarningDialog(Context context) {
        Intent intent = new Intent(context, DNDWarningDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    public static RingerModeController getInstance(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            return null;
        }

        if (instance == null) {
            instance = new RingerModeController();
        }

        // Activation runs only when addOneShotTask returns true.
        if (StaticService.addOneShotTask(context, instance)) {
            activate(context);
        }

        return instance;
    }

    public static void deactivate(Context context) {
        scheduleActive = false;
        if (DoNotDisturbManager.getInstance().getScheduleType(context) == 0) {
            DoNotDisturbManager.getInstance().cancelAlarms(context);
        } else {
            DoNotDisturbManager.getInstance().unregisterWifiReceiver(context);
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; ignoring it lets deactivate run more than once.
            context.getApplicationContext().unregisterReceiver(ringerReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onEvent(Context ctx, int changeStatus) {
        // Status 1 only deactivates; 4 also restores the ringer and removes the task; 0 and 2 run
        // getInstance again, which activates when the task is added anew. Other values are
        // ignored.
        switch (changeStatus) {
            case 1:
                deactivate(ctx);
                break;
            case 4:
                DoNotDisturbManager.getInstance().toggleRingerMute(ctx, false);
                if (instance != null) {
                    StaticService.removeOneShotTask(ctx, instance);
                }
                deactivate(ctx);
                break;
            case 0:
            case 2:
                getInstance(ctx);
                break;
        }
    }
}
