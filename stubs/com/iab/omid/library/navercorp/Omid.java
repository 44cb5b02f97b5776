// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): activating only marks the SDK
// active; nothing is measured or reported.
package com.iab.omid.library.navercorp;

import android.content.Context;

public final class Omid {
    private static volatile boolean active;

    private Omid() {
    }

    public static void activate(Context context) {
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    public static String getVersion() {
        return "0.0.0-stub";
    }
}
