// Stand-in for the NASMedia AdMixer SSP SDK (not served here): what to request.
package com.nasmedia.admixerssp.ads;

public class AdInfo {
    private final String adUnitId;
    private final boolean useMediation;

    private AdInfo(String adUnitId, boolean useMediation) {
        this.adUnitId = adUnitId;
        this.useMediation = useMediation;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static class Builder {
        private final String adUnitId;
        private boolean useMediation = true;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setIsUseMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public AdInfo build() {
            return new AdInfo(adUnitId, useMediation);
        }
    }
}
