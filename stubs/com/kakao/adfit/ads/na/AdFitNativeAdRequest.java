// Stand-in for Kakao AdFit (not served here): native ad request options.
package com.kakao.adfit.ads.na;

public class AdFitNativeAdRequest {
    private final AdFitAdInfoIconPosition adInfoIconPosition;
    private final AdFitVideoAutoPlayPolicy videoAutoPlayPolicy;

    private AdFitNativeAdRequest(Builder b) {
        adInfoIconPosition = b.adInfoIconPosition;
        videoAutoPlayPolicy = b.videoAutoPlayPolicy;
    }

    public AdFitAdInfoIconPosition getAdInfoIconPosition() { return adInfoIconPosition; }
    public AdFitVideoAutoPlayPolicy getVideoAutoPlayPolicy() { return videoAutoPlayPolicy; }

    public static class Builder {
        private AdFitAdInfoIconPosition adInfoIconPosition = AdFitAdInfoIconPosition.RIGHT_TOP;
        private AdFitVideoAutoPlayPolicy videoAutoPlayPolicy = AdFitVideoAutoPlayPolicy.WIFI_ONLY;

        public Builder setAdInfoIconPosition(AdFitAdInfoIconPosition position) {
            adInfoIconPosition = position;
            return this;
        }

        public Builder setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy policy) {
            videoAutoPlayPolicy = policy;
            return this;
        }

        public AdFitNativeAdRequest build() { return new AdFitNativeAdRequest(this); }
    }
}
