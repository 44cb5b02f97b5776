// Stand-in for the IGAWorks AdPopcorn SSP SDK (not served here): a native ad container view that never gets an ad;
// loadAd reports no ad to the listener on the main thread.
package com.igaworks.ssp.part.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder;
import com.igaworks.ssp.part.nativead.binder.CoupangViewBinder;
import com.igaworks.ssp.part.nativead.binder.NAMViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

public class AdPopcornSSPNativeAd extends FrameLayout {
    private INativeAdEventCallbackListener listener;

    public AdPopcornSSPNativeAd(Context context) {
        super(context);
    }

    public AdPopcornSSPNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementAppKey(String appKey) {
    }

    public void setPlacementId(String placementId) {
    }

    public void setNamViewBinder(NAMViewBinder binder) {
    }

    public void setCoupangViewBinder(CoupangViewBinder binder) {
    }

    public void setAdPopcornSSPViewBinder(AdPopcornSSPViewBinder binder) {
    }

    public void setNativeAdEventCallbackListener(INativeAdEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            INativeAdEventCallbackListener l = listener;
            if (l != null) l.onNativeAdLoadFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad"));
        });
    }

    /** Never true: no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
