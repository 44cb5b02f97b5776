package com.telsarix.v3mobilesecurity.main;

import android.app.AlarmManager;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Activation of the app's subscriber features. They follow the USIM: the call-block screen warns
 * with the USIM notice when the app is not activated, and the received-message scan and the push
 * token registration do nothing until it is.
 */
public class AppActivationChecker {

	/** Delay before the first check that this app is still the APK installer (PreInstallerChangedReceiver). */
	public static final long FIRST_CHECK_DELAY = AlarmManager.INTERVAL_HOUR;

	/** Interval between those checks. */
	public static final long CHECK_INTERVAL = AlarmManager.INTERVAL_DAY;

	/** Pixels of the given density-independent size on this device, rounded. */
	public static int dipToPixel(Context context, float dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	/** Activated while a USIM is in the device and ready. */
	public static boolean isActivated(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
