package ad.omid

/**
 * How an ad of the ad server's answer is rendered: by the NDA renderers or by a partner SDK.
 */
enum class RenderType {
    NDA_BANNER,
    NDA_BANNER_JS,
    NDA_BANNER_JS_TAG,
    NDA_NATIVE_NORMAL,
    NDA_NATIVE_SIMPLE,
    NDA_VIDEO,
    DFP,
    IMA,
    FAN,
    INMOBI,
    UNITY,
    APPLOVIN,
    VUNGLE,
    DT,
    IS,
    APS,
    LAN,
    EMPTY;

    companion object {
        /**
         * The type named by the ad server (case ignored); null for an unknown or missing name.
         */
        @JvmStatic
        fun parse(value: String?): RenderType? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
