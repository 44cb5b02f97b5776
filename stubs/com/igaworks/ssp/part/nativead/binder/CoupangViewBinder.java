// Stand-in for the IGAWorks AdPopcorn SSP SDK (not served here): which views show a Coupang native ad.
package com.igaworks.ssp.part.nativead.binder;

public class CoupangViewBinder {
    public final int nativeAdViewId, layoutId, optOutViewId, deliverViewId, logoViewId,
            callToActionViewId, mainImageViewId, priceViewId, ratingViewId, titleViewId;

    private CoupangViewBinder(Builder b) {
        nativeAdViewId = b.nativeAdViewId;
        layoutId = b.layoutId;
        optOutViewId = b.optOutViewId;
        deliverViewId = b.deliverViewId;
        logoViewId = b.logoViewId;
        callToActionViewId = b.callToActionViewId;
        mainImageViewId = b.mainImageViewId;
        priceViewId = b.priceViewId;
        ratingViewId = b.ratingViewId;
        titleViewId = b.titleViewId;
    }

    public static class Builder {
        private final int nativeAdViewId, layoutId;
        private int optOutViewId, deliverViewId, logoViewId, callToActionViewId, mainImageViewId,
                priceViewId, ratingViewId, titleViewId;

        public Builder(int nativeAdViewId, int layoutId) {
            this.nativeAdViewId = nativeAdViewId;
            this.layoutId = layoutId;
        }

        public Builder optOutViewId(int id) { optOutViewId = id; return this; }
        public Builder deliverViewId(int id) { deliverViewId = id; return this; }
        public Builder logoViewId(int id) { logoViewId = id; return this; }
        public Builder callToActionViewId(int id) { callToActionViewId = id; return this; }
        public Builder mainImageViewId(int id) { mainImageViewId = id; return this; }
        public Builder priceViewId(int id) { priceViewId = id; return this; }
        public Builder ratingViewId(int id) { ratingViewId = id; return this; }
        public Builder titleViewId(int id) { titleViewId = id; return this; }

        public CoupangViewBinder build() {
            return new CoupangViewBinder(this);
        }
    }
}
