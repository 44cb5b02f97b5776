package com.zenvitec.buzzad.benefit.presentation.media

import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener
import com.zenvitec.buzzad.benefit.presentation.video.AspectRatioType

/** What a media view shows its creative with (the video player for a video creative). */
interface MediaViewComponent {
    fun loadMediaImage(imageUrl: String?)
    fun setAspectRatio(aspectRatio: Double)
    fun setAspectRatioType(aspectRatioType: AspectRatioType)
    fun setAutoPlayEnabled(enabled: Boolean)
    fun setCreativeType(creativeType: Creative.Type?)
    fun updateCampaignInteractor(campaignInteractor: CampaignInteractor?)
    fun updateNativeCampaign(nativeCampaign: NativeCampaign?)
    fun updateRewardEventListener(rewardEventListener: RewardEventListener?)
}
