/*
 * Keeps a filter-enabled flag and a suppression expiry time in one lazily opened, app-private
 * SharedPreferences file, and answers status checks from them and from live engine objects. The
 * setters are synchronized and save with apply, so a new value is visible in memory at once and
 * written to disk later.
 */
package com.telsarix.enginesdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Set;

public class SecureViewFilter {

    public static final String FILTER_ID = "b0";
    public static final String KEY_EXPIRY_TIME = "IRED";
    public static final String KEY_FILTER_ENABLED = "IF";
    private static final String PREFS_NAME = "SecureViewFilter";
    /**
     * Opened once by double-checked locking. volatile makes the assigned instance visible to all
     * threads, and only the Context from the first call is used.
     */
    private static volatile SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (SecureViewFilter.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    static synchronized void setFilterEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean(KEY_FILTER_ENABLED, enabled).apply();
    }

    public static boolean isFilterEnabled(Context context) {
        // False until setFilterEnabled has stored a value.
        return getPrefs(context).getBoolean(KEY_FILTER_ENABLED, false);
    }

    /**
     * True once any filter from MmsvManager reports active; a missing manager or filter set counts
     * as inactive.
     */
    public static boolean isSecureViewActive() {
        MmsvManager manager = MmsvManager.getInstance();
        if (manager == null) return false;
        Set<com.telsarix.enginesdk.secureview.SecureViewFilter> filters = manager.getSecureViewFilters();
        if (filters == null) return false;
        Iterator<?> it = filters.iterator();
        boolean active = false;
        while (it.hasNext()) {
            com.telsarix.enginesdk.secureview.SecureViewFilter filter = (com.telsarix.enginesdk.secureview.SecureViewFilter) it.next();
            if (filter.isActive()) {
                active = true;
                break;
            }
        }
        return active;
    }

    public static boolean isRestricted() {
        OperationFlags flags = OperationFlags.getInstance();
        // With no OperationFlags instance this answers restricted, the opposite default from
        // isSecureViewActive.
        if (flags == null) return true;
        return flags.isAllowed(16) || flags.isAllowed(64);
    }

    public static boolean isSuppressed(Context context) {
        // The expiry is compared with System.currentTimeMillis, so it is epoch milliseconds. The
        // default 0 means not suppressed, as does any time already past.
        return getPrefs(context).getLong(KEY_EXPIRY_TIME, 0L) > System.currentTimeMillis();
    }

    /**
     * SharedPreferences keeps listeners only weakly, so the caller must hold its own reference for
     * changes to keep arriving.
     */
    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    static synchronized void setExpiryTime(Context context, long expiryTime) {
        getPrefs(context).edit().putLong(KEY_EXPIRY_TIME, expiryTime).apply();
    }

    public static void unregisterListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
