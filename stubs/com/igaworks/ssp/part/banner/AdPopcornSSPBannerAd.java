// Stand-in for the IGAWorks AdPopcorn SSP SDK (not served here): a banner view that never gets an ad;
// loadAd reports no ad to the listener on the main thread.
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

public class AdPopcornSSPBannerAd extends FrameLayout {
    private IBannerEventCallbackListener listener;

    public AdPopcornSSPBannerAd(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            IBannerEventCallbackListener l = listener;
            if (l != null) l.OnBannerAdReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad"));
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void stopAd() {
        listener = null;
    }
}
