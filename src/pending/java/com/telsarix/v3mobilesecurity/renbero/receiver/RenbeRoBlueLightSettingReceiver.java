/*
 * Handles the scheduled auto-start and auto-end broadcasts for the screen filter. A broadcast acts
 * only if it arrives close to the time stored in preferences, and then it asks RenbeRoAccService
 * to run command 1. Auto-start also writes menu value 91, and auto-end acts only when that value
 * is still stored, so it ends only a filter the schedule started. Alarms are registered again
 * after every broadcast, whatever its action.
 */
package com.telsarix.v3mobilesecurity.renbero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telsarix.v3mobilesecurity.main.AppConfig;
import com.telsarix.v3mobilesecurity.main.PreferenceHelper;
import com.telsarix.v3mobilesecurity.renbero.ScreenFilterState;
import com.telsarix.v3mobilesecurity.renbero.service.RenbeRoAccService;

public class RenbeRoBlueLightSettingReceiver extends BroadcastReceiver {
    /**
     * The broadcast counts as on time when now is within five AppConfig.TIME_UNIT_MILLIS of the
     * stored hour and minute, early or late, so a broadcast outside that window does nothing.
     */
    private boolean isWithinSchedule(int hour, int minute) {
        long alarmTimeMs = ScreenFilterState.getAlarmTimeMillis(hour, minute);
        return Math.abs(System.currentTimeMillis() - alarmTimeMs) <= AppConfig.TIME_UNIT_MILLIS * 5L;
    }

    private void startAccCommand(Context context) {
        Intent intent = new Intent(context, RenbeRoAccService.class);
        intent.putExtra("extra_key_command", 1);
        context.startService(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        SharedPreferences sp = PreferenceHelper.getPreferences(context);
        boolean isRunning = sp.getBoolean("pref_renbero_state", false);
        switch (action) {
            case "com.telsarix.v3mobilesecurity.renbero.AUTO_START": {
                if(isRunning == false) {
                    // With nothing stored, the start time falls back to hour 17, minute 0, and the
                    // end time to hour 6, minute 0.
                    if (isWithinSchedule(sp.getInt("pref_renbero_auto_start_time_H", 17), sp.getInt("pref_renbero_auto_start_time_M", 0))) {
                        PreferenceHelper.putInt(context, "pref_renbero_menu_value", 91);
                        startAccCommand(context);
                    }
                }
                break;
            }
            case "com.telsarix.v3mobilesecurity.renbero.AUTO_END": {
                if(isRunning == true && sp.getInt("pref_renbero_menu_value", 90) == 91) {
                    if (isWithinSchedule(sp.getInt("pref_renbero_auto_end_time_H", 6), sp.getInt("pref_renbero_auto_end_time_M", 0))) {
                        PreferenceHelper.putBoolean(context, "pref_renbero_auto_end_command", true);
                        startAccCommand(context);
                    }
                }
                break;
            }
            default:
                break;
        }

        // Runs for every action, including unknown ones and broadcasts that were skipped.
        ScreenFilterState.registerAlarms(context);
    }
}
