package model

/** The adType attribute of a VAST Ad element. */
enum class AdType {
    VIDEO,
    AUDIO,
    HYBRID;

    companion object {
        @JvmStatic
        fun parse(value: String?): AdType? = values().find { it.name.equals(value, ignoreCase = true) }
    }
}
