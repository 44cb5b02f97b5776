// Stand-in for Kakao AdFit (not served here): a banner view that never gets an ad; loadAd reports
// no fill to the listener on the main thread.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
    /** Error code reported when there is no ad. */
    public static final int NO_AD = 202;

    private AdListener listener;
    private boolean testMode;
    private String clientId;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) { this.listener = listener; }
    public void setTestMode(boolean testMode) { this.testMode = testMode; }
    public boolean getTestMode() { return testMode; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getClientId() { return clientId; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener;
            if (l != null) l.onAdFailed(NO_AD);
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        listener = null;
    }
}
