/*
 * Turns raw pop state, session ids, icon resources, purpose screens and message views into the
 * string or boolean values attached to pop analytics events. Each method is stateless and maps
 * null or unmatched input to an empty string, false or a fixed fallback label. Callers can
 * therefore put the results straight into an attribute map without null checks.
 * PopEventSession.buildAttributeMap creates a new mapper on each call and uses its session id and
 * purpose screen methods.
 */
package com.zenvitec.buzzad.benefit.pop.bi

import android.content.Context
import android.content.res.Resources

import androidx.annotation.DrawableRes

import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.application.ExtraShowPopParam.PurposeScreen
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor.PopState
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopPedometerMessageView
import com.zenvitec.lib.BuzzLog

import java.util.UUID

class PopEventAttributeMapper {

    /**
     * True only for REWARD_READY; null and every other state give false.
     */
    fun getRewardValue(popState: PopState?): Boolean {
        return popState == PopState.REWARD_READY
    }

    fun getFeedSessionIdValue(feedSessionId: UUID?): String {
        return feedSessionId?.toString().orEmpty()
    }

    fun getPopSessionIdValue(popSessionId: UUID?): String {
        return popSessionId?.toString().orEmpty()
    }

    /**
     * Returns the resource entry name for the id, or an empty string when the id is null or the
     * lookup throws NotFoundException, which is logged.
     */
    fun getIconNameValue(context: Context, @DrawableRes resId: Int?): String {
        return resId?.let {
            try {
                context.resources.getResourceEntryName(resId)
            } catch (e: Resources.NotFoundException) {
                BuzzLog.d("PopEventAttributeMapper", "Cannot find the specified resource: $it")
                ""
            }
        } ?: ""
    }

    /**
     * Branches are checked top to bottom, so if two config ids are equal the earlier label wins. A
     * null pedometer config makes its branch values null, which never match because null input is
     * handled first. Any other non-null value is reported as customized.
     */
    fun getIconStringValue(popConfig: PopConfig, iconValue: Int?): String = when (iconValue) {
        null -> ""

        popConfig.iconResId -> DEFAULT_ICON

        popConfig.rewardReadyIconResId -> REWARD_ICON

        popConfig.removePreviewIconResId -> REMOVE_PREVIEW_ICON

        popConfig.pedometerConfig?.popIconBackgroundColor -> PEDOMETER_DEFAULT_ICON

        popConfig.pedometerConfig?.popIconRewardIconResId -> PEDOMETER_REWARD_ICON

        else -> CUSTOMIZED_ICON
    }

    /**
     * Only LOCKSCREEN has a label; null and other screens map to an empty string.
     */
    fun getPurposeScreen(screen: PurposeScreen?): String = when (screen) {
        PurposeScreen.LOCKSCREEN -> LOCKSCREEN
        else -> ""
    }

    /**
     * The first matching view subtype decides the label; null or an unrecognised view maps to
     * none.
     */
    fun getMessageType(messageView: PopMessageView?): String = when (messageView) {
        is PopAdMessageView -> AD_PREVIEW
        is PopArticleMessageView -> CONTENT_PREVIEW
        is PopCustomMessageView -> CUSTOM_PREVIEW
        is PopPedometerMessageView -> PEDOMETER_PREVIEW
        else -> NO_PREVIEW
    }

    fun getMessageValue(message: String?): String {
        return message ?: ""
    }

    companion object {
        const val CUSTOMIZED_ICON = "customized"
        const val REMOVE_PREVIEW_ICON = "remove_preview"
        const val PEDOMETER_DEFAULT_ICON = "pedometer"
        const val PEDOMETER_REWARD_ICON = "pedometer_reward"
        const val DEFAULT_ICON = "default"
        const val LOCKSCREEN = "lockscreen"
        const val REWARD_ICON = "reward"
        const val CUSTOM_PREVIEW = "custom_preview"
        const val CONTENT_PREVIEW = "content_preview"
        const val AD_PREVIEW = "ad_preview"
        const val PEDOMETER_PREVIEW = "pedometer_preview"
        const val NO_PREVIEW = "none"
    }
}
