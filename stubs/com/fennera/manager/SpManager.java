// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences (file "fennera_sdk"). Missing strings read as "". */
public final class SpManager {
    private static final String NAME = "fennera_sdk";

    private SpManager() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** The dialog dim amount; negative when none is set. */
    public static float getFloat(Context context) {
        return prefs(context).getFloat("Key.DIM_AMOUNT", -1f);
    }
}
