/*
 * Hosts a feed banner ad inside a FrameLayout. The public load and lifecycle methods forward to
 * its presenter, and the presenter calls back into getBannerViewBinder to inflate the banner
 * layout and pass the SDK the container, media, title, body, icon and CTA views.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.buzzad.benefit.presentation.feed.R

class FeedBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FeedBannerAdContract.View {
    /**
     * Created together with this view, so presenter and view share one lifetime; the host must
     * forward its onResume, onPause and onDestroy calls here.
     */
    private val presenter = FeedBannerAdPresenter(this)

    fun load(unitId: String, eventListener: FeedBannerAdEventListener? = null) {
        presenter.load(unitId, eventListener)
    }

    fun onResume() {
        presenter.resume()
    }

    fun onPause() {
        presenter.pause()
    }

    fun onDestroy() {
        presenter.destroy()
    }

    override fun getBannerViewBinder(eventListener: SdkBannerProvider.BannerAdEventListener): AdnBannerViewBinder {
        // Inflating with this view as root attaches the layout and returns this view itself, so
        // the cast to FrameLayout holds and each findViewById searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.bz_view_feed_adn_banner_rect, this).let {
            val bannerContainer: FrameLayout = it as FrameLayout
            return AdnBannerViewBinder.Builder(
                bannerContainer,
                bannerContainer.findViewById<ViewGroup>(R.id.mediaViewContainer)
            )
                .setTitleTextView(bannerContainer.findViewById(R.id.textTitle))
                .setBodyTextView(bannerContainer.findViewById(R.id.textDescription))
                .setIconView(bannerContainer.findViewById(R.id.imageIcon))
                .setCtaView(bannerContainer.findViewById<TextView>(R.id.ctaTextView))
                .setBannerAdEventListener(eventListener)
                .build()
        }
    }

    override fun getView(): View = this
}
