package com.telsarix.msgclient

import app.report.VersionedItem

/**
 * Fields are filled through the internal setters, which skip nulls. count is a plain var, and
 * nothing here ties it to items.size.
 */
class LeakageResult(major: Int, minor: Int, revision: Int) : VersionedItem(major, minor, revision) {

    /**
     * Returns the last updated timestamp.
     */
    var lastUpdated: Long = 0
        private set

    /**
     * Returns the total count.
     */
    var count: Int = 0

    /**
     * Returns the timeout, 600 by default.
     */
    var timeout: Int = 600
        private set

    /**
     * Returns the list of [LeakageItem] with the leaked addresses and their corresponding passwords and URLs.
     */
    val items: MutableList<LeakageItem> = mutableListOf()

    /**
     * Null entries are dropped, so items never holds null.
     */
    internal fun addItem(item: LeakageItem?) {
        if (item != null) {
            items.add(item)
        }
    }

    /**
     * A null keeps the previous value, so a field the caller never supplies stays at 0.
     */
    internal fun setLastUpdated(last: Long?) {
        if (last != null) {
            lastUpdated = last
        }
    }

    /**
     * A null keeps the current timeout, which is 600 unless it was set before.
     */
    internal fun setTimeout(timeout: Int?) {
        if (timeout != null) {
            this.timeout = timeout
        }
    }

    /**
     * Represents the leak entry that contains the address, the leaked password, and the URL.
     *
     * @param address email address
     * @param pw password
     * @param url leakage URL
     * @param firstSeen timestamp of the first time leak
     * @param lastSeen timestamp of the most recent time leak found
     */
    data class LeakageItem(
        val address: String,
        val pw: String,
        val url: String,
        val firstSeen: Long,
        val lastSeen: Long
    )
}
