// Stand-in for the Mezzo Media common ad library (not served here): debug logging to logcat.
package com.mezzo.common;

import android.util.Log;

public final class Logger {
    private static final String TAG = "MezzoStub";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
