// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.sdk;

import android.content.Context;

/** SDK entry: the first instance made is the one get() returns. */
public class FenneraSDK {
    private static FenneraSDK instance;
    private final String mediaCode;

    public FenneraSDK(Context context, String mediaCode) {
        this.mediaCode = mediaCode;
        if (instance == null) {
            instance = this;
        }
    }

    public static FenneraSDK get(Context context) {
        return instance;
    }

    public String getMediaCode() {
        return mediaCode;
    }
}
