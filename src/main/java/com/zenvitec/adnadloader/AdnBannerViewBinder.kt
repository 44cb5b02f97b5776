/*
 * Collects the views a banner provider fills in, plus an optional event listener, into one holder
 * whose properties cannot be reassigned, assembled step by step through a nested Builder.
 */
package com.zenvitec.adnadloader

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * Only the outer container and the media container are required. Every other view and the listener
 * may be null, so code that reads them has to allow for null.
 */
class AdnBannerViewBinder private constructor(
    val containerView: FrameLayout,
    val titleTextView: TextView?,
    val bodyTextView: TextView?,
    val iconView: ImageView?,
    val mediaViewContainer: ViewGroup,
    val ctaView: TextView?,
    val bannerAdEventListener: SdkBannerProvider.BannerAdEventListener?,
    val sponsoredLayout: ViewGroup?
) {
    /**
     * As a data class, its equals, hashCode and copy cover only the two constructor values, not
     * the optional views stored later through the setters.
     */
    data class Builder(
        private val containerView: FrameLayout,
        private val mediaViewContainer: ViewGroup
    ) {
        private var titleTextView: TextView? = null
        private var bodyTextView: TextView? = null
        private var iconView: ImageView? = null
        private var ctaView: TextView? = null
        private var bannerAdEventListener: SdkBannerProvider.BannerAdEventListener? = null
        private var sponsoredLayout: ViewGroup? = null

        fun setTitleTextView(titleTextView: TextView?) = apply { this.titleTextView = titleTextView }

        /**
         * The argument is dropped: no field stores it and build() has nothing to pass on. Calling
         * this only returns the same builder for chaining.
         */
        fun setProfileNameTextView(profileNameTextView: TextView?) = apply {
            // Banner 에서는 해당 화면을 사용하지 않음
        }

        fun setBodyTextView(bodyTextView: TextView?) = apply { this.bodyTextView = bodyTextView }

        fun setIconView(iconView: ImageView?) = apply { this.iconView = iconView }

        fun setCtaView(ctaView: TextView?) = apply { this.ctaView = ctaView }

        fun setBannerAdEventListener(bannerAdEventListener: SdkBannerProvider.BannerAdEventListener?) = apply { this.bannerAdEventListener = bannerAdEventListener }

        fun setSponsoredLayout(sponsoredLayout: ViewGroup?) = apply { this.sponsoredLayout = sponsoredLayout }

        /**
         * Each call creates a new binder from the builder's current values. Setters called
         * afterwards do not change binders already built.
         */
        fun build(): AdnBannerViewBinder = AdnBannerViewBinder(
            containerView, titleTextView, bodyTextView, iconView,
            mediaViewContainer, ctaView, bannerAdEventListener, sponsoredLayout
        )
    }
}
