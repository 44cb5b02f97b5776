package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RestrictTo

/**
 * A container for displaying the AdChoices icon in native ads.
 */
open class AdChoicesContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Intended for internal use only.
     * @suppress
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val adChoicesContainer: FrameLayout = FrameLayout(context, attrs, defStyleAttr).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    /**
     * Sets whether the AdChoices container should be placed in the corner of the ad view.
     *
     * By default, this value is set to `false`.
     */
    @get:JvmName("isPlaceInAdViewCorner")
    var placeInAdViewCorner = false

    init {
        addView(adChoicesContainer)
    }

    /**
     * Every new child is stacked below the AdChoices container, which is always moved back on top.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        super.bringChildToFront(adChoicesContainer)
    }

    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)

        // Moving the container is skipped when it was the child just raised.
        if (adChoicesContainer != child) {
            super.bringChildToFront(adChoicesContainer)
        }
    }

    /**
     * The container is added again after clearing, so it never stays detached.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        super.addView(adChoicesContainer)
    }

    /**
     * A request to remove the container itself is silently ignored.
     */
    override fun removeView(view: View?) {
        if (adChoicesContainer != view) {
            super.removeView(view)
        }
    }

    /**
     * Listener interface for AdChoices related events.
     */
    interface AdChoicesListener {
        /**
         * Called when an ad is muted.
         *
         * @param adMuteInfo Information about the muted ad.
         */
        fun onAdMuted(adMuteInfo: AdMuteInfo)

        /**
         * Called when a privacy notice (or "Ad Info") URL is retrieved.
         *
         * @param adChoicesUrl The URL of the privacy notice or AdInfo page.
         */
        fun onPrivacyClicked(adChoicesUrl: String)
    }
}
