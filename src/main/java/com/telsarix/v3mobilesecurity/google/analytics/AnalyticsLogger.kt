/*
 * Wraps the app-wide Firebase Analytics instance in a Kotlin object. The object holds many string
 * constants used as event labels, parameter values and key names, plus a few logging helpers.
 * Callers either pass their own event name and Bundle to logEvent, or use logSelectContent and
 * logPostScore, which build the Bundle from standard FirebaseAnalytics parameter keys. The three
 * push-state methods each set a user property to "1" or "0" and log a select_content event. When
 * the "ga" boolean in PreferenceStore is false, they switch collection on before that work and off
 * again after it. getDayAndHour and getDataKeys give callers a formatted day-and-hour string and a
 * fixed list of parameter key names.
 */
package com.telsarix.v3mobilesecurity.google.analytics

import android.content.Context
import android.os.Bundle
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import java.util.Calendar
import java.util.Locale

/**
 * Firebase analytics event logger
 */
object AnalyticsLogger {
    /**
     * Constants not marked private are for callers. Inside this object, the methods read only the
     * private ones and the three *_PUSH_STATE_KEY values, which serve as user-property names.
     */
    const val CATEGORY_SECURITY_CHECK = "보안 점검"
    const val ITEM_ACCESSIBILITY = "접근성 항목"
    const val TIME_GALLERY_LOCK_DECRYPT_ONE = "갤러리 잠금에서 1개 복호화하는데 걸리는 시간"
    const val SECURITY_CHECK_UNKNOWN_SOURCES = "보안점검 결과 알수없는 소스 활성화"
    const val CATEGORY_UPDATE = "업데이트"
    const val ITEM_PERSONAL_INFO_THEFT = "개인정보 탈취 항목"
    const val ERROR_INSTALL_SCAN_FILE_PATH = "설치 시 검사에서 file path 수집 실패"
    const val SECURITY_CHECK_ROOTED = "보안점검 결과 루팅됨"
    const val CATEGORY_SCAN = "검사"
    const val ITEM_CALL_TAMPERING = "전화 변작 항목"
    const val ERROR_UPDATE_FAILED = "업데이트 실패"
    const val SCAN_OPTION_APPS = "옵션 : 설치된 어플리케이션"
    const val CATEGORY_SCAN_RESULT = "검사 결과"
    const val ITEM_PIN_CODE_LENGTH = "핀코드 자리 수"
    const val ERROR_PG_FILE_PATH_NULL = "pgfile path is null"
    const val SCAN_OPTION_APPS_PUA = "옵션 : 설치된 어플리케이션 + PUA"
    const val CATEGORY_LOG = "로그"
    const val ACTION_PIN_CODE_EMAIL_BACKUP = "핀코드 이메일 백업"
    const val ERROR_HOME_LAUNCHER_FAILED = "Home launcher 호출 실패"
    const val SCAN_OPTION_APPS_FILE = "옵션 : 설치된 어플리케이션 + File"
    const val CATEGORY_PRE_INSTALL_SCAN = "설치전 검사"
    const val ITEM_APP_LOCK_COUNT = "앱 잠금 수"
    const val SERVICE_RESTART = "서비스 재시작"
    const val SCAN_OPTION_APPS_CLOUD = "옵션 : 설치된 어플리케이션 + Cloud"
    const val CATEGORY_SETTINGS = "제품 환경설정"
    const val ITEM_APP_LOCK_APPS = "앱 잠금 어플리케이션"
    const val ERROR_AUTH_FAILED = "인증 실패"
    const val SCAN_OPTION_APPS_PUA_FILE = "옵션 : 설치된 어플리케이션 + PUA + File"
    const val CATEGORY_PRODUCT_INFO = "제품 정보"
    const val ACTION_APP_LOCK_OPERATION = "앱 잠금 동작"
    const val ERROR_PRIVACY_ADVISOR_RULE_PARSE = "개인정보 어드바이져 룰 파싱 실패"
    const val SCAN_OPTION_APPS_FILE_CLOUD = "옵션 : 설치된 어플리케이션 + File + Cloud"
    const val CATEGORY_HELP = "도움말"
    const val ACTION_CAMERA_OPERATION = "카메라 동작"
    const val ERROR_AFTER_TAKING_PHOTO = "사진 촬영 후 실패"
    const val SCAN_OPTION_APPS_PUA_CLOUD = "옵션 : 설치된 어플리케이션 + PUA + Cloud"
    const val CATEGORY_CLEANER = "클리너"
    const val ACTION_GALLERY_LOCK_ENTER = "갤러리 잠금 진입"
    const val PAGE_UPDATE = "업데트"
    const val SCAN_OPTION_APPS_FILE_PUA_CLOUD = "옵션 : 설치된 어플리케이션 + File + PUA + Cloud"
    const val CATEGORY_PRIVACY_ADVISOR = "개인정보 도우미"
    const val ITEM_GALLERY_LOCK_IMAGE_COUNT = "갤러리 잠금의 이미지 수"
    const val PAGE_SECURITY_CHECK = "보안점검"
    /**
     * Holds five %d placeholders joined by " / ", so String.format must get exactly five integer
     * arguments. For example, 1, 2, 3, 4, 5 gives "1 / 2 / 3 / 4 / 5"; fewer arguments throw
     * MissingFormatArgumentException.
     */
    const val COUNT_FORMAT = "%d / %d / %d / %d / %d"
    const val CATEGORY_PIN_CODE_SETTING = "핀코드설정"
    const val ITEM_GALLERY_LOCK_VIDEO_COUNT = "갤러리 잠금의 동영상 수"
    const val PAGE_MAIN_1 = "메인화면1"
    const val CLEAN_BROWSER_HISTORY = "브라우저 히스토리"
    const val CATEGORY_APP_LOCK = "엡 잠금"
    const val ACTION_GALLERY_LOCK_ADD = "갤러리 잠금에 추가 실행"
    const val PAGE_MAIN_2 = "메인화면2"
    const val CLEAN_CLIPBOARD = "클립보드"
    const val CATEGORY_CAMERA = "카메라"
    const val ACTION_GALLERY_LOCK_VIDEO_PLAYER = "갤러리 잠금에서 비디오 플레이어 실행"
    const val PAGE_ENDING_AD = "엔딩광고"
    const val CLEAN_APP_CACHE = "어플리케이션 캐시"
    const val CATEGORY_GALLERY_LOCK = "갤러리 잠금"
    const val ITEM_DENIED_PERMISSIONS = "사용자가 거절한 퍼미션"
    const val PAGE_PRIVACY_ADVISOR_MAIN = "개인정보도우미 메인"
    const val STATUS_SAFE = "안전한 상태"
    const val CATEGORY_GALLERY_LOCK_EXTENSION = "갤러리 잠금 확장자"
    const val ACTION_BOOSTER_MAIN = "부스터 메인 화면"
    const val PAGE_PRIVACY_ADVISOR_DETAIL = "개인정보도우미 상세"
    const val STATUS_AT_RISK = "위험요소가 있는 상태"
    const val CATEGORY_MAIN = "메인"
    const val ACTION_BOOSTER_RUN = "부스터 실행"
    const val PAGE_BOOSTER = "부스터"
    const val FILE_TYPE_IMAGE = "이미지파일"
    const val CATEGORY_PERMISSION_SETTING = "퍼미션설정"
    const val ACTION_BOOSTER_EXCEPTION_SELECT = "부스터 예외 선택"
    const val PAGE_URL_RESULT = "URL 결과"
    const val FILE_TYPE_VIDEO = "비디오파일"
    const val CATEGORY_ERROR = "오류"
    const val ACTION_BOOSTER_EXCEPTION_SETTING = "부스터 예외 설정"
    const val PAGE_PRIVACY_CLEANER = "개인정보 클리너"
    const val STATE_IN_USE = "사용 중"
    const val CATEGORY_BOOSTER = "부스터"
    const val ACTION_PIN_CODE_FINGERPRINT = "핀코드 지문인식 선택"
    const val PAGE_NOTICE = "공지사항"
    const val STATE_NOT_IN_USE = "사용 안함"
    const val CATEGORY_QUICK_LAUNCH = "빠른실행"
    const val ACTION_SECURITY_NEWS_EXPAND = "보안뉴스 펼침"
    const val PAGE_NEWS = "뉴스"
    /**
     * These PREF_KEY values are plain strings. No method in this object reads or writes
     * preferences with them; the only preference read here is the literal "ga".
     */
    const val PREF_KEY_MANUAL_SCAN_TERM = "PREF_KEY_MANUALSCAN_TERM"
    const val CATEGORY_INTRUSION_POPUP = "침입탐지 팝업"
    const val ACTION_MAIN_ENTER = "메인 화면 진입"
    const val PAYMENT_MONTHLY = "월 자동 결제"
    const val PREF_KEY_GUARD_GUIDE_TERM = "PREF_KEY_GUARDGUIDE_TERM"
    const val CATEGORY_WIDGET_LAUNCH = "위젯실행"
    const val LAUNCH_MAIN = "메인"
    const val PAYMENT_30_DAYS = "30일권 결제"
    const val PREF_KEY_MAIN_TERM = "PREF_KEY_MAIN_TERM"
    const val CATEGORY_PROMOTION = "프로모션"
    const val LAUNCH_SCAN = "검사"
    const val DND_MANUAL_ENABLE = "방해 금지 수동 활성화"
    const val PREF_KEY_CLEAN_TERM = "PREF_KEY_CREAN_TERM"
    const val CATEGORY_SECURITY_SCREEN = "보안스크린"
    const val LAUNCH_BOOSTER = "부스터"
    const val DND_SCHEDULE_SETTING = "방해 금지 예약 설정"
    const val IN_APP_PURCHASE_COMPLETED = "인앱 구매 완료"
    const val CATEGORY_BLUE_LIGHT = "블루라이트"
    const val LAUNCH_CLEANER = "클리너"
    const val DND_SCHEDULE_TYPE = "방해 금지 예약 타입"
    const val IN_APP_PURCHASE_CANCELED = "인앱 구매 취소"
    const val CATEGORY_SECURITY_NEWS = "보안뉴스"
    const val LAUNCH_FLASHLIGHT = "손전등"
    const val DND_SCHEDULE_RUN = "방해 금지 예약 실행"
    const val NETWORK_WIFI = "Wi-Fi"
    const val SCREEN_SCAN_SECURITY_CHECK = "SCAN_보안_검사"
    const val CATEGORY_AD = "광고"
    const val LAUNCH_DND = "방해 금지"
    const val DND_EXCEPTION_SETTING = "방해금지 예외 설정"
    const val NETWORK_CELLULAR = "Cellular"
    const val SCREEN_MAIN = "메인"
    const val CATEGORY_REMOVE_ADS = "광고 보지 않기"
    const val LAUNCH_QR_SCANNER = "QR 코드 스캐너"
    const val QR_SCANNER = "QR 코드 스캐너"
    const val NETWORK_UNKNOWN = "Unknown"
    const val SCREEN_SCAN = "검사"
    const val CATEGORY_DND = "방해 금지"
    const val POPUP_SHOWN = "팝업 발생"
    const val SCAN_TYPE = "스캔 타입"
    /**
     * VALUE_ON and VALUE_OFF hold the same "1" and "0" that the push-state methods write as
     * user-property values, though those methods pass the literals directly.
     */
    const val VALUE_ON = "1"
    const val SCREEN_LOG = "로그"
    const val CATEGORY_QR_SCANNER = "QR 코드 스캐너"
    const val PROMOTION_POPUP_SHOWN = "프로모션 팝업 발생"
    const val MALWARE_DETECTED = "악성 검출"
    const val VALUE_OFF = "0"
    const val SCREEN_SETTINGS = "제품 환경설정"
    const val CATEGORY_WEEKLY_REPORT = "주간리포트"
    const val PROMOTION_CLICK = "프로모션 클릭"
    const val DETECTED_MALWARE = "DETECTED_MALWARE"
    /**
     * logNormalPushState uses this as the user-property name; EVENT_PUSH_STATE_KEY and
     * DAILYCASH_PUSH_STATE_KEY below play the same role for the other two push-state methods.
     */
    const val NORMAL_PUSH_STATE_KEY = "normal_push_state"
    const val SCREEN_HELP = "도움말"
    const val CATEGORY_NOTIFICATION_URL_SCAN = "알림URL검사"
    const val PROMOTION_ENTRY_STARTED = "프로모션 응모 발생"
    const val SCAN_SECURITY_CHECK = "SCAN 보안검사"
    const val EVENT_PUSH_STATE_KEY = "event_push_state"
    const val SCREEN_CLEANER = "클리너"
    const val ACTION_SECURITY_CHECK_RUN = "보안점검 실행"
    const val PROMOTION_ENTRY_COMPLETED = "프로모션 응모 완료"
    const val SMART_UPDATE_RUN = "스마트 업데이트 실행"
    const val DAILYCASH_PUSH_STATE_KEY = "dailycash_push_state"
    const val SCREEN_PRIVACY_ADVISOR = "개인정보도우미"
    const val ACTION_SECURITY_CHECK_RESULT = "보안점검 결과"
    const val SECURITY_SCREEN_RUN = "보안스크린 실행"
    const val WEEKLY_REPORT_FROM_MENU = "주간리포트 메뉴에서 실행"
    /**
     * Sent as content_type in every event the three push-state methods log, so those events share
     * one content type and differ only by item_id.
     */
    private const val CONTENT_TYPE_SETTING = "change setting"
    const val SCREEN_APP_LOCK = "앱잠금"
    const val ACTION_MANUAL_UPDATE_RUN = "수동 업데이트 실행"
    const val BLUE_LIGHT_RUN = "블루라이트 실행"
    const val WEEKLY_REPORT_FROM_NOTIFICATION = "주간리포트 알림에서 실행"
    /**
     * NORMAL_PUSH_ON and NORMAL_PUSH_OFF are the item_id values for logNormalPushState, chosen by
     * its pState flag; the EVENT_ and DAILYCASH_ pairs below do the same for the other two
     * methods.
     */
    private const val NORMAL_PUSH_ON = "normal push on"
    const val SCREEN_PIN_CODE = "핀코드"
    const val ACTION_MANUAL_SCAN_RUN = "수동 검사 실행"
    const val SECURITY_SCREEN_THEME = "보안스크린 테마"
    const val WEEKLY_REPORT_NOTIFICATION_SHOWN = "주간리포트 알림 발생"
    private const val NORMAL_PUSH_OFF = "normal push off"
    const val SCREEN_GALLERY_LOCK = "갤러리잠금"
    const val ACTION_LOG_ENTER = "로그 진입"
    const val BLUE_LIGHT_SETTING_RUN = "블루라이트 설정 실행"
    const val NOTIFICATION_URL_SCAN_ON = "알림URL검사 on"
    private const val EVENT_PUSH_ON = "event push on"
    const val SCREEN_PERMISSION = "퍼미션"
    const val ACTION_PRE_INSTALL_SCAN_RUN = "설치전 검사 실행"
    const val QUICK_MAIN = "메인"
    const val NOTIFICATION_URL_SCAN_OFF = "알림URL검사 off"
    private const val EVENT_PUSH_OFF = "event push off"
    const val SCREEN_BOOSTER = "부스터"
    const val ITEM_INSTALLED_MALWARE = "설치된 악성코드"
    const val QUICK_SCAN = "검사"
    const val DND_SCHEDULE_TIME = "방해 금지 시간 예약"
    private const val DAILYCASH_PUSH_ON = "dailycash push on"
    const val SCREEN_PUSH_CONSENT_POPUP = "PUSH 동의 팝업"
    const val ITEM_UNINSTALLED_MALWARE = "설치되지 않은 악성코드"
    const val QUICK_BOOSTER = "부스터"
    const val DND_SCHEDULE_LOCATION = "방해 금지 위치(AP) 예약"
    private const val DAILYCASH_PUSH_OFF = "dailycash push off"
    const val SCREEN_SECURITY_NEWS = "보안뉴스"
    const val ITEM_SETTING_STATE = "설정 값 상태"
    const val QUICK_CLEANER = "클리너"
    const val DND_NO_EXCEPTION = "방해 금지 예외 없음"
    const val KEY_THREAT_INFO = "threat_info"
    const val SCREEN_SECURITY_SCREEN = "보안스크린"
    const val ACTION_PRODUCT_INFO_ENTER = "제품 정보 진입"
    const val QUICK_FLASHLIGHT = "손전등"
    const val DND_NOTIFY_ALL_CONTACTS = "모든 연락처 수신 알림"
    const val KEY_CATEGORY = "category"
    const val SCREEN_BLUE_LIGHT = "블루라이트"
    const val ACTION_RATE_RUN = "별점주기 실행"
    const val QUICK_STATUS_BAR_ICON = "상태바 아이콘"
    const val DND_NOTIFY_SAVED_CONTACTS = "주소록 연락처 수신 알림"
    const val KEY_MDTI_VER = "mdti_ver"
    const val SCREEN_NOTICE = "공지사항"
    const val ACTION_SHARE_RUN = "알리기 실행"
    const val TIME_SECURITY_CHECK_INTERVAL = "보안점검을 다시 실행하는데 걸리는 기간"
    const val DND_NOTIFY_CUSTOM_CONTACTS = "사용자 지정 연락처 수신 알림"
    const val SCREEN_UPDATE = "업데이트"
    const val ACTION_DELETE_RUN = "삭제 실행"
    const val TIME_UPDATE = "업데이트에 걸리는 시간"
    const val RESULT_SUCCESS = "성공"
    const val SCREEN_URL_SCAN_RESULT = "URL 검사결과"
    const val ACTION_FEEDBACK_RUN = "사용자 의견 실행"
    const val TIME_MAIN_REENTRY_INTERVAL = "메인 화면에 다시 진입하는데 걸리는 기간"
    const val RESULT_FAILURE = "실패"
    const val SCREEN_REMOVE_ADS = "광고 보지 않기"
    const val ACTION_HELP_ENTER = "도움말 진입"
    const val TIME_SCAN = "검사하는데 걸리는 시간"
    const val STATE_SET = "설정"
    const val SCREEN_DND = "방해 금지"
    const val ITEM_SHOWN = "나타나는 항목"
    const val TIME_MANUAL_SCAN_INTERVAL = "수동검사를 다시 실행하는데 걸리는 기간"
    const val STATE_NOT_SET = "미설정"
    const val SCREEN_QR_SCANNER = "QR 코드 스캐너"
    const val ITEM_CLEANED = "클리너를 실행한 항목"
    const val AAPK_COLLECTION_RUN = "AAPK 수집이 실행됨"
    const val STATE_UNCHANGED = "설정 변경하지 않음"
    const val SCREEN_WEEKLY_REPORT = "주간리포트"
    const val ACTION_PRIVACY_ADVISOR_ENTER = "개인정보 도우미 진입"
    const val TIME_CLEANER_INTERVAL = "클리너를 다시 실행하는데 걸리는 기간"
    const val SECURITY_CHECK_SAFE = "보안점검 결과 안전"
    const val SCREEN_V3_365_PAGE = "V3 365 페이지"
    const val ITEM_EAVESDROPPING = "도청 가능 항목"
    const val TIME_GALLERY_LOCK_ENCRYPT_ONE = "갤러리 잠금에서 1개 암호화하는데 걸리는 시간"
    const val SECURITY_CHECK_NO_SCREEN_LOCK = "보안점검 결과 화면잠금 미사용"
    /**
     * Holds 24 keys in order, so index i holds "data" followed by i + 1: index 0 is "data1" and
     * index 23 is "data24".
     */
    private val DATA_KEYS = arrayOf(
        "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10",
        "data11", "data12", "data13", "data14", "data15", "data16", "data17", "data18", "data19",
        "data20", "data21", "data22", "data23", "data24"
    )

    /**
     * Turns analytics collection on or off.
     * @param setEnable <br> true -> enable <br> false -> disable
     */
    fun setCollectionEnabled(setEnable: Boolean) {
        // Acts on the shared Firebase.analytics instance, so the setting applies to every later
        // logging call in the process. The push-state methods also call it to wrap their own
        // event.
        Firebase.analytics
            .setAnalyticsCollectionEnabled(setEnable)
    }

    /**
     * Calendar.getInstance uses the default time zone. DAY_OF_WEEK runs from 1 (Sunday) to 7
     * (Saturday) and is not padded, while HOUR_OF_DAY runs from 0 to 23 and is padded to two
     * digits. For example, Tuesday at 9:40 gives "3, 09" and Saturday at 17:05 gives "7, 17"; the
     * default locale decides which digits are used.
     */
    fun getDayAndHour(): String {
        val cal = Calendar.getInstance()
        return String.format(
            Locale.getDefault(),
            "%d, %02d",
            cal[Calendar.DAY_OF_WEEK],
            cal[Calendar.HOUR_OF_DAY]
        )
    }

    /**
     * Returns the DATA_KEYS array itself, not a copy, so writing into the result changes the keys
     * that every later caller sees.
     */
    fun getDataKeys(): Array<String> {
        return DATA_KEYS
    }

    /**
     * pContext is never read. A null event name returns without logging, and paramBundle is handed
     * to Firebase as given, null included.
     */
    fun logEvent(pContext: Context?, pEvent: String?, paramBundle: Bundle?) {
        if (pEvent == null) return

        Firebase.analytics
            .logEvent(pEvent, paramBundle)
    }

    /**
     * A null context returns before anything happens, because the PreferenceStore lookups need it.
     * Otherwise the steps run in this order: optional enable, set user property, log event,
     * optional disable.
     */
    fun logDailycashPushState(pContext: Context?, pState: Boolean) {
        if (pContext == null) return

        // when the "ga" preference is off, collection is switched on only for this event
        val instance = Firebase.analytics
        // With a default of false, a missing "ga" entry counts as off and also triggers the
        // temporary enable.
        if (!PreferenceStore.getBoolean(pContext, "ga", false)) {
            setCollectionEnabled(true)
        }

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_SETTING)
        if (pState) {
            // The user property stays on the analytics instance for later events. The item_id in
            // the bundle records the on or off choice only for this one event.
            instance.setUserProperty(DAILYCASH_PUSH_STATE_KEY, "1")
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, DAILYCASH_PUSH_ON)
        } else {
            instance.setUserProperty(DAILYCASH_PUSH_STATE_KEY, "0")
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, DAILYCASH_PUSH_OFF)
        }
        // Logged as select_content with content_type "change setting" and item_id "dailycash push
        // on" or "dailycash push off".
        instance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

        // The preference is read again here. Collection is switched back off only when "ga" is
        // still false; when it is true, this method never changes the collection setting.
        if (!PreferenceStore.getBoolean(pContext, "ga", false)) {
            setCollectionEnabled(false)
        }
    }

    /**
     * Follows the same sequence as logDailycashPushState, using EVENT_PUSH_STATE_KEY and item_id
     * "event push on" or "event push off".
     */
    fun logEventPushState(pContext: Context?, pState: Boolean) {
        if (pContext == null) return

        // when the "ga" preference is off, collection is switched on only for this event
        val instance = Firebase.analytics
        if (!PreferenceStore.getBoolean(pContext, "ga", false)) {
            setCollectionEnabled(true)
        }

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_SETTING)
        if (pState) {
            instance.setUserProperty(EVENT_PUSH_STATE_KEY, "1")
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, EVENT_PUSH_ON)
        } else {
            instance.setUserProperty(EVENT_PUSH_STATE_KEY, "0")
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, EVENT_PUSH_OFF)
        }
        instance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

        if (!PreferenceStore.getBoolean(pContext, "ga", false)) {
            setCollectionEnabled(false)
        }
    }

    /**
     * Follows the same sequence as logDailycashPushState, using NORMAL_PUSH_STATE_KEY and item_id
     * "normal push on" or "normal push off".
     */
    fun logNormalPushState(pContext: Context?, pState: Boolean) {
        if (pContext == null) return

        // when the "ga" preference is off, collection is switched on only for this event
        val instance = Firebase.analytics
        if (!PreferenceStore.getBoolean(pContext, "ga", false)) {
            setCollectionEnabled(true)
        }

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE_SETTING)
        if (pState) {
            instance.setUserProperty(NORMAL_PUSH_STATE_KEY, "1")
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, NORMAL_PUSH_ON)
        } else {
            instance.setUserProperty(NORMAL_PUSH_STATE_KEY, "0")
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, NORMAL_PUSH_OFF)
        }
        instance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

        if (!PreferenceStore.getBoolean(pContext, "ga", false)) {
            setCollectionEnabled(false)
        }
    }

    /**
     * Logs a select_content event; the item name is added only when given.
     * @param pContentType content type of the event
     * @param pItemId item id of the event
     * @param pListName item name of the event
     */
    fun logSelectContent(pContext: Context?, pSubject: String?, pContentType: String?, pItemId: String?, pListName: String?) {
        // Both the content type and the item id are required; if either is null, no event is
        // logged. pContext and pSubject are never read.
        if (pContentType == null) return
        if (pItemId == null) return

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, pContentType)
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, pItemId)
        // For example, arguments ("a", "b", null) give a bundle with only content_type and
        // item_id, while a non-null list name adds a third entry, item_name.
        if (pListName != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, pListName)
        }

        Firebase.analytics
            .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * Logs a post_score event with the score given in milliseconds, sent in seconds.
     * @param pCharacter character of the event
     * @param pScore score in milliseconds
     */
    fun logPostScore(
        pContext: Context?, pSubject: String?,
        pStatus: String?, pCharacter: String?,
        pLabel: String?,
        pScore: Long,
    ) {
        // Only pCharacter and pScore reach the bundle; pContext, pSubject, pStatus and pLabel are
        // ignored.
        val bundle = Bundle()
        // A null pCharacter is stored under the character key as a null value rather than skipped,
        // unlike item_name in logSelectContent.
        bundle.putString(FirebaseAnalytics.Param.CHARACTER, pCharacter)
        // Long division truncates toward zero: 2500 ms is sent as 2, 999 ms as 0, and -1500 ms as
        // -1.
        bundle.putLong(FirebaseAnalytics.Param.SCORE, (pScore / 1000))

        Firebase.analytics
            .logEvent(FirebaseAnalytics.Event.POST_SCORE, bundle)
    }

}
