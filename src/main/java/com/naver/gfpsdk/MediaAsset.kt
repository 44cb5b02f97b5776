package com.naver.gfpsdk

import ad.omid.PlayerController

interface MediaAsset {

    /**
     * 세부 타입 getter
     *
     * @return  미디어 타입
     */
    val mediaType: AdType

    /**
     * @return 미디어 aspectRatio
     */
    val aspectRatio: Float

    /**
     * Nullable, so callers must handle a missing player controller.
     */
    fun getMediaSource(): PlayerController?
}
