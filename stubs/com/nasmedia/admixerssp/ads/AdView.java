// Stand-in for the NASMedia AdMixer SSP SDK (not served here): an ad view that never gets an ad; loadAd
// reports a failure (no fill) to the listener on the main thread.
package com.nasmedia.admixerssp.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    /** Error code reported for "no ad". */
    public static final int NO_FILL = -2;

    private AdInfo adInfo;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAlwaysShowAdView(boolean always) {
    }

    public void setAdViewListener(AdListener listener) {
        this.listener = listener;
    }

    /** Always false: nothing is ever loaded. */
    public boolean getHasAd() {
        return false;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener;
            if (l != null) {
                l.onFailedToReceiveAd(this, adInfo == null ? null : adInfo.getAdUnitId(), NO_FILL, "no fill");
            }
        });
    }

    public void showAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
    }
}
