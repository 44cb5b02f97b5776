// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.db;

import android.content.Context;
import android.content.SharedPreferences;

/** Sites the user added as home icons, kept in the SDK's preferences. */
public class BaconDB {
    private final SharedPreferences prefs;

    public BaconDB(Context context) {
        prefs = context.getSharedPreferences("fennera_bacon", Context.MODE_PRIVATE);
    }

    public void insertInstallIcon(String siteName, String siteUrl) {
        prefs.edit().putString(siteName, siteUrl).apply();
    }
}
