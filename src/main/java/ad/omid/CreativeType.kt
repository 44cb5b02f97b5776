package ad.omid

/**
 * The kind of creative a GFP ad carries; event reports send its name.
 */
enum class CreativeType {
    BANNER,
    VIDEO,
    NATIVE,
    HTML_DISPLAY,
    NATIVE_DISPLAY,
    COMBINED,
    UNKNOWN,
    ;

    companion object {
        /**
         * The constant with the given name, ignoring case; null for an unknown or missing name.
         */
        @JvmStatic
        fun parse(value: String?): CreativeType? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
