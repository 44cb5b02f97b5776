/*
 * Decides whether the current shop event should be shown, using a JSON descriptor fetched from the
 * remote-configured event URL and per-event state kept in preferences. loadEventData downloads and
 * parses the descriptor, publishes its image, second URL and sequence number to companion fields,
 * then asks doesNeedToShow. That check resets the stored state when the sequence number changes,
 * and otherwise tests the event flag, the applied flag and the snooze time.
 */
package com.telsarix.v3mobilesecurity.ahnlabshop

import android.content.Context
import app.remoteconfig.RemoteUtil
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.gson.GsonBuilder
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode

class TelsarixShopEventMgr {
    private fun doesNeedToShow(context: Context, data: TelsarixShopEventData?): Boolean {
        if(data == null) {
            return false
        }

        // Regardless event url is valid, we have to distinguish hidden, applied or not applied event.
        val preference = PreferenceStore
        val savedSeq = preference.getString(context, TelsarixShopEventValue.PREFERENCE_EVENT_SEQ, null)
        // A missing or changed sequence number means a new event: its applied flag and snooze are
        // cleared, and it shows for any event value other than "N", including null. Example: saved
        // "5", data "6", event "Y" gives a reset and true.
        if(savedSeq == null || savedSeq != data.seqNumber) {
            preference.edit(context).apply {
                putString(TelsarixShopEventValue.PREFERENCE_EVENT_SEQ, data.seqNumber)
                putBoolean(TelsarixShopEventValue.PREFERENCE_EVENT_APPLY, false)
                putLong(TelsarixShopEventValue.PREFERENCE_EVENT_SNOOZE, 0)
                apply()
            }

            if(data.event == "N") {
                return false
            }
        } else {
            // An event already seen needs exactly "Y", must not be applied yet, and its snooze
            // must have elapsed.
            if(data.event != "Y") {
                return false
            } else if(preference.getBoolean(context, TelsarixShopEventValue.PREFERENCE_EVENT_APPLY, false)) {
                return false
            } else {
                if(!isTimeToShow(context))
                    return false
            }
        }

        return true
    }

    private fun isTimeToShow(context: Context): Boolean {
        val expiredTime = PreferenceStore.getLong(context, TelsarixShopEventValue.PREFERENCE_EVENT_SNOOZE, 0)
        val currentTime = System.currentTimeMillis()
        VmdLogger.debug {
            "TelsarixShopEventMgr, isTimeToShow, expiredTime : $expiredTime"
        }
        // Snooze holds an absolute time in milliseconds. The value -1 suppresses the event
        // permanently, and the reset value 0 lies before any current time, so a reset event shows
        // at once.
        if(expiredTime != -1L && currentTime > expiredTime) {
            return true
        }
        return false
    }

    fun doesApplyEvent(context: Context?) : Boolean {
        return PreferenceStore
                .getBoolean(context, TelsarixShopEventValue.PREFERENCE_EVENT_APPLY, false)
    }

    suspend fun loadEventData(context: Context): Pair<Boolean, String?> {
        val httpClient = DeviceInfo().createHttpClient()
        val response = httpClient.use {
            try {
                it.get(RemoteUtil.getString("event_url"))
            } catch (e: Exception) {
                null
            }
        }

        val status = response?.status
        val jsonStr = runCatching {
            response?.bodyAsText()?.trim()
        }.getOrNull()

        // Only a 200 status with a non-empty body is parsed. A failed request, any other status or
        // malformed JSON all yield null data, and doesNeedToShow then returns false without
        // touching preferences.
        val data : TelsarixShopEventData? = if(status == HttpStatusCode.OK && !jsonStr.isNullOrEmpty()) {
            try {
                GsonBuilder().create().fromJson(jsonStr, TelsarixShopEventData::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        // These shared fields are overwritten on every call, so a failed load clears them to null.
        imageUrl = data?.img
        eventUrl2 = data?.url2
        seqNum = data?.seqNumber

        return Pair(doesNeedToShow(context, data), data?.url)
    }

    companion object {
        const val AHNLABSHOPTYPE_ICON = 1
        const val AHNLABSHOPTYPE_FULL = 2

        var imageUrl : String? = null
        var eventUrl2 :String?= null
        var seqNum :String? = null
    }
}
