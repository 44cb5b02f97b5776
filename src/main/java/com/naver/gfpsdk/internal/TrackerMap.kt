/*
 * Groups VideoPlayer objects under VideoPlayer.Tracker keys in a mutable map that hands every
 * standard Map operation to a private backing map. The add helpers create a key's list on first
 * use and then append to it. withPostfix rewrites the stored lists in place, so the same map is
 * reused with a new path postfix.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.internal.VideoPlayer.Tracker

class TrackerMap : MutableMap<VideoPlayer.Tracker, MutableList<VideoPlayer>> {
    /**
     * entries, keys and values return live views of this map, so removing through them changes it.
     */
    private val trackers: MutableMap<VideoPlayer.Tracker, MutableList<VideoPlayer>> = mutableMapOf()

    /**
     * An absent key yields a fresh empty list that is not stored, so adding to it leaves the map
     * unchanged.
     */
    fun getTrackersOrEmpty(key: Tracker): MutableList<VideoPlayer> {
        return this[key] ?: mutableListOf()
    }

    fun addTracker(key: VideoPlayer.Tracker, eventTracker: VideoPlayer): MutableList<VideoPlayer> {
        // The new list is stored before the element is appended, so later lookups see the item;
        // duplicates are kept.
        val tracker = this[key] ?: mutableListOf<VideoPlayer>().also { this[key] = it }

        return tracker.apply { add(eventTracker) }
    }

    fun addTrackers(key: VideoPlayer.Tracker, eventTrackers: List<VideoPlayer>): MutableList<VideoPlayer> {
        val trackers = this[key] ?: mutableListOf<VideoPlayer>().also { this[key] = it }

        return trackers.apply { addAll(eventTrackers) }
    }

    override fun containsKey(key: Tracker): Boolean {
        return trackers.containsKey(key)
    }

    override fun containsValue(value: MutableList<VideoPlayer>): Boolean {
        return trackers.containsValue(value)
    }

    override val entries: MutableSet<MutableMap.MutableEntry<Tracker, MutableList<VideoPlayer>>>
        get() = trackers.entries

    override val keys: MutableSet<Tracker>
        get() = trackers.keys

    override val size: Int
        get() = trackers.size

    override val values: MutableCollection<MutableList<VideoPlayer>>
        get() = trackers.values

    override fun get(key: Tracker): MutableList<VideoPlayer>? {
        return trackers[key]
    }

    override fun clear() {
        return trackers.clear()
    }

    override fun isEmpty(): Boolean {
        return trackers.isEmpty()
    }

    override fun putAll(from: Map<out Tracker, MutableList<VideoPlayer>>) {
        trackers.putAll(from)
    }

    override fun remove(key: Tracker): MutableList<VideoPlayer>? {
        return trackers.remove(key)
    }

    override fun put(key: Tracker, value: MutableList<VideoPlayer>): MutableList<VideoPlayer>? {
        return trackers.put(key, value)
    }

    // Replaces every progress and non-progress tracker with an unfired copy carrying the postfix
    fun withPostfix(postfix: String): TrackerMap {
        // Only values of existing keys are replaced, so the key set stays fixed during the loop;
        // items of other types are carried over unchanged.
        entries.forEach { (tracker, eventTrackers) ->
            this[tracker] = eventTrackers.map {
                when (it) {
                    is ProgressEventTracker -> it.copy(fired = false, postfixPath = postfix)
                    is NonProgressEventTracker -> it.copy(fired = false, postfixPath = postfix)
                    else -> it
                }
            }.toMutableList()
        }

        // Returns this same, now changed map rather than a copy.
        return this
    }
}
