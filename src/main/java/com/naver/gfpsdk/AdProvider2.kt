package com.naver.gfpsdk

interface AdProvider2 {
    val responseInfo: ResponseInfo2?

    val adProviderName: String?

    val adParam: AdParam

    enum class AdLoadState {
        IDLE,
        LOADING,
        LOADED,
        ERROR,
        ;

        companion object {
            /**
             * Returns a new array on each call, so callers may modify it.
             */
            @JvmStatic
            fun allStates(): Array<AdLoadState> = arrayOf(IDLE, LOADING, LOADED, ERROR)
        }
    }
}
