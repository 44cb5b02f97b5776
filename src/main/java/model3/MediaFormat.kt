package model3

/**
 * 광고 미디어의 형식을 나타냅니다.
 *
 * @property label 미디어 형식의 레이블.
 */
enum class MediaFormat(val label: String) {

    /** 2D 미디어(일반 영상) */
    MEDIA_TYPE_2D("2d"),

    /** 3D 미디어(3D 영상) */
    MEDIA_TYPE_3D("3d"),

    /** 360 미디어(입체 각도 영상) */
    MEDIA_TYPE_360("360"),

    /** 기타 미디어 */
    MEDIA_TYPE_ETC("etc");

    /**
     * Matches the label, not the constant name, ignoring case. "3D" gives MEDIA_TYPE_3D, while
     * "MEDIA_TYPE_3D" gives null. Null input gives null.
     */
    companion object {

        /**
         * 주어진 문자열에 해당하는 [MediaFormat] 객체를 반환합니다.
         *
         * @param label 찾을 레이블.
         * @return [MediaFormat] 값, 일치하는 값이 없는 경우 null.
         */
        @JvmStatic
        fun fromLabel(label: String?): MediaFormat? =
            MediaFormat.values().find { it.label.equals(label, ignoreCase = true) }
    }
}
