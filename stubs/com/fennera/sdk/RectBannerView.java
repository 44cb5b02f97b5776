// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.fennera.sdk.callback.iFenneraBannerCallback;

/** Banner view that never gets an ad: each load reports no fill (posted to the main thread). */
public class RectBannerView extends FrameLayout {
    private final String bannerType;
    private String unitId;
    private iFenneraBannerCallback listener;
    private boolean destroyed;

    public RectBannerView(Context context, String bannerType) {
        super(context);
        this.bannerType = bannerType;
    }

    public RectBannerView setBannerUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public void setAdListener(iFenneraBannerCallback listener) {
        this.listener = listener;
    }

    public void loadAd() {
        reportNoFill();
    }

    public void setMainLayout(String data) {
    }

    public void loadBannerData(String data, boolean preload) {
        reportNoFill();
    }

    public void destroyAd() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }

    private void reportNoFill() {
        new Handler(Looper.getMainLooper()).post(() -> {
            iFenneraBannerCallback l = listener;
            if (!destroyed && l != null) {
                l.onLoadedAdInfo(false, "No fill");
            }
        });
    }
}
