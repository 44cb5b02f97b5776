/*
 * Holds the packages seen in the newest and second-newest resume groups, and compares two
 * snapshots by their contents.
 */
package com.telsarix.v3mobilesecurity.applock.service

class AppUsageSnapshot(var foreground: List<String> = mutableListOf(), var background: List<String> = mutableListOf()) {
    /**
     * Matching sizes plus mutual containment ignores order, so foreground [a,b] matches [b,a].
     */
    fun isSameAs(event: AppUsageSnapshot): Boolean {
        if (foreground.size != event.foreground.size) return false
        if (background.size != event.background.size) return false

        return foreground.all { event.foreground.contains(it) } &&
                background.all { event.background.contains(it) }
    }
}
