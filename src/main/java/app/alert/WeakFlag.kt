/*
 * Defines flags whose codes are single bits (1 through 1 shl 10, each bit used once), listed out
 * of bit order, so entries order does not match code order.
 */
package app.alert

enum class WeakFlag(val code: Int) {
    WEAK_RTS(1 shl 0),
    WEAK_RTS_ALARM(1 shl 1),
    WEAK_LOCK_TIME(1 shl 5),
    WEAK_AUTO_TIME(1 shl 6),
    WEAK_UNKNOWN_SOURCE(1 shl 7),
    WEAK_DEVELOPER(1 shl 9),
    WEAK_SECURITY_PATCH(1 shl 10),
    WEAK_ENGINE(1 shl 2),
    WEAK_BUILD(1 shl 3),
    WEAK_LOCK(1 shl 4),
    WEAK_ROOT(1 shl 8);

    companion object {
        /**
         * Matches one exact code only, so a value combining several bits, or an unused bit,
         * returns null.
         */
        fun fromCode(code: Int): WeakFlag? =
            entries.firstOrNull { code == it.code }
    }
}
