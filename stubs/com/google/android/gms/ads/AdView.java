// Stand-in for Google Mobile Ads (play-services-ads; not served here): a banner view with no ad server of
// its own. The mediation group that AdMob's server would name for the ad unit comes from the system
// property "admob.mediation.banner" ("<adapter class>" or "<adapter class>;<parameter>"): loadAd then
// loads through that adapter and shows its view; without the property each loadAd reports no fill. The
// events reach the listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.Collections;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** Loads through the mediation group's adapter, or reports no fill when none is set. */
    public void loadAd(AdRequest request) {
        String group = System.getProperty("admob.mediation.banner");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (group == null || group.isEmpty()) {
                fail(new LoadAdError(LoadAdError.NO_FILL, "No fill.", "com.google.android.gms.ads"));
            } else {
                loadMediated(group, request);
            }
        });
    }

    private void loadMediated(String group, AdRequest request) {
        String[] parts = group.split(";", 2);
        Adapter adapter;
        try {
            adapter = (Adapter) Class.forName(parts[0]).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            fail(new LoadAdError(LoadAdError.NO_FILL, "No adapter: " + e, "com.google.android.gms.ads"));
            return;
        }
        Bundle serverParameters = new Bundle();
        if (parts.length > 1) {
            serverParameters.putString("parameter", parts[1]);
        }
        Bundle extras = request.getNetworkExtrasBundle(adapter.getClass());
        MediationBannerAdConfiguration configuration = new MediationBannerAdConfiguration(getContext(),
                serverParameters, extras != null ? extras : new Bundle());
        adapter.initialize(getContext(), () -> adapter.loadBannerAd(configuration, new MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>() {
            @Override
            public MediationBannerAdCallback onSuccess(MediationBannerAd ad) {
                if (destroyed) {
                    return null;
                }
                removeAllViews();
                addView(ad.getView());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                return new BannerCallback();
            }

            @Override
            public void onFailure(AdError error) {
                fail(new LoadAdError(error.getCode(), error.getMessage(), error.getDomain()));
            }
        }), Collections.singletonList(new MediationConfiguration(serverParameters)));
    }

    private void fail(LoadAdError error) {
        AdListener listener = adListener;
        if (!destroyed && listener != null) {
            listener.onAdFailedToLoad(error);
        }
    }

    /** The mediated banner's events, passed on to the listener. */
    private final class BannerCallback implements MediationBannerAdCallback {
        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void reportAdClicked() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void reportAdImpression() {
            if (adListener != null) {
                adListener.onAdImpression();
            }
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
