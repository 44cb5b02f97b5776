// Stand-in for the IGAWorks AdPopcorn SSP SDK (not served here): initialising only marks the SDK ready.
package com.igaworks.ssp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdPopcornSSP {
    private static volatile boolean initialized;

    private AdPopcornSSP() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** Marks the SDK ready and calls the listener on the main thread. */
    public static void init(Context context, SdkInitListener listener) {
        initialized = true;
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    public static void setLogEnable(boolean enable) {
    }
}
