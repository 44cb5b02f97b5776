/*
 * Shows a page in a browser fragment, with a banner ad in the same bottom-sheet layout. setUrl and
 * setUnitId store their value and try to load at once. While the fragment is not yet added, both
 * loads are skipped and onViewCreated retries them, so values set before attachment still take
 * effect. Pause, resume and destroy are forwarded to the banner view, and the load callbacks show
 * or hide the banner.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdEventListener
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdView
import com.zenvitec.buzzad.browser.BuzzAdBrowser

class FeedBottomSheetAdFragment : Fragment() {
    private var unitId: String? = null
    private var url: String? = null

    /**
     * True while a banner load is in flight. Both callbacks and onDestroyView clear it, so a
     * later setUnitId or view can load again.
     */
    private var bannerRequested: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bz_fragment_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        // Releasing the banner and clearing the flag lets a recreated view load again. Without
        // this, a load still pending when the view went away would keep the flag set.
        view?.findViewById<FeedBannerAdView>(R.id.feedBannerAdView)?.onDestroy()
        bannerRequested = false
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<FeedBannerAdView>(R.id.feedBannerAdView)?.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<FeedBannerAdView>(R.id.feedBannerAdView)?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both loads run here because setters called before the fragment was added return without
        // effect.
        loadBrowserFragment()
        loadBannerAd()
    }

    fun setUnitId(unitId: String?) {
        this.unitId = unitId

        loadBannerAd()
    }

    fun setUrl(url: String?) {
        this.url = url

        loadBrowserFragment()
    }

    private fun loadBrowserFragment() {
        // Each call replaces whatever browser fragment the container holds, so a later setUrl
        // swaps the page.
        if (isAdded && url != null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, BuzzAdBrowser.getInstance(context).getFragment(url))
                .commit()
        }
    }

    private fun loadBannerAd() {
        // The flag blocks a second load while one is pending, e.g. setUnitId called twice in a
        // row. The unit ID itself is not compared.
        if (isAdded && unitId != null && bannerRequested.not()) {
            bannerRequested = true

            view?.findViewById<FeedBannerAdView>(R.id.feedBannerAdView)?.load(
                unitId!!,
                object : FeedBannerAdEventListener {
                    override fun onAdLoaded() {
                        bannerRequested = false

                        view?.findViewById<FeedBannerAdView>(R.id.feedBannerAdView)?.visibility = View.VISIBLE
                    }

                    override fun onAdLoadFailed(t: Throwable) {
                        bannerRequested = false

                        // On failure the banner view is set to GONE and takes no space in the
                        // layout.
                        view?.findViewById<FeedBannerAdView>(R.id.feedBannerAdView)?.visibility = View.GONE
                    }

                    override fun onImpressed() {}

                    override fun onClicked() {}
                }
            )
        }
    }
}
