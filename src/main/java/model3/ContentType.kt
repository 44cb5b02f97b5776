package model3

/**
 * 광고 콘텐츠의 종류를 나타냅니다.
 */
enum class ContentType {

    /** 비디오 컨텐츠 */
    VIDEO,

    /** 오디오 컨텐츠 */
    AUDIO,

    /** 오디오+비디오 컨텐츠 */
    HYBRID;

    /**
     * Matches the constant name ignoring case, so "video" gives VIDEO. Null or an unknown value
     * gives null.
     */
    companion object {

        /**
         * 주어진 문자열을 파싱합니다.
         *
         * @param contentType 파싱할 값.
         * @return 파싱된 값, 일치하는 값이 없는 경우 null.
         */
        @JvmStatic
        fun parse(contentType: String?): ContentType? =
            ContentType.values().find { it.name.equals(contentType, ignoreCase = true) }
    }
}
