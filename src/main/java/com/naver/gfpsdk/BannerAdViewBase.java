/*
 * Base RelativeLayout for banner ad views that holds request settings, starts mediation and relays
 * results to a SimpleAdListener. loadAd stops any earlier mediation through destroy(), then builds
 * a BannerAdMediator from the current AdParam and the subclass's getMutableParam() and keeps it as
 * adLoader. getAdProviderName and getResponseInfo read that loader. The notify methods update
 * bannerAdSize where a size is given and forward to the listener only when one is set; the
 * sendEvent methods do the same with the AdEventSink.
 */
package com.naver.gfpsdk;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.naver.gfpsdk.internal.AdEventObserver;
import com.naver.gfpsdk.internal.AdEvents;
import com.naver.gfpsdk.internal.AdProviderRegistry;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;

import ad.omid.AdEventSink;
import ad.omid.BannerAdMutableParam;
import ads.services.NaverAdsLogger;

import java.util.Map;

public abstract class BannerAdViewBase extends RelativeLayout implements BannerAdView {

    public static final String TAG = "GfpBannerAdViewBase";
    /**
     * Thrown by loadAd and every setter that checks isLoadAllowed whenever that check is false.
     */
    protected static final String UNAVAILABLE_METHOD_MESSAGE = "Method not available in GfpBannerAdView loaded through GfpAdLoader.";

    public AdParam adParam;
    @VisibleForTesting
    public AdEventObserver internalAdListener;
    @VisibleForTesting
    public AdEventSink adEventSink;
    @VisibleForTesting
    public SimpleAdListener adListener;
    @VisibleForTesting
    public AdRequestOptions bannerAdOptions;
    @VisibleForTesting
    public AdSize2 bannerAdSize;
    /**
     * Stays 0 until setTimeoutMillis is called.
     */
    @VisibleForTesting
    public long timeoutMillis;

    /**
     * Null until loadAd runs, unless it was passed to the second constructor; its type decides
     * isLoadAllowed.
     */
    public AdMediator<?, ?> adLoader;

    public BannerAdViewBase(@NonNull Context context, @NonNull AdParam adParam) {
        super(context);
        this.adParam = adParam;
    }

    /**
     * A view built with a mediator other than BannerAdMediator cannot be reloaded or reconfigured,
     * because isLoadAllowed is then false.
     */
    public BannerAdViewBase(@NonNull Context context, @NonNull AdParam adParam,
            @NonNull AdMediator<?, ?> adLoader) {
        this(context, adParam);
        this.adLoader = adLoader;
    }

    /**
     * Called by loadAd on each load to supply the mutable parameter passed to the mediator.
     */
    @NonNull
    public abstract BannerAdMutableParam getMutableParam();

    /**
     * Clears the reported size and stops mediation but keeps adLoader, so isLoadAllowed gives the
     * same answer afterwards and getResponseInfo still reads the stopped loader.
     */
    @Override
    public void destroy() {
        bannerAdSize = null;
        if (this.adLoader != null) {
            this.adLoader.stopMediation();
        }
    }

    @Override
    public AdParam getAdParam() {
        return this.adParam;
    }

    @Override
    public String getAdProviderName() {
        if (adLoader != null) {
            return adLoader.getAdProviderName();
        }
        return null;
    }

    public AdRequestOptions getBannerAdOptions() {
        // Created lazily with FIXED size mode when no options were set, then cached so later calls
        // return the same object.
        if (this.bannerAdOptions == null) {
            this.bannerAdOptions = new AdRequestOptions.AdRequestOptionsBuilder()
                    .setSizeMode(LayoutType.FIXED)
                    .build();
        }
        return this.bannerAdOptions;
    }

    @Override
    public AdSize2 getBannerAdSize() {
        return bannerAdSize;
    }

    @Override
    public ResponseInfo2 getResponseInfo() {
        if (adLoader != null) {
            return adLoader.getResponseInfo();
        }
        return null;
    }

    /**
     * SDK 내부에서 사용하는 {@link AdEventObserver}를 실행합니다.
     */
    public void dispatchInternalEvent(AdEvents.AdEvent2 adEvent) {
        if (this.internalAdListener != null) {
            this.internalAdListener.onEvent(adEvent);
        }
    }

    public void setInternalAdListener(AdEventObserver internalAdListener) {
        this.internalAdListener = internalAdListener;
    }

    /**
     * Does nothing when no AdEventSink has been set.
     */
    public void sendEvent(String eventType) {
        if (this.adEventSink != null) {
            this.adEventSink.trackEvent(eventType);
        }
    }

    public void sendEventWithValue(String eventType, String eventValue) {
        if (this.adEventSink != null) {
            this.adEventSink.trackEvent(eventType, eventValue);
        }
    }

    public void notifyAdMetaChanged(Map<String, String> metaData) {
        if (this.adListener != null) {
            this.adListener.onAdMetaChanged(this, metaData);
        }
    }

    /**
     * 지정된 {@link AdParam} 객체에 따라 배너 광고 로드를 시작합니다.
     *
     * 배너 광고 설정을 변경하는 경우 광고 로드 전에 설정을 완료해야 합니다.
     *
     * @see #setAdListener(SimpleAdListener)
     * @see #getAdParam()
     * @see #getBannerAdOptions()
     * @see #getTimeoutMillis()
     * @see #setAdEventSink(AdEventSink)
     */
    @CallSuper
    @Override
    public void loadAd() {
        // Checked before destroy(), so a refused call does not stop a loader that came from
        // elsewhere.
        if (!isLoadAllowed()) {
            throw new UnsupportedOperationException(UNAVAILABLE_METHOD_MESSAGE);
        }

        destroy();

        // The settings must already be in place because getMutableParam is read here. adLoader is
        // assigned only after mediateWithOptions returns, so during that call getAdProviderName
        // and getResponseInfo still see the previous loader.
        AdMediator<GfpBannerAdAdapter, BannerAdMutableParam> bannerAdLoader = new BannerAdMediator(getContext(), adParam, this);
        bannerAdLoader.mediateWithOptions(AdProviderRegistry.bannerAdapterClasses, getMutableParam());

        this.adLoader = bannerAdLoader;
    }

    /**
     * 광고 콜백 리스너를 설정합니다. 광고 요청을 실행하기 전에 이 메서드를 호출하시기 바랍니다.
     *
     * GfpAdLoader를 통해 로드된 경우에는 사용할 수 없습니다.
     *
     * @param listener 광고 이벤트 콜백 리스너
     *
     * @see #loadAd()
     */
    public void setAdListener(SimpleAdListener listener) {
        if (!isLoadAllowed()) {
            throw new UnsupportedOperationException(UNAVAILABLE_METHOD_MESSAGE);
        }
        this.adListener = listener;
    }

    /**
     * 배너 광고 요청 파라미터를 설정합니다.
     *
     * GfpAdLoader를 통해 로드된 경우에는 사용할 수 없습니다.
     *
     * @param adParam {@link AdParam} 객체
     *
     * @see #loadAd()
     */
    public void setAdParam(@NonNull AdParam adParam) {
        if (!isLoadAllowed()) {
            throw new UnsupportedOperationException(UNAVAILABLE_METHOD_MESSAGE);
        }
        this.adParam = adParam;
    }

    /**
     * 배너 광고 설정을 변경합니다.
     *
     * GfpAdLoader를 통해 로드된 경우에는 사용할 수 없습니다.
     *
     * @param bannerAdOptions  배너 광고 설정
     *
     * @see #loadAd()
     */
    public void setBannerAdOptions(@NonNull AdRequestOptions bannerAdOptions) {
        if (!isLoadAllowed()) {
            throw new UnsupportedOperationException(UNAVAILABLE_METHOD_MESSAGE);
        }
        this.bannerAdOptions = bannerAdOptions;
    }

    /**
     * 광고 타임아웃 시간을 밀리초로 설정합니다.
     *
     * GfpAdLoader를 통해 로드된 경우에는 사용할 수 없습니다.
     *
     * @param timeoutMillis    광고 타임아웃 시간을 밀리초 단위로 명시합니다.
     *
     * @see #loadAd()
     */
    public void setTimeoutMillis(@IntRange(from = 0) long timeoutMillis) {
        if (!isLoadAllowed()) {
            throw new UnsupportedOperationException(UNAVAILABLE_METHOD_MESSAGE);
        }
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public final boolean isLoadAllowed() {
        // True before any load and for loaders this view created itself; false for any other
        // AdMediator passed to the constructor.
        return adLoader instanceof BannerAdMediator || adLoader == null;
    }

    /**
     * {@link AdEventSink}를 설정합니다.
     */
    public void setAdEventSink(AdEventSink adEventSink) {
        this.adEventSink = adEventSink;
    }

    public void notifyAdImpression() {
        if (this.adListener != null) {
            this.adListener.onAdImpression(this);
        }
    }

    public void notifyAdClicked() {
        if (this.adListener != null) {
            this.adListener.onAdClicked(this);
        }
    }

    public void notifyAdLoaded(AdSize2 adSize) {
        // The size is stored before the listener runs, so getBannerAdSize already returns it
        // inside onAdLoaded.
        this.bannerAdSize = adSize;
        if (this.adListener != null) {
            this.adListener.onAdLoaded(this);
        }
    }

    public void notifyAdFailedToLoad(GfpError error) {
        // Logs the code, subcode and message even when no listener is set; load failures and later
        // ad errors both end in onError.
        NaverAdsLogger.warn(TAG,"failedToLoad: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        if (this.adListener != null) {
            this.adListener.onError(this, error);
        }
    }

    /**
     * adError 발생 시 불려지는 콜백 메서드입니다.
     *
     * @param error {@link GfpError} 객체
     */
    public void notifyAdError(GfpError error) {
        NaverAdsLogger.warn(TAG,"adError: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        if (this.adListener != null) {
            this.adListener.onError(this, error);
        }
    }

    public void notifyAdMuted() {
        if (this.adListener != null) {
            this.adListener.onAdMuted(this);
        }
    }

    public void notifyAdSizeChanged(AdSize2 adSize) {
        // Stored before the callback, so onAdSizeChanged reads the new size through
        // getBannerAdSize.
        this.bannerAdSize = adSize;
        if (this.adListener != null) {
            this.adListener.onAdSizeChanged(this);
        }
    }
}
