/*
 * Keeps the process-wide do-not-disturb settings in PreferenceStore and puts them into effect: an
 * "enable now" flag, a schedule flag, schedule days, start and end times, the schedule type, and
 * exception lists of phone numbers and Wi-Fi names. Turning DND on saves the current ringer mode
 * and switches to silent, and turning it off restores the saved mode. A time schedule uses exact
 * alarms that fire DNDAlarmBroadCastReceiver with a start or end action, each set for the next
 * enabled day whose time is still ahead. A Wi-Fi schedule uses a registered WifiStateReceiver
 * instead. Lists are stored as strings with a colon after each entry, and the exception sets are
 * cached in memory after their first load, with the add and remove methods updating both cache and
 * storage.
 */
package com.telsarix.v3mobilesecurity.donotdisturb;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.service.StaticService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * A single-constant enum serves as the process-wide instance, so the cached sets, the alarm
 * manager and the Wi-Fi receiver field are shared by every caller of getInstance.
 */
public enum DoNotDisturbManager {
    INSTANCE;

    public static final String DEFAULT_END_TIME = "07:00";
    public static final String DEFAULT_START_TIME = "22:00";
    public static final int TYPE_TIME = 0;
    public static final int TYPE_WIFI = 1;
    public static final String ACTION_START_DND = "action_start_dnd";
    public static final String ACTION_END_DND = "action_end_dnd";
    public static final String ACTION_UPDATE_UI = "action_update_ui";
    public static final String ACTION_CHANGE_DND = "action_change_dnd";
    public static final String SEPARATOR = ":";

    /**
     * Set just before this class changes the ringer mode, so the ringer-mode receiver can tell
     * these changes from the user's; that receiver clears it again while DND is on.
     */
    public static boolean ringerChangedByDnd = false;

    private AlarmManager alarmManager;
    /**
     * Loaded lazily from "dnd_exception_num" by getExceptionNumbers and null until then.
     */
    private Set<String> exceptionNumbers;
    /**
     * Loaded lazily from "dnd_exception_wifi" by getExceptionWifis and null until then.
     */
    private Set<String> exceptionWifis;
    /**
     * -1 means no mode has been saved in this process. getSavedRingerMode then falls back to the
     * stored mode, or to the current mode if none is stored.
     */
    public int savedRingerMode = -1;
    /**
     * Holds the receiver while a Wi-Fi schedule is registered; null means none, which lets
     * unregisterWifiReceiver skip a second unregister.
     */
    private WifiStateReceiver wifiReceiver = null;

    public static final String[] SPECIAL_DEVICE_MODELS = {
            "LG-F800K", "LG-F800L", "LG-F800S",
            "LM-G710N",
            "Pixel 2", "Nexus 6P",
            "TG-L900S", "LGM-V300L", "LGM-V300K", "LGM-V300S", "LM-V350N",
            "SM-N950N", "SM-G965N"
    };

    // Finds the next enabled day (starting at the given position in the day list) whose time has not passed yet.
    private Calendar getNextTriggerCalendar(Context context, String time, int index) {
        Calendar calendar = Calendar.getInstance();
        // Calendar numbers Sunday as 1 through Saturday as 7; Sunday is moved to 8 so a week runs
        // from Monday (2) to Sunday (8).
        int dow = calendar.get(Calendar.DAY_OF_WEEK);
        String[] hourMinute = time.split(SEPARATOR);

        ArrayList<Integer> alarmDays = getAlarmDays(context);
        if (dow == 1) {
            dow = 8;
        }
        int daysToAdd = -1;
        for (; index < alarmDays.size(); index++) {
            // Stored days run from 1 (Monday) to 7 (Sunday), so adding one lines them up with the
            // shifted dow. The scan takes the first listed day not before today, which relies on
            // the list being in ascending order. Example: on Monday (dow 2) with days [1,3,5],
            // stored 1 at index 0 matches and 0 days are added.
            int day = alarmDays.get(index) + 1;
            if (day >= dow) {
                daysToAdd = day - dow;
                calendar.add(Calendar.DAY_OF_WEEK, daysToAdd);
                break;
            }
        }
        if (daysToAdd == -1) {
            // Wraps to the first listed day of next week. Example: Wednesday (dow 4) with first
            // day 1 gives (8-4)+1 = 5 days, which is Monday.
            int daysToNextWeek = (8 - dow) + alarmDays.get(0);
            calendar.add(Calendar.DAY_OF_WEEK, daysToNextWeek);
        }
        // The time must be "hour:minute"; any other shape makes the indexing or Integer.valueOf
        // throw.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourMinute[0].trim()));
        calendar.set(Calendar.MINUTE, Integer.valueOf(hourMinute[1].trim()));
        calendar.set(Calendar.SECOND, 0);

        // If the chosen day is today but its time has passed, the search restarts from the next
        // list position with a fresh calendar. Example: Monday 23:00, start 22:00, days [1,3,5]:
        // index 0 gives today, which is past, and index 1 gives stored 3, day 4, two days ahead,
        // so Wednesday 22:00. After a wrap the index is already past the end, so the retry wraps
        // again to next week's first day.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            return getNextTriggerCalendar(context, time, index + 1);
        }

        return calendar;
    }

    public static DoNotDisturbManager getInstance() {
        return INSTANCE;
    }

    /**
     * READ_PHONE_STATE is needed on every level, notification policy access from N, and CALL_PHONE
     * as well from O. Any missing one clears both enable flags through resetDndSettings, so even a
     * query such as isDndEnabledNow can switch the feature off.
     */
    private boolean hasDndPermissions(Context context) {
        int sdkVer = Build.VERSION.SDK_INT;
        if (sdkVer < Build.VERSION_CODES.N) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                resetDndSettings(context);
                return false;
            }
        } else if (sdkVer < Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                resetDndSettings(context);
                return false;
            }
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && !nm.isNotificationPolicyAccessGranted()) {
                resetDndSettings(context);
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                resetDndSettings(context);
                return false;
            }
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && !nm.isNotificationPolicyAccessGranted()) {
                resetDndSettings(context);
                return false;
            }
        }
        return true;
    }

    private void resetDndSettings(Context context) {
        // Both flags are cleared in one editor and applied asynchronously before StaticService is
        // notified.
        SharedPreferences.Editor editor = PreferenceStore.edit(context);
        editor.putBoolean("dnd_enable_now", false);
        editor.putBoolean("dnd_enable_schedule", false);
        editor.apply();
        StaticService.notifyStateChanged(context);
    }

    private void scheduleAlarm(Context context, PendingIntent pendingIntent, long triggerTimeMillis) {
        // The manager is cached here. cancelAlarms fetches it itself when no alarm has been
        // scheduled in this process yet.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires in Doze too, but only once; a further occurrence needs another
        // scheduleDndAction call.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent);
    }

    public void setDndEnabledNow(Context context, boolean enabled) {
        // Has no effect above Android O, matching isDndEnabledNow and isScheduleEnabled, which
        // report false there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            return;
        }

        // An unchanged value returns early, so repeated calls neither notify the service nor touch
        // the ringer; this also keeps a second mute from saving silent as the mode to restore.
        if (enabled == PreferenceStore.getBoolean(context, "dnd_enable_now", false)) {
            return;
        }
        PreferenceStore.putBoolean(context, "dnd_enable_now", enabled);

        StaticService.notifyStateChanged(context);
        // Without notification policy access from N on, the flag is stored and the service
        // notified, but the ringer mode is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && !nm.isNotificationPolicyAccessGranted()) {
                return;
            }
        }
        if (enabled) {
            toggleRingerMute(context, true);
        } else {
            toggleRingerMute(context, false);
        }
    }

    public void setScheduleEnabled(Context context, boolean enabled) {
        PreferenceStore.putBoolean(context, "dnd_enable_schedule", enabled);

        if (enabled) {
            // Enabling fetches the controller, which adds itself to StaticService and activates
            // when newly added; disabling only stores the flag.
            RingerModeController.getInstance(context);
        }
    }

    public void toggleRingerMute(Context context, boolean mute) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Flagged before setRingerMode so the ringer-mode broadcast this causes is not taken as a
        // user change.
        ringerChangedByDnd = true;
        if (mute) {
            int current = am.getRingerMode();
            // The mode in effect before muting is kept in memory and in "dnd_ringtone", so a later
            // unmute restores it even in a new process.
            getInstance().saveRingerMode(context, current);
            am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else {
            am.setRingerMode(getInstance().getSavedRingerMode(context));
        }
    }

    public void setAlarmDays(Context context, ArrayList<Integer> days) {
        // Each day is followed by the separator, so [1,3,5] becomes "1:3:5:". Both alarms are then
        // rescheduled, and an empty list stores "" and cancels them through scheduleDndAction.
        StringBuilder sb = new StringBuilder();
        for (Integer day : days) {
            sb.append(day);
            sb.append(SEPARATOR);
        }
        PreferenceStore.putString(context, "dnd_alarm_days", sb.toString());
        scheduleDndAction(context, ACTION_START_DND);
        scheduleDndAction(context, ACTION_END_DND);
    }

    public void setScheduleTimes(Context context, String startTime, String endTime) {
        // A null time leaves that stored time and its alarm as they are.
        if (startTime != null) {
            PreferenceStore.putString(context, "dnd_start_time", startTime);
            scheduleDndAction(context, ACTION_START_DND);
        }
        if (endTime != null) {
            PreferenceStore.putString(context, "dnd_end_time", endTime);
            scheduleDndAction(context, ACTION_END_DND);
        }
    }

    public void setScheduleType(Context context, int type) {
        // Only stores the type; applyScheduleType switches between alarms and the Wi-Fi receiver.
        PreferenceStore.putInt(context, "dnd_schedule_type", type);
    }

    public void cancelAlarms(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        if (alarmManager != null) {
            // Built with the same component, action and request code 0 as in scheduleDndAction, so
            // the system matches the scheduled PendingIntents and cancels them; flags do not
            // affect that match.
            Intent intent = new Intent(context, DNDAlarmBroadCastReceiver.class);
            intent.setAction(ACTION_START_DND);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingIntent);

            Intent endIntent = new Intent(context, DNDAlarmBroadCastReceiver.class);
            endIntent.setAction(ACTION_END_DND);
            PendingIntent endPendingIntent = PendingIntent.getBroadcast(context, 0, endIntent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(endPendingIntent);
        }
    }

    public void stopScheduleByType(Context context, int type) {
        if (type == TYPE_TIME) {
            cancelAlarms(context);
        } else {
            unregisterWifiReceiver(context);
        }
    }

    public void unregisterWifiReceiver(Context context) {
        if (wifiReceiver != null) {
            // Unregistered from the application context, which registerWifiReceiver registered it
            // on.
            context.getApplicationContext().unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    public Set<String> addExceptionNumber(Context context, String phoneNumber) {
        // The stored entries are loaded first so the duplicate check covers them.
        if (exceptionNumbers == null) {
            getExceptionNumbers(context);
        }
        boolean added = exceptionNumbers.add(phoneNumber);
        // Only a new number is appended, with a trailing separator in the format
        // getExceptionNumbers parses; a duplicate leaves storage unchanged.
        if (added) {
            String stored = PreferenceStore.getString(context, "dnd_exception_num", "");
            stored = stored + phoneNumber + SEPARATOR;
            PreferenceStore.putString(context, "dnd_exception_num", stored);
        }
        return exceptionNumbers;
    }

    public boolean addExceptionWifi(Context context, String wifiPreferredNetworkId) {
        if (exceptionWifis == null) {
            getExceptionWifis(context);
        }

        // Unlike the number variant, this reports whether the name was new instead of returning
        // the set.
        boolean added = exceptionWifis.add(wifiPreferredNetworkId);
        if (added) {
            String stored = PreferenceStore.getString(context, "dnd_exception_wifi", "");
            stored = stored + wifiPreferredNetworkId + SEPARATOR;
            PreferenceStore.putString(context, "dnd_exception_wifi", stored);
            return true;
        }
        return false;
    }

    public Set<String> removeExceptionNumber(Context context, String phoneNumber) {
        // Works on the cached set, so getExceptionNumbers or addExceptionNumber must have loaded
        // it in this process; the whole string is then rewritten from the set in its iteration
        // order.
        exceptionNumbers.remove(phoneNumber);
        StringBuilder sb = new StringBuilder();
        for (String num : exceptionNumbers) {
            sb.append(num);
            sb.append(SEPARATOR);
        }
        PreferenceStore.putString(context, "dnd_exception_num", sb.toString());
        return exceptionNumbers;
    }

    public Set<String> removeExceptionWifi(Context context, String wifiPreferredNetworkId) {
        // Like removeExceptionNumber, this needs the cached set to be loaded before it rewrites
        // the stored string.
        exceptionWifis.remove(wifiPreferredNetworkId);
        StringBuilder sb = new StringBuilder();
        for (String id : exceptionWifis) {
            sb.append(id);
            sb.append(SEPARATOR);
        }
        PreferenceStore.putString(context, "dnd_exception_wifi", sb.toString());
        return exceptionWifis;
    }

    public int getSavedRingerMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Falls back to the "dnd_ringtone" preference when nothing is held in memory.
        if (savedRingerMode == -1) {
            // RingerModeController.activate may have stored -1, which is no ringer mode.
            int stored = PreferenceStore.getInt(context, "dnd_ringtone", -1);
            return stored == -1 ? am.getRingerMode() : stored;
        }
        return savedRingerMode;
    }

    public ArrayList<Integer> getAlarmDays(Context context) {
        // A missing key is seeded with all seven days, so a fresh install schedules every day; an
        // existing empty string is kept and yields an empty list.
        if (!PreferenceStore.contains(context, "dnd_alarm_days")) {
            PreferenceStore.putString(context, "dnd_alarm_days", "1:2:3:4:5:6:7");
        }

        String stored = PreferenceStore.getString(context, "dnd_alarm_days", "");
        ArrayList<Integer> days = new ArrayList<>();
        if (!stored.isEmpty()) {
            String[] parts = stored.split(SEPARATOR);
            for (int i = 0; i < parts.length; i++) {
                // The default split drops the trailing empty piece left by the separator; a
                // non-numeric part makes Integer.decode throw NumberFormatException.
                Integer d = Integer.decode(parts[i]);
                days.add(d);
            }
        }
        return days;
    }

    public ArrayList<String> getScheduleTimes(Context context) {
        ArrayList<String> times = new ArrayList<>();
        // Index 0 holds the start time and index 1 the end time, each falling back to its default
        // constant.
        String start = PreferenceStore.getString(context, "dnd_start_time", DEFAULT_START_TIME);
        String end = PreferenceStore.getString(context, "dnd_end_time", DEFAULT_END_TIME);
        times.add(start);
        times.add(end);
        return times;
    }

    public int getScheduleType(Context context) {
        return PreferenceStore.getInt(context, "dnd_schedule_type", TYPE_TIME);
    }

    public Set<String> getExceptionNumbers(Context context) {
        if (exceptionNumbers != null) {
            return exceptionNumbers;
        }
        String stored = PreferenceStore.getString(context, "dnd_exception_num", "");
        // The -1 limit keeps the trailing empty piece and the loop stops one short to drop it.
        // Example: "123:456:" splits into ["123","456",""] and adds two numbers; an empty string
        // gives [""] and an empty set.
        String[] parts = stored.split(SEPARATOR, -1);
        exceptionNumbers = new HashSet<>();
        for (int i = 0; i < parts.length - 1; i++) {
            exceptionNumbers.add(parts[i]);
        }
        return exceptionNumbers;
    }

    public int getExceptionType(Context context) {
        return PreferenceStore.getInt(context, "dnd_exception_type", 0);
    }

    public Set<String> getExceptionWifis(Context context) {
        if (exceptionWifis != null) {
            return exceptionWifis;
        }
        String stored = PreferenceStore.getString(context, "dnd_exception_wifi", "");
        // The default split drops trailing empty pieces and empty parts are skipped, so "Home:"
        // yields {"Home"} and "" an empty set.
        String[] parts = stored.split(SEPARATOR);
        exceptionWifis = new HashSet<>();
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].isEmpty()) {
                exceptionWifis.add(parts[i]);
            }
        }
        return exceptionWifis;
    }

    public boolean isDndEnabledNow(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            return false;
        }

        // The permission check can reset the stored flags as a side effect, so the flag stays
        // false even after the permissions are granted later.
        if (hasDndPermissions(context)) {
            return PreferenceStore.getBoolean(context, "dnd_enable_now", false);
        }

        return false;
    }

    public boolean isScheduleEnabled(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            return false;
        }
        return PreferenceStore.getBoolean(context, "dnd_enable_schedule", false);
    }

    public boolean isNumberExcepted(Context context, String phoneNumber) {
        // Type 0 excepts nobody, 1 everybody, 2 numbers found in the contacts, and 3 numbers in
        // the exception list; any other value excepts nobody.
        int exceptionType = PreferenceStore.getInt(context, "dnd_exception_type", 0);
        switch (exceptionType) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                // Excepted when the number is found among the contacts
                Cursor c = null;
                try {
                    // The encoded number goes into the contacts phone filter URI, and any returned
                    // row counts as a match. A failing query, such as one refused for lack of
                    // contacts permission, counts as not excepted.
                    Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                    c = context.getContentResolver().query(uri, null, null, null, null);
                    if (c != null && c.getCount() > 0) {
                        c.close();
                        return true;
                    }
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception e) {
                    if (c != null) {
                        c.close();
                    }
                    return false;
                }
                return false;
            case 3:
                // This is an exact string match, so an incoming number formatted differently from
                // the stored one does not match.
                return getExceptionNumbers(context).contains(phoneNumber);
            default:
                return false;
        }
    }

    public void applyScheduleType(Context context, int type) {
        // A time schedule arms both alarms and drops the Wi-Fi receiver; a Wi-Fi schedule
        // registers the receiver and cancels the alarms.
        if (type == TYPE_TIME) {
            scheduleDndAction(context, ACTION_START_DND);
            scheduleDndAction(context, ACTION_END_DND);
            unregisterWifiReceiver(context);
        } else {
            registerWifiReceiver(context);
            cancelAlarms(context);
        }
    }

    public void registerWifiReceiver(Context context) {
        // Any earlier receiver is dropped first, so repeated calls never leave two registered.
        unregisterWifiReceiver(context);
        wifiReceiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Exported because the Wi-Fi actions are sent by the system. Registered on the application
        // context, which unregisterWifiReceiver unregisters it from.
        ContextCompat.registerReceiver(context.getApplicationContext(), wifiReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    public void saveRingerMode(Context context, int mode) {
        // Persisted and cached together; getSavedRingerMode prefers the cached value.
        PreferenceStore.putInt(context, "dnd_ringtone", mode);
        savedRingerMode = mode;
    }

    public void scheduleDndAction(Context context, String action) {
        // With no enabled days there is nothing to schedule, so both alarms are cancelled
        // whichever action was asked for.
        if (getAlarmDays(context).isEmpty()) {
            cancelAlarms(context);
            return;
        }
        ArrayList<String> times = getScheduleTimes(context);
        Calendar calendar;
        PendingIntent pendingIntent;
        if (action.equals(ACTION_START_DND)) {
            Intent intent = new Intent(context, DNDAlarmBroadCastReceiver.class);
            intent.setAction(ACTION_START_DND);
            calendar = getNextTriggerCalendar(context, times.get(0), 0);
            // FLAG_CANCEL_CURRENT cancels any earlier pending intent for this action, so an alarm
            // set before with it no longer delivers. Start and end differ by action, so each keeps
            // its own alarm.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            Intent intent = new Intent(context, DNDAlarmBroadCastReceiver.class);
            intent.setAction(ACTION_END_DND);
            calendar = getNextTriggerCalendar(context, times.get(1), 0);
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        }

        scheduleAlarm(context, pendingIntent, calendar.getTimeInMillis());
    }
}
