// Stand-in for Kakao AdFit (not served here): the views a native ad is bound to.
package com.kakao.adfit.ads.na;

import android.view.View;

public class AdFitNativeAdLayout {
    private final AdFitNativeAdView containerView;

    private AdFitNativeAdLayout(AdFitNativeAdView containerView) {
        this.containerView = containerView;
    }

    public AdFitNativeAdView getContainerView() { return containerView; }

    public static class Builder {
        private final AdFitNativeAdView containerView;

        public Builder(AdFitNativeAdView containerView) { this.containerView = containerView; }
        public Builder setTitleView(View view) { return this; }
        public Builder setBodyView(View view) { return this; }
        public Builder setProfileIconView(View view) { return this; }
        public Builder setProfileNameView(View view) { return this; }
        public Builder setMediaView(AdFitMediaView view) { return this; }
        public AdFitNativeAdLayout build() { return new AdFitNativeAdLayout(containerView); }
    }
}
