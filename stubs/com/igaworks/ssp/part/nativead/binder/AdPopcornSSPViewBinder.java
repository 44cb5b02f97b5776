// Stand-in for the IGAWorks AdPopcorn SSP SDK (not served here): which views show an AdPopcorn native ad.
package com.igaworks.ssp.part.nativead.binder;

public class AdPopcornSSPViewBinder {
    public final int nativeAdViewId, layoutId, iconImageViewId, descViewId, titleViewId, callToActionId;

    private AdPopcornSSPViewBinder(Builder b) {
        nativeAdViewId = b.nativeAdViewId;
        layoutId = b.layoutId;
        iconImageViewId = b.iconImageViewId;
        descViewId = b.descViewId;
        titleViewId = b.titleViewId;
        callToActionId = b.callToActionId;
    }

    public static class Builder {
        private final int nativeAdViewId, layoutId;
        private int iconImageViewId, descViewId, titleViewId, callToActionId;

        public Builder(int nativeAdViewId, int layoutId) {
            this.nativeAdViewId = nativeAdViewId;
            this.layoutId = layoutId;
        }

        public Builder iconImageViewId(int id) { iconImageViewId = id; return this; }
        public Builder descViewId(int id) { descViewId = id; return this; }
        public Builder titleViewId(int id) { titleViewId = id; return this; }
        public Builder callToActionId(int id) { callToActionId = id; return this; }

        public AdPopcornSSPViewBinder build() {
            return new AdPopcornSSPViewBinder(this);
        }
    }
}
