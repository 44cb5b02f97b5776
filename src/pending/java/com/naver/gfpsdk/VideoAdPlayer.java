package com.naver.gfpsdk;

/**
 * Control and query surface for a loaded video ad, layered on AdProvider2.
 */
public interface VideoAdPlayer extends AdProvider2 {
    void start(boolean isNeededPrefetch);

    void showOverlayUi();

    void hideOverlayUi();

    void resume();

    void pause();

    void skip();

    long getPositionMillis();

    long getTimeOffsetMillis();

    NonLinearAdInfo getNonLinearAdInfo();

    /**
     * Returns the deprecated VideoAdInfo type.
     */
    @Deprecated
    VideoAdInfo getVideoAdInfo();

    AdPlaybackInfo getPlaybackInfo();

    void clickVideoAd();

    String getLoudnessInfo();

    void addListener(AdContainer.Placement placement);

}
