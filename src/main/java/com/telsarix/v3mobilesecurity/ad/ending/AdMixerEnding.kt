/*
 * Shows an AdMixer banner inside an overlay laid over the activity's content view at the end of a
 * flow, and reports its lifecycle to a SodaAdListener. initView builds the hidden overlay and a
 * detached AdView, loadAd requests the ad, and showEndingAd makes the overlay visible and moves
 * the AdView into its card. SDK load callbacks and the two overlay buttons are mapped to
 * SodaAdResult values, and onDestroy detaches the listener, destroys the AdView and removes the
 * overlay.
 */
package com.telsarix.v3mobilesecurity.ad.ending

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.cardview.widget.CardView

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.nasmedia.admixerssp.ads.AdEvent
import com.nasmedia.admixerssp.ads.AdInfo
import com.nasmedia.admixerssp.ads.AdListener
import com.nasmedia.admixerssp.ads.AdView

class AdMixerEnding : SodaEndingComponent() {
    private var listener: SodaAdListener? = null
    private var containerLayout: View? = null
    private var adListener: AdListener? = null
    private var parent: ViewGroup? = null
    private var adView: AdView? = null

    /**
     * Returns null because initView adds the overlay straight to the activity's content view.
     */
    override fun getView(): View? = null

    override fun initView(context: Context?) {
        context ?: return

        // Any non-Activity context returns here with adView still null, so later loadAd and
        // showEndingAd calls do nothing.
        val activity = context as? Activity ?: return
        parent = activity.findViewById<View?>(android.R.id.content) as? ViewGroup

        adListener = object : AdListener {
            override fun onFailedToReceiveAd(v: Any?, ad_iD: String?, error: Int, message: String?) {
                VmdLogger.debug { "AdMixerEnding, initView, onFailedToReceiveAd: ${ad_iD}, ${error}, ${message}" }
                // Results go through listener?., so any that arrive before setListener or after
                // onDestroy are dropped.
                listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_FAIL)
            }

            override fun onReceivedAd(ad_iD: String?, v: Any?) {
                VmdLogger.info { "AdMixerEnding, initView, onReceivedAd" }
                listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_SUCCESS)
            }

            override fun onEventAd(v: Any?, adEvent: AdEvent?) {
            }
        }

        // Kept INVISIBLE so attaching it below shows nothing until showEndingAd finds a loaded ad.
        containerLayout = View.inflate(activity, R.layout.layout_ad_mixer_ending, null).also {
            it.visibility = View.INVISIBLE
        }

        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        val adInfo = AdInfo.Builder(context.getString(R.string.admixer_ending_ad_unit_id))
            .setIsUseMediation(false)
            .build()
        // The AdView is not put in the overlay here; showEndingAd inserts it into the card.
        adView = AdView(context).apply {
            setLayoutParams(layoutParams)
            setAdInfo(adInfo)
            setAlwaysShowAdView(false)
            setAdViewListener(adListener)
            minimumHeight = context.resources.getDimension(R.dimen.admixer_ending_min_height).toInt()
        }

        containerLayout?.findViewById<Button?>(R.id.btn_ending_left)?.setOnClickListener {
            VmdLogger.info { "AdMixerEnding, initView, leftButtonClicked, ad close" }

            containerLayout?.visibility = View.INVISIBLE
            adView?.onDestroy()
            listener?.onSodaAdCallback(AdUtils.SodaAdResult.AD_CLOSED)
        }
        containerLayout?.findViewById<Button?>(R.id.btn_ending_right)?.setOnClickListener {
            VmdLogger.info { "AdMixerEnding, initView, rightButtonClicked, request finish" }

            // Unlike the left button, this one leaves the overlay visible and only reports
            // REQUEST_FINISH.
            listener?.onSodaAdCallback(AdUtils.SodaAdResult.REQUEST_FINISH)
        }

        // If the content view is not a ViewGroup, parent is null and the overlay is never
        // attached.
        parent?.addView(
            containerLayout,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        VmdLogger.info { "AdMixerEnding, initView, completed" }
    }

    /**
     * The parent argument is unused; a request is made only for the END spot and only while no ad
     * is held.
     */
    override fun loadAd(context: Context?, type: AdUtils.SodaAdSpotType, parent: ViewGroup?) {
        if (type != AdUtils.SodaAdSpotType.END) {
            return
        }
        if (adView?.hasAd == true) {
            return
        }

        VmdLogger.info { "AdMixerEnding, loadAd" }
        adView?.loadAd()
    }

    override fun setListener(listener: SodaAdListener?) {
        this.listener = listener
    }

    override fun showEndingAd() {
        VmdLogger.info { "AdMixerEnding, showEndingAd, adView?.hasAd: ${adView?.hasAd}" }
        if (adView?.hasAd == true) {
            containerLayout?.visibility = View.VISIBLE
            // Removing before adding lets repeated calls re-insert the same AdView. addView throws
            // if the view still has another parent, and runCatching absorbs that so showAd still
            // runs.
            containerLayout?.findViewById<CardView?>(R.id.card_ending_ad)?.let { group ->
                runCatching {
                    adView?.let {
                        group.removeView(it)
                    }
                    group.addView(adView)
                }
            }
            adView?.showAd()
        }
    }

    override fun onResume() {
        adView?.onResume()
    }

    override fun onPause() {
        adView?.onPause()
    }

    override fun onDestroy() {
        // Cleared first, so callbacks fired during the teardown below reach no one.
        listener = null

        adView?.setAdViewListener(null)
        adListener = null

        adView?.onDestroy()
        containerLayout?.let {
            runCatching {
                parent?.removeView(it)
            }
        }

        adView = null
        containerLayout = null
        parent = null
    }
}
