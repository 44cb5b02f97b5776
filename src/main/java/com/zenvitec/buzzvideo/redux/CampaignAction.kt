/*
 * Every campaign action is a data class in one sealed hierarchy that carries a single value, so a
 * `when` over CampaignAction can be exhaustive without an else branch.
 */
package com.zenvitec.buzzvideo.redux

import com.zenvitec.buzzvideo.model.VideoItem

sealed class CampaignAction: BuzzVideoAction {
    data class SetIsParticipated(val isParticipated: Boolean) : CampaignAction()

    data class SetId(val id: Long) : CampaignAction()

    /**
     * Accepts any Collection, so a caller may pass a list or a set, and duplicates stay only if
     * that collection keeps them.
     */
    data class SetClickBeacons(val clickBeacons: Collection<String>) : CampaignAction()

    data class SetExtra(val extra: Map<String, String>) : CampaignAction()

    data class SetPayload(val payload: String) : CampaignAction()

    data class UpdateVideoItem(
        val videoItem: VideoItem
    ) : CampaignAction()
}
