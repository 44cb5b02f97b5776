package com.naver.gfpsdk

/**
 * Control and query surface for a loaded video ad, layered on AdProvider2.
 */
interface VideoAdPlayer : AdProvider2 {
    fun start(isNeededPrefetch: Boolean)

    fun showOverlayUi()

    fun hideOverlayUi()

    fun resume()

    fun pause()

    fun skip()

    val positionMillis: Long

    val timeOffsetMillis: Long

    val nonLinearAdInfo: NonLinearAdInfo?

    /**
     * Returns the deprecated VideoAdInfo type.
     */
    @Deprecated("May be removed next version")
    val videoAdInfo: VideoAdInfo?

    val playbackInfo: AdPlaybackInfo?

    fun clickVideoAd()

    val loudnessInfo: String?

    fun setPlacement(adContainerPlacement: AdContainer.Placement?)
}
