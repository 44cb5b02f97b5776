package com.naver.gfpsdk;

public interface AdProvider2 {
    ResponseInfo2 getResponseInfo();

    String getAdProviderName();

    AdParam getAdParam();

    enum AdLoadState {
        IDLE,
        LOADING,
        LOADED,
        ERROR,
        ;

        /**
         * Returns a new array on each call, so callers may modify it.
         */
        public static AdLoadState[] allStates() {
            return new AdLoadState[] { IDLE, LOADING, LOADED, ERROR };
        }
    }
}
