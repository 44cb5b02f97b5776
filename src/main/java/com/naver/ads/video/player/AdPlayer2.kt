package com.naver.ads.video.player

import android.os.SystemClock
import android.view.ViewGroup
import com.naver.ads.internal.video.CompanionAdSlot
import kotlin.jvm.JvmStatic

interface AdPlayer2 {

    /**
     * When no type is given, createPlayer uses ALLOW_ONLY_END_CARD.
     */
    enum class RenderingType {
        ALLOW_ONLY_CONCURRENT,

        ALLOW_ONLY_END_CARD
    }

    val container: ViewGroup

    val isFilled: Boolean

    val width: Int

    val height: Int

    fun addClickListener(clickListener: ClickListener)

    fun removeClickListener(clickListener: ClickListener)

    val renderingType: RenderingType

    /**
     * Callbacks triggered by [AdPlayer2] click event.
     */
    interface ClickListener {
        /**
         * Triggered when the [AdPlayer2] is clicked.
         */
        fun onClick()
    }

    /**
     * Factory class where you get the [AdPlayer2].
     */
    object AdPlayerFactory {
        /**
         * Kept equal to the companion's UNSET_VALUE.
         */
        const val UNSET_VALUE = -2

        /**
         * Create [AdPlayer2] based on the width and height of the ad.
         */
        @JvmStatic
        fun createPlayer(
            width: Int,
            height: Int,
            container: ViewGroup,
            renderingType: RenderingType = RenderingType.ALLOW_ONLY_END_CARD
        ): AdPlayer2 {
            // The creation time comes from the uptime clock, which excludes deep sleep.
            return CompanionAdSlot(
                width,
                height,
                container,
                renderingType,
                SystemClock.uptimeMillis()
            )
        }
    }

    /**
     * Exposes the factory as a static field for Java callers.
     */
    companion object {
        @JvmField
        val UNSET_VALUE: Int = -2

        /**
         * Entry point to create an [AdPlayer2]. See [AdPlayerFactory.createPlayer] for more details.
         */
        @JvmField
        val factory: AdPlayerFactory = AdPlayerFactory
    }
}
