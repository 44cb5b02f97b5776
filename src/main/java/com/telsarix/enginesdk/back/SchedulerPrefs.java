/*
 * Keeps scheduler state in one SharedPreferences file: a class name, a license string, a period
 * and a persisted flag. Every accessor goes through the same lazily opened instance. Writes use
 * apply, so they return before the disk write finishes, but reads in the same process see the new
 * value at once.
 */
package com.telsarix.enginesdk.back;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

class SchedulerPrefs {

    private static final String PREFS_NAME = "SchedulerSavedState";
    /**
     * volatile is needed for the double-checked locking in getPreferences, so that another thread
     * never sees a partly published instance.
     */
    private static volatile SharedPreferences prefs;

    @Nullable
    static String getClassName(Context context){
        return getPreferences(context).getString("class", null);
    }

    @SuppressLint("ApplySharedPref")
    static void setClassName(Context context, String name) {
        getPreferences(context).edit().putString("class", name).apply();
    }

    /**
     * Removes every key in the file, including license, period and the persisted flag, not only
     * the class name.
     */
    @SuppressLint("ApplySharedPref")
    static void clearState(Context context){
        getPreferences(context).edit().clear().apply();
    }

    /**
     * Only the Context passed on the first call opens the file; later Context arguments are
     * ignored once prefs is set.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (prefs == null) {
            synchronized (SchedulerPrefs.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(PREFS_NAME, 0);
                }
            }
        }
        return prefs;
    }

    @Nullable
    static String getLicense(Context context) {
        return getPreferences(context).getString("license", null);
    }


    @SuppressLint("ApplySharedPref")
    static void setLicense(Context context, String license) {
        getPreferences(context).edit().putString("license", license).apply();
    }

    /**
     * Returns 0 when no period has ever been stored, or after clearState.
     */
    static long getPeriod(Context context) {
        return getPreferences(context).getLong("period", 0);
    }

    @SuppressLint("ApplySharedPref")
    static void setPeriod(Context context, long period) {
        getPreferences(context).edit().putLong("period", period).apply();
    }


    @SuppressLint("ApplySharedPref")
    static void setPersisted(Context context, boolean isPersisted) {
        getPreferences(context).edit().putBoolean("persisted", isPersisted).apply();
    }


    /**
     * Returns false when the flag was never written or was cleared.
     */
    static boolean isPersisted(Context context){
        return getPreferences(context).getBoolean("persisted", false);
    }

}
