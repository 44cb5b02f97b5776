/*
 * Decides when to run the automatic update and schedules the alarms that drive it. Screen-off and
 * charging state are kept in static fields that the screen and battery broadcasts update. The
 * smart-update alarm action checks those flags, the "smartupdate" preference, the update-list
 * interval and the network, and calls UpdateManager.startUpdate(2, false) only if all of them
 * pass. The "smartupdatetry" timestamp throttles how often an immediate try is made, and
 * shouldSmartUpdate writes it too. The last-update alarm only sends a detection report.
 */
package com.telsarix.v3mobilesecurity.smartupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.telsarix.mobilecommon.Util.NetworkUtil;
import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.detection.DetectionReporter;
import com.telsarix.v3mobilesecurity.main.AppActivationChecker;

public class SmartUpdateReceiver extends BroadcastReceiver {
	private static final int SMART_UPDATE_REQUEST_CODE = 1000;
	private static final int LAST_UPDATE_REQUEST_CODE = 1002;
	private static final String ACTION_SMART_UPDATE_TIME = "com.telsarix.v3mobilesecurity.smartupdate.SMART_UPDATE_TIME";
	private static final String ACTION_LAST_UPDATE_ALARM = "com.telsarix.v3mobilesecurity.smartupdate.LAST_UPDATE_ALARM";
	
	/**
	 * Process-wide and in memory only, so both start false in a new process until a screen or
	 * battery broadcast arrives.
	 */
	private static boolean isScreenOff = false;
	private static boolean isCharging = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			isScreenOff = true;
			// Turning the screen off is one of the two events that can start an update right away.
			triggerUpdateIfAllowed(context);
		} else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			isScreenOff = false;
		} else if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			// battery state treated as 'charging' in status 'CHARGING' and 'FULL'
			switch(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
			case BatteryManager.BATTERY_STATUS_CHARGING:
			case BatteryManager.BATTERY_STATUS_FULL:
				// Charging and full both count as charging; any other status, including unknown,
				// clears the flag.
				isCharging = true;
				triggerUpdateIfAllowed(context);
				break;
			default:
				isCharging = false;
				break;
			}
		} else if(intent.getAction().equals(ACTION_SMART_UPDATE_TIME)) {
			// The alarm path checks the same flags but skips the try-interval throttle in
			// triggerUpdateIfAllowed.
			if(isScreenOff && isCharging && shouldSmartUpdate(context)) {
				UpdateManager updateManager = UpdateManager.getInstance(context);
				// do smart update with update manager
				updateManager.startUpdate(2, false);
			}
		} else if(intent.getAction().equals(ACTION_LAST_UPDATE_ALARM)) {
			// Fired by the repeating alarm set in scheduleLastUpdateAlarm.
			DetectionReporter.getInstance().report(true, 0, context);
		}
	}
	
	public static boolean isNetworkAllowed(Context context) {
		PrefManager pm = new PrefManager(context);
		int networkType = NetworkUtil.getNetworkType(context);
		// A network type of -1 always refuses. With wifi-only set, type 0 gives false and type 1
		// gives true.
		if(networkType != -1) {
			boolean bAllowed = !pm.getBoolean("wifionly", false);
			// the wifi-only option only blocks network type 0
			if(!bAllowed && networkType != 0)
				bAllowed = true;
			return bAllowed;
		} else {
			return false;
		}
	}
	
	public static boolean shouldTryUpdate(Context context)
	{
		PrefManager pm = new PrefManager(context);	
		long now = System.currentTimeMillis();
		long lastTryTime = pm.getLong("smartupdatetry", 0);
		// not 1st reg time, interval check for retry
		if(lastTryTime != 0 && lastTryTime + AppActivationChecker.SMART_UPDATE_TRY_INTERVAL > now)
			return false;
		// The timestamp is stored before the network check, so a refusal for network reasons still
		// starts a new interval.
		pm.putLong("smartupdatetry", now);
		// network check
		return isNetworkAllowed(context);
	}
	
	public static boolean shouldSmartUpdate(Context context)
	{
		PrefManager pm = new PrefManager(context);
		long now = System.currentTimeMillis();
		// The user's smart-update setting must be on, and a stored list time of 0 also refuses.
		if(!pm.getBoolean("smartupdate", false))
			return false;
		long lastUpdateList = pm.getLong("smartupdatelist", 0);
		if(lastUpdateList == 0L)
			return false;
		// Passes only once strictly more than SMART_UPDATE_INTERVAL has elapsed since the stored
		// list time.
		if(lastUpdateList + AppActivationChecker.SMART_UPDATE_INTERVAL < now) {
		 	pm.putLong("smartupdatetry", now); // update last smart update try time
			return isNetworkAllowed(context);
		}
		return false;
	}
	
	private static void triggerUpdateIfAllowed(Context context)
	{
		PrefManager pm = new PrefManager(context);	
		long now = System.currentTimeMillis();
		long lastTryTime = pm.getLong("smartupdatetry", 0);
		// The same throttle as shouldTryUpdate. A call inside the interval returns without even
		// checking the charging and screen flags.
		if(lastTryTime != 0 && lastTryTime + AppActivationChecker.SMART_UPDATE_TRY_INTERVAL > now)
			return;
		// Storing the time here means the next screen-off or charging event within the interval
		// does nothing, even when this try found the flags unset.
		pm.putLong("smartupdatetry", now); // update last smart update try time
		// run update process immediately
		if(isCharging && isScreenOff && shouldSmartUpdate(context)) {
			UpdateManager updateManager = UpdateManager.getInstance(context);
			// do smart update with update manager
			updateManager.startUpdate(2, false);
		}
	}
	
	/**
	 * set smart update schedule by last update time
	 * @param context
	 */
	public static void scheduleSmartUpdateAlarm(Context context) {
		// Any earlier alarm with the same intent and request code is removed first.
		cancelSmartUpdateAlarm(context);
		long lastUpdateTime = (new PrefManager(context)).getLong("lastupdate", 0);
		long smartUpdateIntervalTime = AppActivationChecker.SMART_UPDATE_INTERVAL; 
		long now = System.currentTimeMillis();
		// Example: lastupdate T, interval I, now T + 2.5I. The trigger starts at T + I, then steps
		// to T + 2I and T + 3I, and stops at T + 3I, the first multiple after now.
		long triggerTime = lastUpdateTime + smartUpdateIntervalTime;
		if(lastUpdateTime > 0)
		{
			while(triggerTime <= now)
				triggerTime += smartUpdateIntervalTime;
		}
		else
			triggerTime = now + smartUpdateIntervalTime;
		// schedule smart update timer
		Intent intent = new Intent(context, SmartUpdateReceiver.class);
		intent.setAction(ACTION_SMART_UPDATE_TIME);
		((AlarmManager)context.getSystemService(Context.ALARM_SERVICE))
			.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerTime,
					smartUpdateIntervalTime,
					PendingIntent.getBroadcast(context, SMART_UPDATE_REQUEST_CODE, intent, 0));
	}
	
	/**
	 * set repeating last update alarm starting at the stored next update time
	 * @param context
	 */
	public static void scheduleLastUpdateAlarm(Context context) {
		long nextTime = (new PrefManager(context)).getLong("nextupdate", 0);
		// Nothing is scheduled when no next update time is stored.
		if(nextTime > 0)
		{
			// schedule last update timer
			Intent intent = new Intent(context, SmartUpdateReceiver.class);
			intent.setAction(ACTION_LAST_UPDATE_ALARM);
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			PendingIntent pi = PendingIntent.getBroadcast(context, LAST_UPDATE_REQUEST_CODE, intent, 0);
			am.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextTime, 
					AppActivationChecker.LAST_UPDATE_INTERVAL, pi);
		}
	}
	
	/**
	 * remove smart update schedule
	 * @param context
	 */
	public static void cancelSmartUpdateAlarm(Context context) {
		Intent intent = new Intent(context, SmartUpdateReceiver.class);
		intent.setAction(ACTION_SMART_UPDATE_TIME);
		// Builds a PendingIntent equal to the one scheduled, which AlarmManager.cancel needs to
		// match.
		PendingIntent pi = PendingIntent.getBroadcast(context, SMART_UPDATE_REQUEST_CODE, intent, 0);
		((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);		
	}
	
}
