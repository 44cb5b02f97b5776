package com.logging.util;

import android.util.Log;

/** The debug log of the older screens: one line to the device log. */
public final class DebugLog {

	private DebugLog() {
	}

	public static void print(String message) {
		Log.d("DebugLog", message);
	}
}
