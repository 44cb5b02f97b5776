/*
 * Holds an ad's tracker lists for fifteen kinds of non-progress event, reads them from JSON and
 * carries them between components as a Parcelable. parse looks up each list by its event type's
 * key and builds one tracker per array entry from its url. The constructor then files each list
 * into eventMap under its TrackingEventType. writeToParcel and CREATOR flatten and rebuild the
 * fifteen lists in one fixed order. Because the rebuild goes through the constructor, eventMap is
 * refilled on the receiving side and is never written into the parcel.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonParser
import com.naver.gfpsdk.internal.TrackerMap as EventTrackingMap
import org.json.JSONObject

/**
 * The generated equals, hashCode, toString and copy cover only the fifteen constructor lists, not
 * eventMap, so two instances with equal lists compare equal. copy() runs the constructor again and
 * builds a new map.
 */
@Keep
internal data class EventTracking(
    val ackImpressions: List<NonProgressEventTracker>,
    val clicks: List<NonProgressEventTracker>,
    val completions: List<NonProgressEventTracker>,
    val mute: List<NonProgressEventTracker>,
    val attached: List<NonProgressEventTracker>,
    val renderedImpressions: List<NonProgressEventTracker>,
    val viewableImpressions: List<NonProgressEventTracker>,
    val loadErrors: List<NonProgressEventTracker>,
    val startErrors: List<NonProgressEventTracker>,
    val lazyRenderMediaFailed: List<NonProgressEventTracker>,
    val closed: List<NonProgressEventTracker>,
    val vImp1px: List<NonProgressEventTracker>,
    val vImp100: List<NonProgressEventTracker>,
    val vImp100p: List<NonProgressEventTracker>,
    val bounce: List<NonProgressEventTracker>
) : Parcelable {
    /**
     * This state is derived from the lists and filled once per instance by the init block below.
     * Nothing outside the constructor adds to it here.
     */
    val eventMap: EventTrackingMap = EventTrackingMap()

    /**
     * Kotlin runs property initializers and init blocks from top to bottom, so eventMap must stay
     * declared above this block or it would not be set when addTrackers is called.
     */
    init {
        // Each constructor list goes to exactly one event type. A new event kind needs a matching
        // line here, in writeToParcel, in createFromParcel and in parse.
        eventMap.addTrackers(TrackingEventType.ACK_IMPRESSION, ackImpressions)
        eventMap.addTrackers(TrackingEventType.CLICKED, clicks)
        eventMap.addTrackers(TrackingEventType.COMPLETED, completions)
        eventMap.addTrackers(TrackingEventType.MUTED, mute)
        eventMap.addTrackers(TrackingEventType.ATTACHED, attached)
        eventMap.addTrackers(TrackingEventType.RENDERED_IMPRESSION, renderedImpressions)
        eventMap.addTrackers(TrackingEventType.VIEWABLE_IMPRESSION, viewableImpressions)
        eventMap.addTrackers(TrackingEventType.LOAD_ERROR, loadErrors)
        eventMap.addTrackers(TrackingEventType.START_ERROR, startErrors)
        eventMap.addTrackers(TrackingEventType.LAZY_RENDER_MEDIA_FAILED, lazyRenderMediaFailed)
        eventMap.addTrackers(TrackingEventType.CLOSED, closed)
        eventMap.addTrackers(TrackingEventType.V_IMP_1PX, vImp1px)
        eventMap.addTrackers(TrackingEventType.V_IMP_100, vImp100)
        eventMap.addTrackers(TrackingEventType.V_IMP_100P, vImp100p)
        eventMap.addTrackers(TrackingEventType.BOUNCE, bounce)
    }

    /**
     * For each list, in the order below, this writes an int count and then that many tracker
     * payloads, each written by the tracker's own writeToParcel. For example, two clicks and
     * nothing else gives 0, 2, two click payloads, then thirteen more 0s. createFromParcel must
     * read in exactly this order. A swap would hand one event's trackers to another or misread a
     * payload as a count.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // An empty list writes only its count of 0, so the reader's loop for it runs zero times.
        out.writeInt(ackImpressions.size)
        for (tracker in ackImpressions) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(clicks.size)
        for (tracker in clicks) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(completions.size)
        for (tracker in completions) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(mute.size)
        for (tracker in mute) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(attached.size)
        for (tracker in attached) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(renderedImpressions.size)
        for (tracker in renderedImpressions) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(viewableImpressions.size)
        for (tracker in viewableImpressions) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(loadErrors.size)
        for (tracker in loadErrors) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(startErrors.size)
        for (tracker in startErrors) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(lazyRenderMediaFailed.size)
        for (tracker in lazyRenderMediaFailed) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(closed.size)
        for (tracker in closed) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(vImp1px.size)
        for (tracker in vImp1px) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(vImp100.size)
        for (tracker in vImp100) {
            tracker.writeToParcel(out, flags)
        }
        out.writeInt(vImp100p.size)
        for (tracker in vImp100p) {
            tracker.writeToParcel(out, flags)
        }
        // bounce is written last and read last; any new list must be appended at the same position
        // on both sides.
        out.writeInt(bounce.size)
        for (tracker in bounce) {
            tracker.writeToParcel(out, flags)
        }
    }

    /**
     * Zero reports that the flattened data holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion also serves as this class's JsonParser. Inside it, the two-argument parseList
     * call with a lambda resolves to JsonParser's version, while the private overload below takes
     * a JSONObject and a TrackingEventType.
     */
    companion object : JsonParser<EventTracking> {
        /**
         * Name of the field read from each element of a tracker array to give that tracker its
         * uri.
         */
        const val KEY_URL = "url"

        @JvmField
        val CREATOR: Parcelable.Creator<EventTracking> = object : Parcelable.Creator<EventTracking> {
            // Mirrors writeToParcel field by field. Each tracker is rebuilt by
            // NonProgressEventTracker.CREATOR, which must consume exactly the bytes its
            // writeToParcel produced, or every later count is read from the wrong place.
            override fun createFromParcel(parcel: Parcel): EventTracking {
                // Each count comes straight from the parcel and sizes the ArrayList in advance, so
                // the parcel must be one this class wrote.
                val ackImpressionCount = parcel.readInt()
                val ackImpressions: MutableList<NonProgressEventTracker> = ArrayList(ackImpressionCount)
                for (i in 0 until ackImpressionCount) {
                    ackImpressions.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                // Same count-then-items pattern as above; only the target list and its position in
                // the stream change.
                val clickCount = parcel.readInt()
                val clicks: MutableList<NonProgressEventTracker> = ArrayList(clickCount)
                for (i in 0 until clickCount) {
                    clicks.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val completionCount = parcel.readInt()
                val completions: MutableList<NonProgressEventTracker> = ArrayList(completionCount)
                for (i in 0 until completionCount) {
                    completions.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val muteCount = parcel.readInt()
                val mute: MutableList<NonProgressEventTracker> = ArrayList(muteCount)
                for (i in 0 until muteCount) {
                    mute.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val attachedCount = parcel.readInt()
                val attached: MutableList<NonProgressEventTracker> = ArrayList(attachedCount)
                for (i in 0 until attachedCount) {
                    attached.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val renderedImpressionCount = parcel.readInt()
                val renderedImpressions: MutableList<NonProgressEventTracker> = ArrayList(renderedImpressionCount)
                for (i in 0 until renderedImpressionCount) {
                    renderedImpressions.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val viewableImpressionCount = parcel.readInt()
                val viewableImpressions: MutableList<NonProgressEventTracker> = ArrayList(viewableImpressionCount)
                for (i in 0 until viewableImpressionCount) {
                    viewableImpressions.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val loadErrorCount = parcel.readInt()
                val loadErrors: MutableList<NonProgressEventTracker> = ArrayList(loadErrorCount)
                for (i in 0 until loadErrorCount) {
                    loadErrors.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val startErrorCount = parcel.readInt()
                val startErrors: MutableList<NonProgressEventTracker> = ArrayList(startErrorCount)
                for (i in 0 until startErrorCount) {
                    startErrors.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val lazyRenderMediaFailedCount = parcel.readInt()
                val lazyRenderMediaFailed: MutableList<NonProgressEventTracker> = ArrayList(lazyRenderMediaFailedCount)
                for (i in 0 until lazyRenderMediaFailedCount) {
                    lazyRenderMediaFailed.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val closedCount = parcel.readInt()
                val closed: MutableList<NonProgressEventTracker> = ArrayList(closedCount)
                for (i in 0 until closedCount) {
                    closed.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val vImp1pxCount = parcel.readInt()
                val vImp1px: MutableList<NonProgressEventTracker> = ArrayList(vImp1pxCount)
                for (i in 0 until vImp1pxCount) {
                    vImp1px.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val vImp100Count = parcel.readInt()
                val vImp100: MutableList<NonProgressEventTracker> = ArrayList(vImp100Count)
                for (i in 0 until vImp100Count) {
                    vImp100.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val vImp100pCount = parcel.readInt()
                val vImp100p: MutableList<NonProgressEventTracker> = ArrayList(vImp100pCount)
                for (i in 0 until vImp100pCount) {
                    vImp100p.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                val bounceCount = parcel.readInt()
                val bounce: MutableList<NonProgressEventTracker> = ArrayList(bounceCount)
                for (i in 0 until bounceCount) {
                    bounce.add(
                        NonProgressEventTracker.CREATOR.createFromParcel(parcel)
                    )
                }
                // The arguments are positional and follow the constructor's declaration order.
                // Calling the constructor runs init, which fills eventMap from these lists.
                return EventTracking(
                    ackImpressions,
                    clicks,
                    completions,
                    mute,
                    attached,
                    renderedImpressions,
                    viewableImpressions,
                    loadErrors,
                    startErrors,
                    lazyRenderMediaFailed,
                    closed,
                    vImp1px,
                    vImp100,
                    vImp100p,
                    bounce
                )
            }

            // Follows the Parcelable.Creator contract: it returns an empty array of the given size
            // for the platform to fill.
            override fun newArray(size: Int): Array<EventTracking?> {
                return arrayOfNulls(size)
            }
        }

        // Returns null when the json is null or any tracker list fails to parse.
        @JvmStatic
        override fun parse(json: JSONObject?): EventTracking? {
            // A null object returns here, before any list is parsed.
            json ?: return null

            // runCatching catches anything thrown in the block, including a !! on a null list and
            // any exception from the init block, and getOrNull turns it into null. The caller
            // cannot tell which list failed.
            return kotlin.runCatching {
                // Named arguments make this call independent of the constructor's parameter order.
                // The order of keys in the JSON does not matter either, since each list is looked
                // up by its own key.
                EventTracking(
                    ackImpressions = parseList(json, TrackingEventType.ACK_IMPRESSION)!!,
                    clicks = parseList(json, TrackingEventType.CLICKED)!!,
                    completions = parseList(json, TrackingEventType.COMPLETED)!!,
                    mute = parseList(json, TrackingEventType.MUTED)!!,
                    attached = parseList(json, TrackingEventType.ATTACHED)!!,
                    renderedImpressions = parseList(json, TrackingEventType.RENDERED_IMPRESSION)!!,
                    viewableImpressions = parseList(json, TrackingEventType.VIEWABLE_IMPRESSION)!!,
                    loadErrors = parseList(json, TrackingEventType.LOAD_ERROR)!!,
                    startErrors = parseList(json, TrackingEventType.START_ERROR)!!,
                    lazyRenderMediaFailed = parseList(json, TrackingEventType.LAZY_RENDER_MEDIA_FAILED)!!,
                    closed = parseList(json, TrackingEventType.CLOSED)!!,
                    vImp1px = parseList(json, TrackingEventType.V_IMP_1PX)!!,
                    vImp100 = parseList(json, TrackingEventType.V_IMP_100)!!,
                    vImp100p = parseList(json, TrackingEventType.V_IMP_100P)!!,
                    bounce = parseList(json, TrackingEventType.BOUNCE)!!
                )
            }.getOrNull()
        }

        /**
         * Picks the array by type.key and builds each tracker from one array element. A missing
         * key yields an empty list rather than a failure of the whole parse.
         */
        private fun parseList(
            json: JSONObject,
            type: TrackingEventType
        ): List<NonProgressEventTracker>? {
            // optJSONArray gives null, not an exception, when the key is missing or holds no
            // array; JsonParser.parseList reads a null array as an empty list.
            return parseList(json.optJSONArray(type.key)) {
                // Every tracker in one list gets the same oneTime value, taken from
                // the event type rather than from the JSON.
                NonProgressEventTracker(
                    uri = it.optString(KEY_URL),
                    oneTime = type.isVisible
                )
            }
        }
    }
}
