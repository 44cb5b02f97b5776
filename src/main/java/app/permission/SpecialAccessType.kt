/*
 * Gives each special access kind a distinct integer code.
 */
package app.permission

enum class SpecialAccessType(val code: Int) {
    USAGE_STATS(10001),
    OVER_LAY(10002),
    DO_NOT_DISTURB(10003),
    ALARM(10004),
    STORAGE(10005),
    LOCATION(10006),
    ACCESSIBILITY(10007);

    companion object {
        /**
         * Matches only the exact constant name, never the code, and returns null otherwise.
         */
        fun fromName(name: String): SpecialAccessType? {
            return SpecialAccessType.entries.firstOrNull { it.name == name }
        }
    }
}
