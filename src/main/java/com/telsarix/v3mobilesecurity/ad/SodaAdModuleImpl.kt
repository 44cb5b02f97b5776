package com.telsarix.v3mobilesecurity.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.telsarix.security.antivirus.AdController
import com.telsarix.v3mobilesecurity.ad.banner.SodaBannerLayout
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeView

/**
 * The ad module a screen builds for its spot: a banner (SodaBannerLayout) in the screen's ad
 * container and, for screens with a challenge type, the security challenge view.
 */
class SodaAdModuleImpl @JvmOverloads constructor(
    private val spotType: AdUtils.SodaAdSpotType?,
    private val challengeType: SecurityChallengeType?,
    private val listener: SodaAdListener? = null,
) : AdController {
    private var bannerLayout: SodaBannerLayout? = null
    private var challengeView: SecurityChallengeView? = null

    override fun initAdView(context: Context?, adView: FrameLayout?, shouldVisible: Boolean) {
        if (context == null || adView == null || spotType == null) return

        val layout = bannerLayout ?: SodaBannerLayout(context).also {
            it.setSodaAdListener(listener)
            adView.addView(it)
            bannerLayout = it
        }
        layout.initAdView(context, spotType, shouldVisible)
    }

    override fun showAdView(context: Context?) {
        if (spotType == null) return
        bannerLayout?.drawAdView(context, spotType)
    }

    override fun setAdVisibleState(visibleState: Int) {
        bannerLayout?.visibility = visibleState
    }

    override fun initSecurityChallengeView(activity: Activity?, challengeView: FrameLayout?, adParent: ViewGroup?) {
        if (activity == null || challengeView == null || challengeType == null) return

        this.challengeView = SecurityChallengeView(activity).also {
            it.setScrollableView(adParent)
            challengeView.addView(it)
        }
    }

    override fun showSecurityChallengeView(type: Int?) {
        val view = challengeView ?: return
        val challenge = challengeType ?: return
        type?.let { view.setScrollRange(it) }
        view.show(challenge)
    }

    fun cancelChallengeView() {
        challengeView?.cancel()
    }
}
