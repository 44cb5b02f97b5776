package com.naver.gfpsdk;

/**
 * SDK에서 사용되는 에러 코드입니다.
 */
public final class GfpErrorCodes {

    // GFP SDK Error Codes

    /**
     * 전면 광고 렌더링 실패
     */
    public static final String FAILED_TO_RENDER_INTERSTITIAL_AD = "GFP_FAILED_TO_RENDER_INTERSTITIAL_AD";

    /**
     * 지원하지 않는 슬롯 타입
     */
    public static final String NOT_SUPPORTED_SLOTS_TYPE = "GFP_NOT_SUPPORTED_SLOTS_TYPE";

    /**
     * 지원하지 않는 비주얼 키
     */
    public static final String NOT_SUPPORTED_VISUAL_KEY = "GFP_NOT_SUPPORTED_VISUAL_KEY";

    /**
     * 슬롯아이템에 대한 뷰바인딩 실패
     */
    public static final String FAILED_TO_BIND_SLOT_VIEW = "GFP_FAILED_TO_BIND_SLOT_VIEW";

    /**
     * 유효하지 않은 슬롯 응답
     */
    public static final String INVALID_SLOTS_RESPONSE = "GFP_INVALID_SLOTS_RESPONSE";

    /**
     * 지정되지 않은 에러
     */
    public static final String UNSPECIFIED_ERROR = "GFP_UNSPECIFIED_ERROR";

    /**
     * 네트워크 에러
     */
    public static final String NETWORK_ERROR = "GFP_NETWORK_ERROR";

    /**
     * 서버 에러
     */
    public static final String SERVER_ERROR = "GFP_SERVER_ERROR";

    /**
     * SDK 내부 에러
     */
    public static final String INTERNAL_ERROR = "GFP_INTERNAL_ERROR";

    /**
     * 어댑터 로드 타임아웃
     */
    public static final String ADAPTER_LOAD_TIMEOUT = "GFP_ADAPTER_LOAD_TIMEOUT";

    /**
     * 광고요청 타임아웃
     */
    public static final String REQUEST_TIMEOUT = "GFP_REQUEST_TIMEOUT";

    /**
     * 등록되지 않은 광고 제공자
     */
    public static final String NOT_REGISTERED_PROVIDER = "GFP_NOT_REGISTERED_PROVIDER";

    /**
     * 알 수 없는 어댑터를 찾지 못한 경우
     */
    public static final String NOT_FOUND_UNKNOWN_ADAPTER = "GFP_NOT_FOUND_UNKNOWN_ADAPTER";

    /**
     * 배너 광고 어댑터를 찾지 못한 경우
     */
    public static final String NOT_FOUND_BANNER_ADAPTER = "GFP_NOT_FOUND_BANNER_ADAPTER";

    /**
     * 동영상 광고 어댑터를 찾지 못한 경우
     */
    public static final String NOT_FOUND_VIDEO_ADAPTER = "GFP_NOT_FOUND_VIDEO_ADAPTER";

    /**
     * 네이티브 광고 어댑터를 찾지 못한 경우
     */
    public static final String NOT_FOUND_NATIVE_ADAPTER = "GFP_NOT_FOUND_NATIVE_ADAPTER";

    /**
     * 보상형 광고 어댑터를 찾지 못한 경우
     */
    public static final String NOT_FOUND_REWARDED_ADAPTER = "GFP_NOT_FOUND_REWARDED_ADAPTER";

    /**
     * 전면 광고 어댑터를 찾지 못한 경우
     */
    public static final String NOT_FOUND_INTERSTITIAL_ADAPTER = "GFP_NOT_FOUND_INTERSTITIAL_ADAPTER";

    /**
     * 전면&보상형 광고 어댑터를 찾지 못한 경우
     */
    public static final String NOT_FOUND_COMBINED_ADAPTER = "GFP_NOT_FOUND_COMBINED_ADAPTER";

    /**
     * 웹뷰 프로바이더가 없는 경우
     */
    public static final String MISSING_WEBVIEW_PROVIDER = "GFP_MISSING_WEBVIEW_PROVIDER";

    /**
     * 필요한 파라미터가 없는 경우
     */
    public static final String MISSING_PARAM = "GFP_MISSING_PARAM";

    /**
     * 받은 프로퍼티가 유효하지 않은 경우
     */
    public static final String RECEIVED_INVALID_PROPERTY = "GFP_RECEIVED_INVALID_PROPERTY";

    /**
     * 서드파티 초기화 에러
     */
    public static final String THIRD_PARTY_INIT_ERROR = "GFP_THIRD_PARTY_INIT_ERROR";

    /**
     * 지원하지 않는 네이티브 광고 유형 (InMobi)
     */
    public static final String INMOBI_NOT_SUPPORTED_NATIVE_AD_TYPE = "GFP_INMOBI_NOT_SUPPORTED_NATIVE_AD_TYPE";

    /**
     * 광고 응답이 없는 경우 (No fill)
     */
    public static final String NO_FILL = "GFP_NO_FILL";

    /**
     * 광고 규칙에 의한 광고 로드 불가
     */
    public static final String AD_RULE_NO_FILL = "GFP_AD_RULE_NO_FILL";

    /**
     * 광고 스케줄이 비어 있는 경우
     */
    public static final String AD_SCHEDULE_EMPTY = "GFP_AD_SCHEDULE_EMPTY";

    /**
     * 리졸브 실패
     */
    public static final String FAILED_TO_RESOLVE = "GFP_FAILED_TO_RESOLVE";

    /**
     * 추적 해제 실패
     */
    public static final String FAILED_TO_UNTRACK = "GFP_FAILED_TO_UNTRACK";

    /**
     * 네이티브 광고 렌더링 실패
     */
    public static final String FAILED_TO_RENDER_NATIVE_AD = "GFP_FAILED_TO_RENDER_NATIVE_AD";

    /**
     * 보상형 광고 렌더링 실패
     */
    public static final String FAILED_TO_RENDER_REWARDED_AD = "GFP_FAILED_TO_RENDER_REWARDED_AD";
}
