package com.zenvitec.buzzad.benefit.presentation.media

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** Shows a native ad's call to action on its CtaView: the points still to earn, or that they were earned. */
class CtaPresenter(private val ctaView: CtaView) {
    fun bind(nativeAd: NativeAd) {
        ctaView.setCallToActionText(nativeAd.ad.callToAction)
        when {
            nativeAd.isParticipated -> {
                ctaView.setRewardText(null)
                ctaView.showRewardImage(CtaView.ImageType.Participated)
            }
            nativeAd.availableReward > 0 -> {
                ctaView.setRewardText("+${nativeAd.availableReward}")
                ctaView.showRewardImage(CtaView.ImageType.Default)
            }
            else -> {
                ctaView.setRewardText(null)
                ctaView.showRewardImage(null)
            }
        }
    }
}
