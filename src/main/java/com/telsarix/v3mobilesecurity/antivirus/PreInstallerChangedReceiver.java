package com.telsarix.v3mobilesecurity.antivirus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.main.AppActivationChecker;

/**
 * 설치관리자 설정이 변경되었는지 확인하기 위한 알람 액션을 받기위한 Receiver
 * @remarks
 */
public class PreInstallerChangedReceiver extends BroadcastReceiver {

	/**
	 * @remarks 설치관리자 변경 확인 알람 액션을 Receiver에서 받기위한 Action string
	 */
	private static final String ACTION_PREINSTALLER_CHANGED = "com.telsarix.v3mobilesecurity.antivirus.PREINSTALLER_CHNAGED";

	/**
	 * @remarks 설치관리자 변경을 확인하기 위한 AlarmManager 사용시 Request Code
	 */
	private static final int ALARM_REQUEST_CODE = 2000;

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// Only the alarm action is handled. Other actions are ignored.
		if( intent.getAction().equals(ACTION_PREINSTALLER_CHANGED)) {
			// The alarm is cancelled after every delivery, whatever the check finds. So it fires
			// once per scheduleAlarm registration.
			PrefManager pref = new PrefManager(context);

			// 설치전 검사 설정가이드가 모두 완료되었고, 사용하기 설정이 된경우
			if(pref.getBoolean("preinstallscaninit", false) &&
					pref.getBoolean("preinstallscan", true) ) {

				PreInstallManager pm = PreInstallManager.getInstance(context);
				String pkgName = pm.getInstallerPackage();
				// 설치관리자 응용이 설치전 검사 응용이아닌경우
				if( pkgName != null && !pkgName.equals(context.getPackageName())) {

				}
			}

			// Alarm 제거
			cancelAlarm(context);
		}
	}

	/**
	 * @param context
	 * @remarks 설치관리자 응용 변경 확인을위한 Alarm 제거
	 * @return void
	 */
	public static void cancelAlarm(Context context) {
		// cancel() finds the alarm only if this PendingIntent matches the one from scheduleAlarm:
		// same component, same action and ALARM_REQUEST_CODE. Extras do not count toward the
		// match.
		Intent intent = new Intent(context, PreInstallerChangedReceiver.class);
		intent.setAction(ACTION_PREINSTALLER_CHANGED);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE));
	}

	/**
	 * @remarks  설치관리자 응용 변경 확인을 위한 Alarm 설치
	 */
	public static void scheduleAlarm(Context context, boolean init) {
		// Clears any earlier registration first, so nothing stays pending when the conditions
		// below fail.
		cancelAlarm(context);

		PrefManager pref = new PrefManager(context);

		// 설치전 검사 설정가이드가 모두 완료되었고, 사용하기 설정이 된경우
		if(pref.getBoolean("preinstallscaninit", false) &&
				pref.getBoolean("preinstallscan", true) ) {

			// An alarm is set only when setup has finished, scanning is on, and the installer
			// package is set and belongs to another app.
			PreInstallManager pm = PreInstallManager.getInstance(context);
			String pkgName = pm.getInstallerPackage();
			// 설치관리자 응용이 설치전 검사 응용이아닌경우 알람 설정
			if( pkgName != null && !pkgName.equals(context.getPackageName())) {
				// "dontcheckpreinst" holds the first trigger time in epoch ms. 0 means nothing has
				// been saved.
				final long firstTime = pref.getLong("dontcheckpreinst", 0L);

				// 최초 설치관리자 검사 Alarm 설치일 경우
				if(init) {
					// init starts a fresh schedule FIRST_CHECK_DELAY from now and saves that time
					// so later calls with init false reuse it.
					final long nextTime = System.currentTimeMillis() + AppActivationChecker.FIRST_CHECK_DELAY;
					pref.setLong("dontcheckpreinst", nextTime);

					Intent intent = new Intent(context, PreInstallerChangedReceiver.class);
					intent.setAction(ACTION_PREINSTALLER_CHANGED);

					AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
					PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);
					am.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextTime, AppActivationChecker.CHECK_INTERVAL,
							sender);
				}

				// 저장된 시각이 있으면 Alarm을 다시 등록해줌
				else if( firstTime > 0) {
					Intent intent = new Intent(context, PreInstallerChangedReceiver.class);
					intent.setAction(ACTION_PREINSTALLER_CHANGED);

					AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
					PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);
					// A saved time already in the past fires right away, then repeats inexactly
					// about every CHECK_INTERVAL.
					am.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstTime, AppActivationChecker.CHECK_INTERVAL,
							sender);
				}
			}
		}
	}
}
