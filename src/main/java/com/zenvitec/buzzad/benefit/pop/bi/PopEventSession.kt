/*
 * Carries the identifiers that tie pop analytics events together, and is Parcelable so it can be
 * passed inside pop parameters. Each instance gets its own random pop session id when it is built.
 * The feed session id stays null until createFeedSessionId is called, and buildAttributeMap turns
 * these ids into event attributes.
 */
package com.zenvitec.buzzad.benefit.pop.bi

import android.os.ParcelUuid
import android.os.Parcelable

import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventAttributeKey.FEED_SESSION_ID
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventAttributeKey.POP_SESSION_ID
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventAttributeKey.PURPOSE_SCREEN
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint

import kotlinx.android.parcel.Parcelize

import java.util.UUID

@Parcelize
data class PopEventSession(
    val popSessionId: ParcelUuid = ParcelUuid(UUID.randomUUID()),
    var feedSessionId: ParcelUuid? = null,
) : Parcelable {

    /**
     * Each call replaces any earlier feed session id with a new random one.
     */
    fun createFeedSessionId() {
        feedSessionId = ParcelUuid(UUID.randomUUID())
    }

    @JvmOverloads
    fun buildAttributeMap(
        popParams: PopParams? = null
    ): MutableMap<String, Any> {
        val mapper = PopEventAttributeMapper()
        return mutableMapOf<String, Any>().apply {
            // The pop session id is always present; the feed session id and purpose screen are
            // added only when available.
            put(POP_SESSION_ID.toString(), mapper.getPopSessionIdValue(popSessionId.uuid))
            feedSessionId?.let {
                put(FEED_SESSION_ID.toString(), mapper.getFeedSessionIdValue(it.uuid))
            }
            popParams?.entryPoint?.run {
                // The purpose screen is added only for POP and IN_APP_POP entry points, matched by
                // name; for a POP entry with no extra parameters it is stored as an empty string.
                if (this.name == EntryPoint.Type.POP.toString() || this.name == EntryPoint.Type.IN_APP_POP.toString()) {
                    put(PURPOSE_SCREEN.toString(), mapper.getPurposeScreen(popParams.extraShowPopParam?.purposeScreen))
                }
            }
        }
    }
}
