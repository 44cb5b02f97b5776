package com.telsarix.v3mobilesecurity.main;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Activation of the app's subscriber features. They follow the USIM: the call-block screen warns
 * with the USIM notice when the app is not activated, and the received-message scan and the push
 * token registration do nothing until it is.
 */
public class AppActivationChecker {

	/** Activated while a USIM is in the device and ready. */
	public static boolean isActivated(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
