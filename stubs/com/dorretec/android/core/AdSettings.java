// Stand-in for the Dorretec (Mezzo) ad SDK core (outside code, not served here): there is no settings server, so an
// update only marks the saved settings as current.
package com.dorretec.android.core;

import android.content.Context;

public final class AdSettings {
    private AdSettings() {
    }

    public static void update(Context context, boolean force) {
        context.getSharedPreferences("dorretec_ad_settings", Context.MODE_PRIVATE).edit().putString("saved", "0").apply();
    }
}
