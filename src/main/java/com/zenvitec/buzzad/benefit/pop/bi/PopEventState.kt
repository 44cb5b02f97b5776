/*
 * Turns the pop state and current icon value, both optional and parcelable, into analytics
 * attributes. An icon value adds the icon and icon name keys, a pop state adds the reward key, and
 * each value is turned into text through PopEventAttributeMapper.
 */
package com.zenvitec.buzzad.benefit.pop.bi

import android.content.Context
import android.os.Parcelable

import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PopEventState(
    var popState: HoverViewInteractor.PopState? = null,
    var popCurrentIconValue: Int? = null,
) : Parcelable {
    fun buildAttributeMap(context: Context, popConfig: PopConfig): Map<String, Any>? {
        val propertyMapper = PopEventAttributeMapper()
        val eventAttributeMap = mutableMapOf<String, Any>()
        popCurrentIconValue?.let {
            eventAttributeMap[PopEventTracker.EventAttributeKey.ICON.toString()] =
                propertyMapper.getIconStringValue(popConfig, it)
            eventAttributeMap[PopEventTracker.EventAttributeKey.ICON_NAME.toString()] =
                propertyMapper.getIconNameValue(context, it)
        }
        popState?.let {
            eventAttributeMap[PopEventTracker.EventAttributeKey.REWARD.toString()] =
                propertyMapper.getRewardValue(it)
        }

        // Returning null instead of an empty map lets PopEventTracker.buildAttributes skip the
        // merge through its ?.let.
        if (eventAttributeMap.isNotEmpty()) {
            return eventAttributeMap
        }

        return null
    }
}
