/*
 * Holds the preference keys that store the event sequence, the applied flag and the snooze time,
 * plus other shared event constants.
 */
package com.telsarix.v3mobilesecurity.ahnlabshop

class TelsarixShopEventValue {
    companion object {
        const val POSTFIX = "v3security.soda"

        const val PREFERENCE_EVENT_APPLY = "pref_event_apply"
        const val PREFERENCE_EVENT_SEQ = "pref_event_seq"
        const val PREFERENCE_EVENT_SNOOZE = "pref_event_snooze_day"

        const val START_FROM = "start_from"

        const val ACTIVITY_EVENT = 1001
    }
}
