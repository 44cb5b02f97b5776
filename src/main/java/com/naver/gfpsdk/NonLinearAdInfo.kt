package com.naver.gfpsdk

import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedNonLinear
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * The private constructor means only nested subclasses such as NonLinearAdInfoImpl can extend this
 * class.
 */
abstract class NonLinearAdInfo private constructor() {

    /**
     * The unique identifier for this non-linear ad.
     *
     * @return The ad ID, or null if not available or parsing failed.
     */
    abstract val id: String?

    /**
     * The API framework type recommended for interacting with this ad (e.g., static HTML resources).
     */
    abstract val apiFrameworkType: NdaRemindType?

    /**
     * The resource data associated with this ad (e.g., HTML content or creative URL).
     *
     * @return The resource content as a string, or null.
     */
    abstract val data: String?

    /**
     * The URL to be notified when the ad creative is first viewed.
     *
     * @return The creativeView tracking URL, or null.
     */
    abstract val creativeViewUrl: String?

    /**
     * The destination URL to navigate to when the ad is clicked.
     *
     * @return The click-through URL, or null.
     */
    abstract val clickThrough: String?

    /**
     * The tracking URL to be notified when the ad is clicked.
     *
     * @return The click tracking URL, or null.
     */
    abstract val clickTracking: String?

    /**
     * The time offset in milliseconds when the ad should be displayed, relative to the start of the content.
     */
    abstract val offsetMillis: Long

    /**
     * The duration in milliseconds for which the ad should be displayed.
     */
    abstract val durationMillis: Long

    /**
     * The duration of the ad in seconds.
     * This property is deprecated. Use [durationMillis] instead.
     */
    @Deprecated("this will be replaced with durationMillis", ReplaceWith("use durationMillis"))
    fun getDurationSeconds(): Long {
        // Integer division truncates, so 1500 ms gives 1 second.
        return durationMillis / MILLIS_PER_SECOND
    }

    /**
     * The offset of the ad in seconds.
     * This property is deprecated. Use [offsetMillis] instead.
     */
    @Deprecated("this will be replaced with offsetMillis", ReplaceWith("use offsetMillis"))
    fun getOffsetSeconds(): Long {
        return offsetMillis / MILLIS_PER_SECOND
    }

    private var linkedAd: AdContainer? = null
    /**
     * AtomicBoolean keeps reads and writes of the started flag visible across threads.
     */
    private val started = AtomicBoolean(false)

    /**
     * Gets the [AdContainer] instance linked to this non-linear ad information.
     * @return The linked [AdContainer].
     */
    fun getLinkedAd(): AdContainer? = linkedAd

    /**
     * Checks if this non-linear ad has been started for display and not yet closed.
     * @return `true` if the the non-linear ad has started but hasn't been closed.
     */
    fun isStarted(): Boolean = started.get()

    /**
     * Sets the started state of this non-linear ad.
     * @param value The new state.
     */
    fun setStarted(value: Boolean) = started.set(value)

    fun setLinkedAd(adData: AdContainer?) {
        this.linkedAd = adData
    }

    companion object {
        private const val KEY_TARGET_ID = "targetId"
        private const val KEY_OFFSET = "offset"
        private const val KEY_DURATION = "duration"
        private const val CREATIVE_VIEW_EVENT = "creativeView"
        private const val MILLIS_PER_SECOND = 1000L

        /**
         * Reads [key] as a String, falling back to a Long rendered as a String.
         * Returns null when neither read succeeds.
         */
        private fun JSONObject.optStringOrLong(key: String): String? {
            // A missing key makes both reads throw, so the result is null.
            return runCatching { getString(key) }.getOrElse {
                runCatching { getLong(key).toString() }.getOrNull()
            }
        }

        internal fun parseNonLinearAdInfo(creatives: List<ResolvedCreative>): NonLinearAdInfo? {
            val extensions = creatives.flatMap { it.creativeExtensions }
            // Extension text that is not valid JSON throws here and aborts the whole parse.
            // Objects without targetId are dropped.
            val jsonObjects = extensions.mapNotNull { ext ->
                ext.value?.let { JSONObject(it).takeIf { json -> json.has(KEY_TARGET_ID) } }
            }
            // getString on targetId cannot miss, because the previous step kept only objects that
            // have that key.
            val targets = jsonObjects.map { obj ->
                mapOf(
                    KEY_TARGET_ID to obj.getString(KEY_TARGET_ID),
                    KEY_OFFSET to obj.optStringOrLong(KEY_OFFSET),
                    KEY_DURATION to obj.optStringOrLong(KEY_DURATION)
                )
            }
            // Only the first ResolvedNonLinear is used. If there is none, the result is null even
            // when targets were parsed.
            val nonLinear = creatives.firstNotNullOfOrNull { it as? ResolvedNonLinear } ?: return null
            // A null id matches no target, so offset and duration both become 0.
            val matchedTarget = if (nonLinear.id != null) {
                targets.firstOrNull { nonLinear.id == it[KEY_TARGET_ID] }
            } else {
                null
            }
            // Values are whole seconds. A non-integer string such as "1.5" throws
            // NumberFormatException. A matched target with no offset yields null, which later
            // becomes 0.
            val (offsetSeconds, durationSeconds) = matchedTarget?.let { map ->
                (map[KEY_OFFSET]?.toLong()) to (map[KEY_DURATION]?.toLong())
            } ?: (0L to 0L)

            // Only the first static resource and click tracking URL are kept. creativeView is
            // matched case-insensitively. An offset of "30" becomes 30000 ms.
            return NonLinearAdInfoImpl(
                nonLinear.id,
                NdaRemindType.fromValue(nonLinear.apiFramework),
                nonLinear.staticResources.firstOrNull()?.content,
                nonLinear.trackingEvents.find { CREATIVE_VIEW_EVENT.equals(it.event.eventName, ignoreCase = true) }?.url,
                nonLinear.clickThroughUrlTemplate,
                nonLinear.clickTrackingUrlTemplates.firstOrNull(),
                offsetSeconds?.times(MILLIS_PER_SECOND) ?: 0L,
                durationSeconds?.times(MILLIS_PER_SECOND) ?: 0L
            )
        }
    }

    /**
     * Default implementation of [NonLinearAdInfo] for standard parsing logic.
     */
    internal data class NonLinearAdInfoImpl(
        override val id: String?,
        override val apiFrameworkType: NdaRemindType?,
        override val data: String?,
        override val creativeViewUrl: String?,
        override val clickThrough: String?,
        override val clickTracking: String?,
        override val offsetMillis: Long,
        override val durationMillis: Long
    ) : NonLinearAdInfo()
}
