// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.manager;

import android.util.Log;

public final class LogPrint {
    private static final String TAG = "Fennera";

    private LogPrint() {}

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
