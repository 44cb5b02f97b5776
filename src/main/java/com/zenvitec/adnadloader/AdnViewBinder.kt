/*
 * Collects the views that an ad renderer fills, plus an optional click listener, into one object
 * that cannot be changed after it is built. The Builder takes the container, title and media views
 * up front because they cannot be null. The body, profile icon, profile name, call-to-action,
 * listener and sponsored layout are optional and are passed through as null when not set.
 * Renderers receive this object in SdkRenderer.render.
 */
package com.zenvitec.adnadloader

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class AdnViewBinder private constructor(
        val containerView: ViewGroup,
        val titleTextView: TextView,
        val bodyTextView: TextView?,
        val profileIconView: ImageView?,
        val profileNameTextView: TextView?,
        val mediaView: ViewGroup,
        val ctaView: ViewGroup?,
        val sdkAdClickListener: SdkAdClickListener?,
        val sponsoredLayout: ViewGroup?) {

    /**
     * As a data class, equality here compares only the three required views and ignores the
     * optional ones. Each setter returns this same builder so calls can be chained before build.
     */
    data class Builder(val containerView: ViewGroup,
                       val titleTextView: TextView,
                       val mediaView: ViewGroup) {
        private var bodyTextView: TextView? = null
        private var profileIconView: ImageView? = null
        private var profileNameTextView: TextView? = null
        private var ctaView: ViewGroup? = null
        private var sdkAdClickListener: SdkAdClickListener? = null
        private var sponsoredLayout: ViewGroup? = null

        fun setBodyTextView(bodyTextView: TextView?): Builder {
            this.bodyTextView = bodyTextView
            return this
        }

        fun setProfileIconView(profileIconView: ImageView?): Builder {
            this.profileIconView = profileIconView
            return this
        }

        fun setProfileNameTextView(profileNameTextView: TextView?): Builder {
            this.profileNameTextView = profileNameTextView
            return this
        }

        fun setCtaView(ctaView: ViewGroup?): Builder {
            this.ctaView = ctaView
            return this
        }

        fun setSdkAdClickListener(sdkAdClickListener: SdkAdClickListener?): Builder {
            this.sdkAdClickListener = sdkAdClickListener
            return this
        }

        fun setSponsoredLayout(sponsoredLayout: ViewGroup?): Builder {
            this.sponsoredLayout = sponsoredLayout
            return this
        }

        /**
         * The argument order must match the private constructor, because several neighbouring
         * parameters share a type and a swap would still compile.
         */
        fun build(): AdnViewBinder {
            return AdnViewBinder(containerView, titleTextView, bodyTextView, profileIconView, profileNameTextView, mediaView, ctaView, sdkAdClickListener, sponsoredLayout)
        }
    }
}
