// Stand-in for the IGAWorks AdPopcorn SSP SDK (not served here): which views show a NAM native ad.
package com.igaworks.ssp.part.nativead.binder;

public class NAMViewBinder {
    public final int nativeAdViewId;
    public final int layoutId;

    private NAMViewBinder(Builder b) {
        nativeAdViewId = b.nativeAdViewId;
        layoutId = b.layoutId;
    }

    public static class Builder {
        private final int nativeAdViewId;
        private final int layoutId;

        public Builder(int nativeAdViewId, int layoutId) {
            this.nativeAdViewId = nativeAdViewId;
            this.layoutId = layoutId;
        }

        public NAMViewBinder build() {
            return new NAMViewBinder(this);
        }
    }
}
