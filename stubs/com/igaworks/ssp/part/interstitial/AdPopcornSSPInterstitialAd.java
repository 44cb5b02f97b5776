// Stand-in for the IGAWorks AdPopcorn SSP SDK (not served here): an interstitial that never loads; loadAd reports no ad to
// the listener on the main thread.
package com.igaworks.ssp.part.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;

import java.util.Map;

public class AdPopcornSSPInterstitialAd {
    private IInterstitialEventCallbackListener listener;

    public AdPopcornSSPInterstitialAd(Context context) {
    }

    public void setPlacementAppKey(String appKey) {
    }

    public void setPlacementId(String placementId) {
    }

    public void setCustomExtras(Map<String, Object> extras) {
    }

    public void setInterstitialEventCallbackListener(IInterstitialEventCallbackListener listener) {
        this.listener = listener;
    }

    /** Always false: nothing is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            IInterstitialEventCallbackListener l = listener;
            if (l != null) l.OnInterstitialReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad"));
        });
    }

    /** Nothing loaded: reports an open failure. */
    public void showAd() {
        IInterstitialEventCallbackListener l = listener;
        if (l != null) l.OnInterstitialOpenFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad"));
    }

    public void closeAPSSPInterstitialAd() {
    }

    public void destroy() {
        listener = null;
    }
}
