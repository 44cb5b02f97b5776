package model3

/**
 * 광고 콘텐츠 전송 방식을 나타냅니다.
 */
enum class DeliveryMethod {

    /** 비디오가 다운로드되어 재생하는 방식 */
    PROGRESSIVE,

    /** 비디오가 스트리밍되어 재생하는 방식 */
    STREAMING;

    /**
     * Matches the constant name ignoring case, so "streaming" gives STREAMING. Null or an unknown
     * value gives null.
     */
    companion object {

        /**
         * 주어진 문자열을 파싱합니다.
         *
         * @param method 파싱할 값.
         * @return 파싱된 값, 일치하는 값이 없는 경우 null.
         */
        @JvmStatic
        fun parse(method: String?): DeliveryMethod? =
            DeliveryMethod.values().find { it.name.equals(method, ignoreCase = true) }
    }
}
