/*
 * Shows the call-to-action button of a Potto ad with a fixed label and a status image.
 * `initCtaView` registers the ball and checked-circle drawables once. `bindCtaView` then chooses,
 * for each ad, whether an image shows and which one.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.presentation.DefaultPopNativeAdViewHolder
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

internal class PottoAdViewHolder(context: Context) : DefaultPopNativeAdViewHolder(context) {

    /**
     * Kept so the helpers below can look up strings and drawables.
     */
    private val context = context

    private fun getCtaText(): String {
        return context.getString(R.string.pop_potto_button)
    }

    private fun getCheckedIcon(): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.bz_ic_checked_circle)
    }

    private fun getBallIcon(): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.benefit_pop_ic_potto_ball)
    }

    /**
     * Action-type ads show no reward image at all. Other ads show the Participated image once
     * clicked and the Default image before that.
     */
    override fun bindCtaView(nativeAd: NativeAd, ctaView: CtaView) {
        val isParticipated = nativeAd.isParticipated
        val isClicked = nativeAd.isClicked
        val hasAction = nativeAd.ad.isActionType
        val rewardAmount = nativeAd.ad.reward

        ctaView.setCallToActionText(getCtaText())

        if (hasAction) {
            ctaView.showRewardImage(null)
        } else {
            if (isClicked) {
                ctaView.showRewardImage(CtaView.ImageType.Participated)
            } else {
                ctaView.showRewardImage(CtaView.ImageType.Default)
            }
        }
    }

    /**
     * Passes the ball icon and the checked-circle icon, in that order, then starts on the Default
     * image.
     */
    override fun initCtaView(ctaView: CtaView) {
        ctaView.setRewardImageDrawable(getBallIcon(), getCheckedIcon())
        ctaView.showRewardImage(CtaView.ImageType.Default)
    }
}
