/*
 * Reads the last ten minutes of usage events to find which packages are in the foreground.
 * getForegroundSnapshot groups ACTIVITY_RESUMED events by timestamp. It takes the newest group as
 * foreground and the next newest as background, and logs only when the result differs from the
 * cached lastSnapshot. traceLastEvent scans the same window for one package's latest event type
 * and logs it at debug level.
 */
package com.telsarix.v3mobilesecurity.applock.service

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import com.telsarix.v3mobilesecurity.utils.VmdLogger

object UsageStatsMonitor {
    private var lastTimestamp: Long = -1L
    private var lastSnapshot = AppUsageSnapshot()

    fun getForegroundSnapshot(context: Context): AppUsageSnapshot {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

        // Events of the last 10 minutes
        val endTime = System.currentTimeMillis()
        val beginTime = endTime - 600000L
        val events = usageStatsManager.queryEvents(beginTime, endTime)
        val event = UsageEvents.Event()
        // Packages resumed in the same millisecond share one set, so foreground can hold several
        // packages.
        val tsToEventsMap = mutableMapOf<Long, MutableSet<String>>()
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                tsToEventsMap.getOrPut(event.timeStamp) { mutableSetOf() }.apply {
                    add(event.packageName)
                    tsToEventsMap[event.timeStamp] = this
                }
            }
        }

        // If no resume happened in the window or usage access is unavailable, this throws instead
        // of returning an empty snapshot, so callers must catch it.
        if (tsToEventsMap.isEmpty()) {
            throw Exception("UsageStats 권한이나 단말, OS 에 뭔가 문제가 생김")
        } else {
            val snapshot = AppUsageSnapshot()
            val entries = tsToEventsMap.entries
            val foregroundEvent = entries.maxBy { it.key }
            // For groups 100 {a}, 200 {b} and 300 {c,d}, foreground is [c,d] and background is
            // [b]. With a single group, background stays empty.
            val backgroundEvent = entries.filter { it.key != foregroundEvent.key }.maxByOrNull { it.key }

            snapshot.foreground = foregroundEvent.value.toList()
            backgroundEvent?.let { snapshot.background = it.value.toList() }
            lastTimestamp = foregroundEvent.key
            // Logging only on change keeps repeated polls of the same state out of the log.
            if (!lastSnapshot.isSameAs(snapshot)) {
                lastSnapshot = snapshot
                VmdLogger.error { formatForegroundLog(snapshot) }
            }
            return snapshot
        }
    }

    fun traceLastEvent(context: Context, packageName: String) {
        val endTime = System.currentTimeMillis()
        val beginTime = endTime - 600000L

        val usageStatsManager =
            context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val events = usageStatsManager.queryEvents(beginTime, endTime)

        // Both values stay -1 when the package has no event in the window, and the log then shows
        // eventType -1.
        var lastTime = -1L
        var lastEventType = -1
        val event = UsageEvents.Event()
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            if (packageName == event.packageName) {
                // The strict comparison keeps the first of several events that share a timestamp.
                if (lastTime < event.timeStamp) {
                    lastTime = event.timeStamp
                    lastEventType = event.eventType
                }
            }
        }
        VmdLogger.debug { formatLastEventLog(packageName, lastEventType) }
    }

    private fun formatForegroundLog(snapshot: AppUsageSnapshot): String {
        val foreground = snapshot.foreground
        val background = snapshot.background
        return "[앱잠금] 포그라운드 감지: $foreground, 백그라운드: $background"
    }

    private fun formatLastEventLog(packageName: String, lastActivity: Int): String {
        return "[앱잠금] 가장 최근 이벤트 타입 : packageName: $packageName, eventType: $lastActivity"
    }
}
