// Stand-in for the FIVE ad SDK (not served here): initialising only marks the SDK ready.
package com.five_corp.ad;

import android.content.Context;

public final class FiveAd {
    private static volatile boolean initialized;

    private FiveAd() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, FiveAdConfig config) {
        initialized = true;
    }
}
