// Stand-in for Google Mobile Ads (play-services-ads; not served here): a failed ad load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Code reported when no ad is available (no fill). */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** No ad server answered here, so there is no response. */
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
