// Stand-in for the Dorretec (Mezzo) ad SDK core (outside code, not served here): the ad server's addresses, under the
// base that the system property dorretec.ad_server gives (this machine by default).
package com.dorretec.android.core;

import android.content.Context;

public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    private String base() {
        return System.getProperty("dorretec.ad_server", "http://127.0.0.1");
    }

    public String getEndingUrl(Context context) {
        return base() + "/ending?";
    }

    public String getNtsspUrl(Context context) {
        return base() + "/ntssp?";
    }

    public String getBannerUrl(Context context) {
        return base() + "/banner?";
    }
}
