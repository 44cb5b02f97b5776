/*
 * Activity that shows one interstitial ad, either as an exit prompt or as a plain dismissible ad,
 * and reports the user's choice through its activity result. onCreate reads the unit id and exit
 * flag from the intent, wires the close controls, chooses which of them are visible, then
 * initialises the presenter and asks it to load. The presenter answers through the View callbacks,
 * which switch between the loading, error and ad layouts and render the ad either through an
 * SdkRenderer or through a NativeAdView. Every close path first asks the presenter whether closing
 * is allowed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvitec.adnadloader.AdnViewBinder
import com.zenvitec.adnadloader.SdkAdClickListener
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import java.util.Locale

class FeedInterstitialDialog : AppCompatActivity(), FeedInterstitialContract.View {
    /**
     * Built together with the activity and bound to it as its view; init must run before load,
     * which onCreate guarantees.
     */
    private val presenter = FeedInterstitialPresenter(this)

    /**
     * Replaced in onCreate by the intent extra, which falls back to the same default of true.
     */
    private var isExitAd: Boolean = true
    /**
     * Assigned in onCreate before any presenter call; a missing extra becomes an empty string
     * rather than null.
     */
    private lateinit var unitId: String

    private fun finishWithOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun updateCtaText(nativeAd: NativeAd) {
        val callToAction = nativeAd.ad.callToAction
        val availableReward = nativeAd.availableReward
        val totalReward = nativeAd.ad.reward
        val isParticipated = nativeAd.isParticipated
        val isClicked = nativeAd.isClicked
        val isActionType = nativeAd.ad.isActionType

        // Branch order decides the text. A clicked action ad that has not yet participated shows
        // the participating string even when a reward is available. With availableReward 1500 and
        // callToAction "Install", the third branch gives "+1,500 Install", using US digit
        // grouping.
        when {
            isClicked && isActionType && !isParticipated -> {
                findViewById<TextView>(R.id.ctaTextView).text =
                    getString(com.zenvitec.buzzad.benefit.nativead.R.string.bz_action_ad_participating)
            }

            // A participated ad with totalReward 0 does not match here and falls through to the
            // availableReward check.
            totalReward > 0 && isParticipated -> {
                findViewById<TextView>(R.id.ctaTextView).text =
                    getString(com.zenvitec.buzzad.benefit.nativead.R.string.bz_cta_done)
            }

            availableReward > 0 -> {
                findViewById<TextView>(R.id.ctaTextView).text =
                    String.format(Locale.US, "+%,d %s", availableReward, callToAction)
            }

            else -> {
                findViewById<TextView>(R.id.ctaTextView).text = callToAction
            }
        }
    }

    /**
     * Only closeButton finishes with RESULT_OK; the stay button, a tap on the container background
     * and the close icon all cancel. Each of them does nothing while the presenter refuses to
     * close.
     */
    private fun setClickListeners() {
        findViewById<TextView>(R.id.closeButton).setOnClickListener {
            if (canCloseDialog()) {
                finishWithOk()
            }
        }

        findViewById<TextView>(R.id.stayButton).setOnClickListener {
            if (canCloseDialog()) {
                finishWithCancel()
            }
        }

        findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
            if (canCloseDialog()) {
                finishWithCancel()
            }
        }

        findViewById<ImageView>(R.id.closeIcon).setOnClickListener {
            if (canCloseDialog()) {
                finishWithCancel()
            }
        }
    }

    private fun finishWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun canCloseDialog(): Boolean = presenter.canCloseDialog()

    override fun getInterstitialView(): View {
        return findViewById<ConstraintLayout>(R.id.container)
    }

    override fun hideLoading() {
        findViewById<ConstraintLayout>(R.id.errorLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.VISIBLE
    }

    fun isInitialized(): Boolean = presenter.isInitialized()

    /**
     * super is never called, so when the presenter refuses, Back is swallowed entirely. In exit
     * mode Back counts as confirming the exit (RESULT_OK); otherwise it cancels.
     */
    override fun onBackPressed() {
        if (canCloseDialog()) {
            if (isExitAd) {
                finishWithOk()
            } else {
                finishWithCancel()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bz_feed_exit_interstitial_dialog)

        unitId = intent.getStringExtra(KEY_UNIT_ID) ?: ""
        isExitAd = intent.getBooleanExtra(KEY_IS_EXIT_AD, true)

        setClickListeners()

        // Exit mode shows the container holding the close and stay buttons; the other mode hides
        // it and shows only the close icon.
        if (isExitAd) {
            findViewById<ConstraintLayout>(R.id.exitContainer).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.closeIcon).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.exitContainer).visibility = View.GONE
            findViewById<ImageView>(R.id.closeIcon).visibility = View.VISIBLE
        }

        // init must come before show, which triggers presenter.load.
        presenter.init(unitId)
        show()
    }

    override fun onDestroy() {
        // The presenter is released before the activity finishes its own teardown.
        presenter.onDestroy()

        super.onDestroy()
    }

    fun show() {
        presenter.load()
    }

    /**
     * SDK path: the renderer fills the bound views, and its click callback is forwarded to the
     * presenter together with this ad. Unlike the NativeAd path, the CTA gets the raw callToAction
     * with no reward prefix.
     */
    override fun showAd(sdkRenderer: SdkRenderer, ad: Ad) {
        val nativeAdView = findViewById<NativeAdView>(R.id.nativeAdView)
        val descriptionTextView = findViewById<TextView>(R.id.descriptionTextView)
        val mediaViewContainer = findViewById<FrameLayout>(R.id.mediaViewContainer)
        sdkRenderer.render(
            AdnViewBinder.Builder(nativeAdView, descriptionTextView, mediaViewContainer)
                .setProfileIconView(findViewById<ImageView>(R.id.iconView))
                .setProfileNameTextView(findViewById<TextView>(R.id.titleTextView))
                .setCtaView(findViewById<FrameLayout>(R.id.ctaViewContainer))
                .setSponsoredLayout(findViewById<LinearLayout>(R.id.sponsoredLayout))
                .setSdkAdClickListener(object : SdkAdClickListener {
                    override fun onAdClicked(adView: View) {
                        presenter.onClicked(ad)
                    }
                }).build(),
            BuzzImageLoader(this),
        )
        (findViewById<View>(R.id.ctaTextView) as TextView).text = ad.callToAction
        findViewById<ConstraintLayout>(R.id.errorLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.VISIBLE
    }

    override fun showError() {
        findViewById<ImageView>(R.id.mediaImagePlaceHolder)
            .setImageResource(R.drawable.bz_error_creative_state)
        findViewById<ConstraintLayout>(R.id.errorLayout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.GONE
    }

    /**
     * Loading reuses the error layout and differs only in its placeholder drawable, so both states
     * hide the ad layout.
     */
    override fun showLoading() {
        findViewById<ImageView>(R.id.mediaImagePlaceHolder)
            .setImageResource(R.drawable.bz_placeholder_creative_state)
        findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.errorLayout).visibility = View.VISIBLE
    }

    override fun showAd(nativeAd: NativeAd) {
        val ad = nativeAd.ad
        // A new MediaView is built on every call and replaces any earlier child of the container.
        val mediaView = MediaView(getInterstitialContext())
        mediaView.setCreative(ad.creative)

        findViewById<FrameLayout>(R.id.mediaViewContainer).run {
            removeAllViews()
            addView(mediaView)
        }

        val title = findViewById<TextView>(R.id.titleTextView)
        title.text = ad.title
        val description = findViewById<TextView>(R.id.descriptionTextView)
        description.text = ad.description

        // mediaView's context is this activity, since it was created from getInterstitialContext.
        BuzzImageLoader(mediaView.context).displayImage(
            ad.iconUrl,
            findViewById<ImageView>(R.id.iconView),
        )

        // The CTA is set from the current state before the view is bound, and the listener below
        // refreshes it afterwards.
        updateCtaText(nativeAd)

        findViewById<NativeAdView>(R.id.nativeAdView).apply {
            setMediaView(mediaView)
            // Taps on any of these views count as a click on the ad.
            setClickableViews(
                listOf(
                    mediaView,
                    title,
                    description,
                    this@FeedInterstitialDialog.findViewById<ImageView>(R.id.iconView),
                    this@FeedInterstitialDialog.findViewById<TextView>(R.id.ctaTextView),
                )
            )
            setNativeAd(nativeAd)
            // Click and participation events redraw the CTA so that it follows the ad's changing
            // state; impression and reward events are ignored.
            addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
                override fun onClicked(view: NativeAdView, ad: NativeAd) {
                    updateCtaText(ad)
                }

                override fun onParticipated(view: NativeAdView, ad: NativeAd) {
                    updateCtaText(ad)
                }

                override fun onImpressed(view: NativeAdView, ad: NativeAd) {
                }

                override fun onRewardRequested(view: NativeAdView, ad: NativeAd) {
                }

                override fun onRewarded(
                    view: NativeAdView,
                    ad: NativeAd,
                    reward: RewardResult?
                ) {
                }
            })
        }

        findViewById<ConstraintLayout>(R.id.errorLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.VISIBLE
    }

    override fun getInterstitialContext(): Context {
        return this
    }

    companion object {
        @JvmField
        val KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialDialog.unitId"

        @JvmField
        val KEY_IS_EXIT_AD = "com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialDialog.isExitAd"
    }
}
