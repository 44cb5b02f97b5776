package com.telsarix.v3mobilesecurity.donotdisturb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the scheduled start and end alarms of the time-based do-not-disturb schedule: turns
 * DND on or off, sets the alarm for the next occurrence and asks the screens to refresh.
 */
public class DNDAlarmBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        DoNotDisturbManager manager = DoNotDisturbManager.getInstance();
        if (!DoNotDisturbManager.ACTION_START_DND.equals(action) && !DoNotDisturbManager.ACTION_END_DND.equals(action)) {
            return;
        }
        if (manager.isScheduleEnabled(context) && manager.getScheduleType(context) == DoNotDisturbManager.TYPE_TIME) {
            manager.setDndEnabledNow(context, DoNotDisturbManager.ACTION_START_DND.equals(action));
            // Each alarm is one-shot, so the next one is set here.
            manager.scheduleDndAction(context, action);
        }
        context.sendBroadcast(new Intent(DoNotDisturbManager.ACTION_UPDATE_UI), "com.telsarix.v3mobilesecurity.soda.APP_PERMISSION");
    }
}
