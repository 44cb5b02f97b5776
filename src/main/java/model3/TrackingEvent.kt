package model3

/**
 * 광고 추적 이벤트를 나타냅니다.
 *
 * @property eventName 이벤트 이름.
 */
enum class TrackingEvent(val eventName: String, val skippable: Boolean) {

    /** 음소거 버튼 클릭 */
    MUTE("mute", false),

    /** 음소거 해제 버튼 클릭 */
    UNMUTE("unmute", false),

    /** 일시 정지 버튼 클릭 */
    PAUSE("pause", false),

    /** 일시 정지 취소 버튼 클릭 */
    RESUME("resume", false),

    /** 처음부터 다시 재생 버튼 클릭 */
    REWIND("rewind", false),

    /** 건너뛰기 버튼 클릭 */
    SKIP("skip", true),

    /** 플레이어 확장 */
    PLAYER_EXPAND("playerExpand", false),

    /** 확장 버튼 클릭 */
    EXPAND("expand", false),

    /** 플레이어 축소 */
    PLAYER_COLLAPSE("playerCollapse", false),

    /** 축소 버튼 클릭 */
    COLLAPSE("collapse", false),

    /** 전체 화면 버튼 클릭 */
    FULLSCREEN("fullscreen", false),

    /** 전체 화면 취소 버튼 클릭 */
    EXIT_FULLSCREEN("exitFullscreen", false),

    /** 사용하지 않음 */
    NOT_USED("notUsed", false),

    /** 광고 로딩 완료 이벤트 */
    LOADED("loaded", true),

    /** 광고 재생 시작 이벤트 */
    START("start", true),

    /** 25% 재생 완료 이벤트 */
    FIRST_QUARTILE("firstQuartile", true),

    /** 50% 재생 완료 이벤트 */
    MID_POINT("midpoint", true),

    /** 75% 재생 완료 이벤트 */
    THIRD_QUARTILE("thirdQuartile", true),

    /** 광고 재생 완료 이벤트 */
    COMPLETE("complete", true),

    /** 광고 재생 진행 이벤트 */
    PROGRESS("progress", true),

    /** 선형 광고 닫기 이벤트 */
    CLOSE_LINEAR("closeLinear", true),

    /** 광고 노출 이벤트 */
    CREATIVE_VIEW("creativeView", true),

    /** 오버레이의 초대 메시지에서 초대 수락 버튼을 클릭 */
    ACCEPT_INVITATION("acceptInvitation", false),

    /** 오버레이 확장 버튼 클릭 */
    AD_EXPAND("adExpand", false),

    /** 오버레이 축소 버튼 클릭 */
    AD_COLLAPSE("adCollapse", false),

    /** 오버레이 최소화 버튼 클릭 */
    MINIMIZE("minimize", false),

    /** 오버레이 닫기 버튼 클릭 */
    CLOSE("close", true),

    /** 오버레이의 노출 이벤트 */
    OVERLAY_VIEW_DURATION("overlayViewDuration", true),

    /** 오버레이 기본 트래킹 이벤트가 아닌 기타 이벤트 요구 시 */
    OTHER_AD_INTERACTION("otherAdInteraction", false),

    /** 지원하지 않는 tracking event 대응 */
    NOT_SUPPORTED("notSupported", false);

    /**
     * Matches eventName, not the constant name, ignoring case. "MIDPOINT" gives MID_POINT, while
     * "mid_point" gives NOT_SUPPORTED. Null or unknown input always gives NOT_SUPPORTED, never
     * null. "notUsed" still parses to NOT_USED, and "notSupported" parses to NOT_SUPPORTED the
     * same way an unknown value does.
     */
    companion object {

        /**
         * 주어진 문자열을 파싱합니다.
         *
         * @param eventName 파싱할 값.
         * @return 파싱된 값, 일치하는 값이 없는 경우 [NOT_SUPPORTED].
         */
        @JvmStatic
        fun parse(eventName: String?): TrackingEvent =
            TrackingEvent.values().find { it.eventName.equals(eventName, ignoreCase = true) } ?: NOT_SUPPORTED
    }
}
