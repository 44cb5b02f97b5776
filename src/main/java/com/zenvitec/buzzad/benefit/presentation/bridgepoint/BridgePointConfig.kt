/*
 * Holds optional text and drawable resource settings for the bridge-point screen, assembled
 * through a fluent builder. The constructor is private, so instances come only from
 * Builder.build(). Each setter stores one value and returns the same builder for chaining, and any
 * value never set stays null. The result implements Serializable, so it can be passed through
 * serialization boundaries.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import androidx.annotation.DrawableRes
import java.io.Serializable

class BridgePointConfig private constructor(
    var title: String?,
    var description: String?,
    @DrawableRes
    var topImage: Int?,
    @DrawableRes
    var rewardIcon: Int?,
    @DrawableRes
    var highlightedRewardIcon: Int?,
    @DrawableRes
    var appCurrencyIcon: Int?
) : Serializable {
    /**
     * All fields start null and only the matching setter fills them, so build() can run with
     * nothing set and yields an all-null config.
     */
    class Builder {
        private var title: String? = null
        private var description: String? = null
        @DrawableRes
        private var topImage: Int? = null
        @DrawableRes
        private var rewardIcon: Int? = null
        @DrawableRes
        private var highlightedRewardIcon: Int? = null
        @DrawableRes
        private var appCurrencyIcon: Int? = null

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun description(description: String): Builder {
            this.description = description
            return this
        }

        fun rewardIcon(@DrawableRes rewardIconDrawableRes: Int): Builder {
            rewardIcon = rewardIconDrawableRes
            return this
        }

        fun appCurrencyIcon(@DrawableRes appCurrencyIconDrawableRes: Int): Builder {
            this.appCurrencyIcon = appCurrencyIconDrawableRes
            return this
        }

        fun highlightedRewardIcon(@DrawableRes highlightedRewardIconDrawableRes: Int): Builder {
            this.highlightedRewardIcon = highlightedRewardIconDrawableRes
            return this
        }

        fun topImage(@DrawableRes topImageResId: Int): Builder {
            this.topImage = topImageResId
            return this
        }

        /**
         * Copies the builder's current values into a new config, so the builder can keep being
         * changed or reused without affecting configs already built. The built properties are
         * vars, so callers can still change them afterwards.
         */
        fun build(): BridgePointConfig = BridgePointConfig(
            title,
            description,
            topImage,
            rewardIcon,
            highlightedRewardIcon,
            appCurrencyIcon
        )
    }
}
