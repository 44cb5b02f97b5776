/*
 * Hosts one banner ad inside a FrameLayout and falls back through an ordered list of ad components
 * when loading fails. initAdView (or drawAdView) checks whether the spot may show ads, builds the
 * component order once, creates the first component and defers its load until the next layout
 * pass. Load results come back through onSodaAdCallback, which either attaches the component's
 * view, moves to the next component through redrawAdView, or hides the layout and reports failure
 * to the outer listener. Pause, resume and destroy are forwarded from the lifecycle owner found on
 * attach, and its destroy event also detaches the view and clears the listener.
 */
package com.telsarix.v3mobilesecurity.ad.banner

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdComponent
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.utils.VmdLogger

class SodaBannerLayout : FrameLayout, SodaAdListener {
    companion object {
        const val EXTRA_SPOT_SIZE = "EXTRA_SPOT_SIZE"
    }

    /**
     * Defaults to true, so pause, resume and destroy still reach the component before initAdView
     * has run; once initAdView finds the spot disabled, those calls do nothing.
     */
    private var isShowAd = true

    private var adComponent: SodaAdComponent? = null
    private var listener: SodaAdListener? = null

    /**
     * Set on the first successful load, so later successes only make the layout visible instead of
     * adding the component view a second time.
     */
    private var isAdded = false
    /**
     * Position in componentIndexList of the component now loading; redrawAdView advances it by one
     * on each absorbed failure.
     */
    private var currentComponentIndex = 0
    /**
     * Filled from the spot's order and kept across later initAdView calls, because it is rebuilt
     * only when empty.
     */
    private val componentIndexList = mutableListOf<Int>()
    private var adType: AdUtils.SodaAdSpotType = AdUtils.SodaAdSpotType.MAIN
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )

    /**
     * Returns without changing anything when context or type is null; when the spot is disabled it
     * hides the layout and stops before any component is created.
     */
    fun initAdView(context: Context?, type: AdUtils.SodaAdSpotType?, shouldVisible: Boolean) {
        if (context == null) return
        if (type == null) return

        val adUtils = AdUtils()
        isShowAd = adUtils.getAdStatus(context, type)
        if (!isShowAd) {
            visibility = GONE
            return
        }

        this.adType = type

        currentComponentIndex = 0
        if (componentIndexList.isEmpty()) {
            val adOrder = adUtils.getAdOrder(type)
            VmdLogger.debug { "SodaAdLayout, initAdView, type: ${type}, order : ${adOrder}" }
            // Unknown component indices fall back to the default order entry
            adOrder.second.forEach {
                // Example: a pair whose first value is 1 and whose second is [2, 5, 0] yields [2,
                // 1, 0], since 5 lies outside 0..2 and is replaced by 1.
                if (it in 0 until 3) {
                    componentIndexList.add(it)
                } else {
                    componentIndexList.add(adOrder.first)
                }
            }
        }

        // A component is created only when none exists yet, so repeated calls reuse the current
        // one. An entry of 0 yields no component, so the safe calls below skip both initView and
        // loadAd and no result callback follows.
        if (adComponent == null) {
            adComponent = generateComponent(componentIndexList[currentComponentIndex])
        }

        adComponent?.initView(context)

        // The load waits for the first global layout pass, and the listener removes itself on that
        // pass, so each initAdView call triggers at most one load; with shouldVisible false the
        // component is initialized but not loaded here.
        viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver?.removeOnGlobalLayoutListener(this)

                if (shouldVisible) {
                    adComponent?.loadAd(context, type, this@SodaBannerLayout)
                }
            }
        })

    }


    fun drawAdView(context: Context?, type: AdUtils.SodaAdSpotType) {
        initAdView(context, type, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With no lifecycle owner in the view tree the observer is still created but never
        // registered, so pause, resume and destroy then have to be called directly.
        val lifecycleOwner = findViewTreeLifecycleOwner()
        // One observer is reused across attaches, and it is removed only from onDestroy.
        val observer = lifecycleObserver ?: object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                resumeSodaAd()
            }

            override fun onPause(owner: LifecycleOwner) {
                pauseSodaAd()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // The component is destroyed before the view leaves its parent, the outer listener
                // is then dropped so no later result reaches it, and the observer unregisters
                // itself last.
                destroySodaAd()
                (this@SodaBannerLayout.parent as? ViewGroup)?.removeView(this@SodaBannerLayout)
                removeSodaAdListener()
                owner.lifecycle.removeObserver(this)
            }
        }.also { lifecycleObserver = it }
        lifecycleOwner?.lifecycle?.addObserver(observer)
    }

    /**
     * Reached only from LOAD_SUCCESS; the component's view becomes a child of this layout the
     * first time only.
     */
    private fun addAdView() {
        if (isAdded) {
            visibility = VISIBLE
        } else {
            addView(adComponent?.view)
            isAdded = true

            visibility = VISIBLE
        }
    }


    override fun onSodaAdCallback(result: AdUtils.SodaAdResult) {
        when (result) {
            AdUtils.SodaAdResult.LOAD_SUCCESS -> {
                VmdLogger.debug { "SodaAdLayout, onSodaAdCallback, LOAD_SUCCESS" }
                addAdView()
                listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_SUCCESS)
            }
            // Failures are absorbed while another entry remains, so the outer listener hears
            // LOAD_FAIL only after the last entry has failed. Example: with order [2, 1, 0], a
            // failure at position 0 moves on to position 1.
            AdUtils.SodaAdResult.LOAD_FAIL -> {
                VmdLogger.debug { "SodaAdLayout, onSodaAdCallback, LOAD_FAIL, index: $currentComponentIndex" }
                if (hasNextComponent()) {
                    redrawAdView()
                } else {
                    visibility = GONE
                    listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_FAIL)
                }
            }
            AdUtils.SodaAdResult.AD_CLICKED -> {
                VmdLogger.debug { "SodaAdLayout, onSodaAdCallback, AD_CLICKED" }
                listener?.onSodaAdCallback(AdUtils.SodaAdResult.AD_CLICKED)
            }
            AdUtils.SodaAdResult.AD_IMPRESSION -> {
                VmdLogger.debug { "SodaAdLayout, onSodaAdCallback, AD_IMPRESSION" }
                listener?.onSodaAdCallback(AdUtils.SodaAdResult.AD_IMPRESSION)
            }
            else -> {
                VmdLogger.debug { "SodaAdLayout, onSodaAdCallback, no case error" }
            }
        }
    }

    fun goneAdView() {
        visibility = GONE
    }

    fun setSodaAdListener(listener: SodaAdListener?) {
        this.listener = listener
    }

    /**
     * This and the two forwarders below skip the component when initAdView found the spot
     * disabled.
     */
    fun pauseSodaAd() {
        if (!isShowAd) {
            return
        }
        adComponent?.onPause()
        VmdLogger.debug { "SodaAdLayout, pauseSodaAd" }
    }

    fun resumeSodaAd() {
        if (!isShowAd) {
            return
        }
        adComponent?.onResume()
        VmdLogger.debug { "SodaAdLayout, resumeSodaAd" }
    }

    fun destroySodaAd() {
        if (!isShowAd) {
            return
        }
        adComponent?.onDestroy()
        VmdLogger.debug { "SodaAdLayout, destroySodaAd" }
    }

    fun removeSodaAdListener() {
        this.listener = null
    }


    // 0: no component, 2: AdPopcorn, otherwise AdMob
    private fun generateComponent(index: Int): SodaAdComponent? {
        return when (index) {
            0 -> null
            2 -> AdPopcornNativeComponent().apply {
                setListener(this@SodaBannerLayout)
            }
            else -> AdmobBannerComponent().apply {
                setListener(this@SodaBannerLayout)
            }
        }
    }

    /**
     * Example: with three entries, positions 0 and 1 have a next entry and position 2 does not,
     * since 2 + 1 < 3 is false.
     */
    private fun hasNextComponent(): Boolean {
        return currentComponentIndex + 1 < componentIndexList.size
    }

    /**
     * Destroys the failed component and starts loading the next one at once, with the view's own
     * context and the spot type saved by initAdView, without waiting for a layout pass.
     */
    private fun redrawAdView() {
        currentComponentIndex++
        adComponent?.onDestroy()
        adComponent = generateComponent(componentIndexList[currentComponentIndex])
        adComponent?.loadAd(context, adType, this)
    }
}
