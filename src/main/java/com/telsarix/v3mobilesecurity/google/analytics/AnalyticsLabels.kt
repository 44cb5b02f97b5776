/*
 * Builds analytics events from a fixed vocabulary of Korean category, action, label and value
 * strings and sends them either through AnalyticsLogger or straight to Firebase Analytics. The
 * path is a chain of small value holders: an AnalyticsLabels property yields a Category2 holding
 * the category, its properties yield an Action adding the action, then a Label adding the label,
 * and finally an EventRecord adding the value, whose send methods dispatch it. Every step is a
 * computed getter that builds a fresh object, so no state is shared between calls and chains can
 * be built from any thread. Separately, EventPayload collects named string parameters and posts
 * them as one custom Firebase event on an IO coroutine.
 */
package com.telsarix.v3mobilesecurity.google.analytics

import android.content.Context
import android.os.Bundle
import com.telsarix.v3mobilesecurity.utils.VmdLogger as Logger
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holder for the event vocabulary; the category getters at the bottom are instance members, so a
 * chain starts from an AnalyticsLabels instance, while the nested classes are not inner and can
 * also be constructed directly with arbitrary strings.
 */
class AnalyticsLabels {

    /**
     * Final link of the chain: an immutable four-field record that does nothing until one of its
     * send methods is called. It declares no equals, so two records built from the same strings
     * are still different objects.
     */
    class EventRecord(
        private val category: String?,
        private val action: String?,
        private val label: String?,
        private val value: String?
    ) {
        /**
         * Hands all four fields, nulls included, to AnalyticsLogger.logSelectContent. The context
         * is passed through as given, so a null context is that method's concern, not this one's.
         */
        fun send(context: Context?) {
            AnalyticsLogger.logSelectContent(context, category, action, label, value)
        }

        /**
         * Same four fields as send plus a caller-measured duration, routed to
         * AnalyticsLogger.logPostScore instead. No unit is fixed here; the caller chooses it.
         */
        fun sendWithDuration(context: Context?, duration: Long) {
            AnalyticsLogger.logPostScore(context, category, action, label, value, duration)
        }
    }

    /**
     * Third link: fixes category, action and label, and each getter below turns them into an
     * EventRecord by adding one preset value string.
     */
    class Label(
        private val category: String?,
        private val action: String?,
        private val label: String?
    ) {
        /**
         * value == null
         */
        val plainEvent: EventRecord get() = EventRecord(category, action, label, null)

        /**
         * value == "%d / %d / %d / %d / %d"
         */
        val formatCounts: EventRecord get() = EventRecord(category, action, label, "%d / %d / %d / %d / %d")

        /**
         * Escape hatch for values not covered by the presets below, including numbers the caller
         * has already formatted. For example, withValue("3") on a label yields an EventRecord
         * whose value is exactly "3".
         */
        fun withValue(value: String?) = EventRecord(category, action, label, value)

        // region Constants for values
        val success: EventRecord get() = EventRecord(category, action, label, "성공")
        /**
         * Like every preset in this region, this getter allocates a new EventRecord on each read
         * rather than caching one, so the result can be kept or thrown away freely.
         */
        val failure: EventRecord get() = EventRecord(category, action, label, "실패")
        val v365Page: EventRecord get() = EventRecord(category, action, label, "V3 365 페이지")
        val pushConsent: EventRecord get() = EventRecord(category, action, label, "PUSH 동의 팝업")
        val settings: EventRecord get() = EventRecord(category, action, label, "설정")
        val notUsed: EventRecord get() = EventRecord(category, action, label, "사용 안함")
        val inUse: EventRecord get() = EventRecord(category, action, label, "사용 중")
        val unset: EventRecord get() = EventRecord(category, action, label, "미설정")
        val securityNews: EventRecord get() = EventRecord(category, action, label, "보안뉴스")

        /**
         * The value here is the literal English text "Unknown", not null; use plainEvent when no
         * value should be attached.
         */
        val unknown: EventRecord get() = EventRecord(category, action, label, "Unknown")
        val safeState: EventRecord get() = EventRecord(category, action, label, "안전한 상태")
        val riskState: EventRecord get() = EventRecord(category, action, label, "위험요소가 있는 상태")

        // 보안점검 결과
        val securityResultSafe: EventRecord get() = EventRecord(category, action, label, "보안점검 결과 안전")
        /**
         * Each security-check result preset shares the same prefix text and differs only in its
         * ending. As a result, a dashboard grouping by value sees one entry per distinct outcome.
         */
        val securityResultRooted: EventRecord get() = EventRecord(category, action, label, "보안점검 결과 루팅됨")
        val securityResultLockUnused: EventRecord get() = EventRecord(
            category,
            action,
            label,
            "보안점검 결과 화면잠금 미사용"
        )
        val securityResultUnknownSource: EventRecord get() = EventRecord(
            category,
            action,
            label,
            "보안점검 결과 알수없는 소스 활성화"
        )

        // 설정 변경
        val settingUnchanged: EventRecord get() = EventRecord(category, action, label, "설정 변경하지 않음")
        val addressBookNotify: EventRecord get() = EventRecord(category, action, label, "주소록 연락처 수신 알림")
        val allContactNotify: EventRecord get() = EventRecord(category, action, label, "모든 연락처 수신 알림")
        val customContactNotify: EventRecord get() = EventRecord(category, action, label, "사용자 지정 연락처 수신 알림")

        // 방해 금지 설정/예약
        val doNotDisturbTimeReserve: EventRecord get() = EventRecord(category, action, label, "방해 금지 시간 예약")
        val doNotDisturbLocationReserve: EventRecord get() = EventRecord(category, action, label, "방해 금지 위치(AP) 예약")
        val doNotDisturbNoException: EventRecord get() = EventRecord(category, action, label, "방해 금지 예외 없음")

        // 설정 항목
        val prefMainTerm: EventRecord get() = EventRecord(category, action, label, "PREF_KEY_MAIN_TERM")
        val prefManualScanTerm: EventRecord get() = EventRecord(category, action, label, "PREF_KEY_MANUALSCAN_TERM")
        /**
         * The settings presets carry preference key names as their value text, copied verbatim, so
         * they must match whatever text the reporting side expects character for character.
         */
        val prefCleanTerm: EventRecord get() = EventRecord(category, action, label, "PREF_KEY_CREAN_TERM")
        val prefGuardGuideTerm: EventRecord get() = EventRecord(category, action, label, "PREF_KEY_GUARDGUIDE_TERM")

        // 검사 옵션
        val optionInstalled: EventRecord get() = EventRecord(category, action, label, "옵션 : 설치된 어플리케이션")
        val optionInstalledCloud: EventRecord get() = EventRecord(
            category,
            action,
            label,
            "옵션 : 설치된 어플리케이션 + Cloud"
        )
        val optionInstalledFile: EventRecord get() = EventRecord(
            category,
            action,
            label,
            "옵션 : 설치된 어플리케이션 + File"
        )
        val optionInstalledFileCloud: EventRecord get() = EventRecord(
            category,
            action,
            label,
            "옵션 : 설치된 어플리케이션 + File + Cloud"
        )
        val optionInstalledPua: EventRecord get() = EventRecord(
            category,
            action,
            label,
            "옵션 : 설치된 어플리케이션 + PUA"
        )
        val optionInstalledPuaCloud: EventRecord get() = EventRecord(
            category,
            action,
            label,
            "옵션 : 설치된 어플리케이션 + PUA + Cloud"
        )
        val optionInstalledPuaFile: EventRecord get() = EventRecord(
            category,
            action,
            label,
            "옵션 : 설치된 어플리케이션 + PUA + File"
        )
        /**
         * Unlike its neighbours, this preset's text lists File before PUA and then Cloud; the
         * value string, not the property name, is what reaches analytics.
         */
        val optionInstalledFileAllPua: EventRecord get() = EventRecord(
            category,
            action,
            label,
            "옵션 : 설치된 어플리케이션 + File + PUA + Cloud"
        )

        // 네트워크 상태
        val wifi: EventRecord get() = EventRecord(category, action, label, "Wi-Fi")
        /**
         * Network presets use fixed English text, so callers map their own connectivity check to
         * wifi or cellular before sending.
         */
        val cellular: EventRecord get() = EventRecord(category, action, label, "Cellular")

        // 인앱 구매
        val inAppPurchaseDone: EventRecord get() = EventRecord(category, action, label, "인앱 구매 완료")
        /**
         * Purchase outcomes are recorded only as the value text; no price or product field exists
         * on EventRecord, so any such detail would have to go into withValue.
         */
        val inAppPurchaseCancel: EventRecord get() = EventRecord(category, action, label, "인앱 구매 취소")
        // endregion

        val cleaner: EventRecord get() = EventRecord(category, action, label, "클리너")
        val appCache: EventRecord get() = EventRecord(category, action, label, "어플리케이션 캐시")
        val browserHistory: EventRecord get() = EventRecord(category, action, label, "브라우저 히스토리")
        val imageFile: EventRecord get() = EventRecord(category, action, label, "이미지파일")
        val videoFile: EventRecord get() = EventRecord(category, action, label, "비디오파일")
        val clipboard: EventRecord get() = EventRecord(category, action, label, "클립보드")
        /**
         * Several presets in this class and in Action share the same text as each other, and
         * identical text yields identical events downstream whichever property produced it.
         */
        val booster: EventRecord get() = EventRecord(category, action, label, "부스터")

        // Telsarix Shop values
        val v3365: EventRecord get() = EventRecord(category, action, label, "V3 365")
        val pushSetting: EventRecord get() = EventRecord(category, action, label, "PUSH 설정")
    }

    /**
     * Second link: holds category and action, and each getter below adds a fixed label string to
     * produce a Label.
     */
    class Action(private val category: String?, private val action: String?) {
        val runCleaner: Label get() = Label(category, action, "클리너를 실행한 항목")
        val promotionPopupShown: Label get() = Label(category, action, "프로모션 팝업 발생")
        val rerunCleanerWait: Label get() = Label(category, action, "클리너를 다시 실행하는데 걸리는 기간")
        val qrScannerRun: Label get() = Label(category, action, "QR 코드 스캐너")
        val homeLauncherFail: Label get() = Label(category, action, "Home launcher 호출 실패")
        val malwareDetected: Label get() = Label(category, action, "악성 검출")
        val pgfilePathNull: Label get() = Label(category, action, "pgfile path is null")
        val scanType: Label get() = Label(category, action, "스캔 타입")
        val authFail: Label get() = Label(category, action, "인증 실패")
        val boosterRun: Label get() = Label(category, action, "부스터")
        val installScanFileFail: Label get() = Label(category, action, "설치 시 검사에서 file path 수집 실패")
        val cleanerRun: Label get() = Label(category, action, "클리너")
        val personalInfoParseFail: Label get() = Label(category, action, "개인정보 어드바이져 룰 파싱 실패")
        val doNotDisturbRun: Label get() = Label(category, action, "방해 금지")
        val serviceRestart: Label get() = Label(category, action, "서비스 재시작")
        val photoFail: Label get() = Label(category, action, "사진 촬영 후 실패")
        val mainRun: Label get() = Label(category, action, "메인")
        val updateFail: Label get() = Label(category, action, "업데이트 실패")
        /**
         * Same label text as qrScannerRun, so events built through either property cannot be told
         * apart once sent.
         */
        val qrScannerExec: Label get() = Label(category, action, "QR 코드 스캐너")
        val galleryLockAdd: Label get() = Label(category, action, "갤러리 잠금에 추가 실행")
        val scanRun: Label get() = Label(category, action, "검사")
        val galleryDecryptTime: Label get() = Label(category, action, "갤러리 잠금에서 1개 복호화하는데 걸리는 시간")
        val deleteRun: Label get() = Label(category, action, "삭제 실행")
        val galleryEncryptTime: Label get() = Label(category, action, "갤러리 잠금에서 1개 암호화하는데 걸리는 시간")
        val weeklyMenuRun: Label get() = Label(category, action, "주간리포트 메뉴에서 실행")
        val galleryEnter: Label get() = Label(category, action, "갤러리 잠금 진입")
        val weeklyNotifyRun: Label get() = Label(category, action, "주간리포트 알림에서 실행")
        val galleryImageCount: Label get() = Label(category, action, "갤러리 잠금의 이미지 수")
        val weeklyNotifyShown: Label get() = Label(category, action, "주간리포트 알림 발생")
        val galleryVideoCount: Label get() = Label(category, action, "갤러리 잠금의 동영상 수")
        val aapkCollected: Label get() = Label(category, action, "AAPK 수집이 실행됨")
        val videoPlayerRun: Label get() = Label(category, action, "갤러리 잠금에서 비디오 플레이어 실행")
        val scanTime: Label get() = Label(category, action, "검사하는데 걸리는 시간")
        val securityCheckRun: Label get() = Label(category, action, "보안점검 실행")
        val manualScanRerun: Label get() = Label(category, action, "수동검사를 다시 실행하는데 걸리는 기간")
        val securityCheckResult: Label get() = Label(category, action, "보안점검 결과")
        val blueLightSetRun: Label get() = Label(category, action, "블루라이트 설정 실행")
        val securityCheckRerunTime: Label get() = Label(category, action, "보안점검을 다시 실행하는데 걸리는 기간")
        val securityScreenRun: Label get() = Label(category, action, "보안스크린 실행")
        val helpEnter: Label get() = Label(category, action, "도움말 진입")
        val securityScreenTheme: Label get() = Label(category, action, "보안스크린 테마")
        val productInfoEnter: Label get() = Label(category, action, "제품 정보 진입")
        val statusBarIcon: Label get() = Label(category, action, "상태바 아이콘")
        val installedMalware: Label get() = Label(category, action, "설치된 악성코드")
        val settingValueState: Label get() = Label(category, action, "설정 값 상태")
        val popupOccurred: Label get() = Label(category, action, "팝업 발생")
        val alarmRun: Label get() = Label(category, action, "알리기 실행")
        val logEnter: Label get() = Label(category, action, "로그 진입")
        val smartUpdateRun: Label get() = Label(category, action, "스마트 업데이트 실행")
        val mainScreenEnter: Label get() = Label(category, action, "메인 화면 진입")
        val updateTime: Label get() = Label(category, action, "업데이트에 걸리는 시간")
        val wiretappableItem: Label get() = Label(category, action, "도청 가능 항목")
        val monthlyPayment30: Label get() = Label(category, action, "30일권 결제")
        val doNotDisturbReserveRun: Label get() = Label(category, action, "방해 금지 예약 실행")
        val mainScreen1: Label get() = Label(category, action, "메인화면1")
        val doNotDisturbReserveType: Label get() = Label(category, action, "방해 금지 예약 타입")
        val mainScreen2: Label get() = Label(category, action, "메인화면2")
        val uninstalledMalware: Label get() = Label(category, action, "설치되지 않은 악성코드")

        /**
         * Builds a Label with caller-supplied text, which is passed on unchanged and may be null,
         * in the same way as nullEvent.
         */
        fun withLabel(label: String?) = Label(category, action, label)
        val mainScreenReenter: Label get() = Label(category, action, "메인 화면에 다시 진입하는데 걸리는 기간")
        /**
         * boosterRun, boosterLabel and boosterEvent all produce the same label text, so any of
         * them can be used with the same result.
         */
        val boosterLabel: Label get() = Label(category, action, "부스터")
        val accessibilityItem: Label get() = Label(category, action, "접근성 항목")
        val manualUpdateRun: Label get() = Label(category, action, "수동 업데이트 실행")
        val cleanerLabel: Label get() = Label(category, action, "클리너")
        val boosterEvent: Label get() = Label(category, action, "부스터")
        val manualScanRun: Label get() = Label(category, action, "수동 검사 실행")
        val flashlightLabel: Label get() = Label(category, action, "손전등")

        val scanLabel: Label get() = Label(category, action, "검사")
        val endingAd: Label get() = Label(category, action, "엔딩광고")
        val mainLabel: Label get() = Label(category, action, "메인")
        val flashlightRun: Label get() = Label(category, action, "손전등")
        val securityCheck: Label get() = Label(category, action, "보안점검")
        val doNotDisturbActivate: Label get() = Label(category, action, "방해 금지 수동 활성화")
        val personalInfoCleaner: Label get() = Label(category, action, "개인정보 클리너")
        val doNotDisturbSetting: Label get() = Label(category, action, "방해금지 예외 설정")
        val doNotDisturbReserveSetting: Label get() = Label(category, action, "방해 금지 예약 설정")
        val notice: Label get() = Label(category, action, "공지사항")
        val news: Label get() = Label(category, action, "뉴스")
        val alarmUrlOff: Label get() = Label(category, action, "알림URL검사 off")
        val alarmUrlOn: Label get() = Label(category, action, "알림URL검사 on")
        val personalInfoMain: Label get() = Label(category, action, "개인정보도우미 메인")
        /**
         * Produces a Label whose label field is null; the null flows unchanged into EventRecord
         * and on to AnalyticsLogger.
         */
        val nullEvent: Label get() = Label(category, action, null)
        val personalInfoDetail: Label get() = Label(category, action, "개인정보도우미 상세")
        val securityNewsExpand: Label get() = Label(category, action, "보안뉴스 펼침")

        /**
         * The text is sent exactly as written here, so renaming the property does not change what
         * analytics receives, and changing the string does.
         */
        val update: Label get() = Label(category, action, "업데트")
        val boosterExec: Label get() = Label(category, action, "부스터 실행")
        val installCheckRun: Label get() = Label(category, action, "설치전 검사 실행")
        val boosterExceptionSelect: Label get() = Label(category, action, "부스터 예외 선택")
        val userFeedbackRun: Label get() = Label(category, action, "사용자 의견 실행")
        val personalInfoHelperEnter: Label get() = Label(category, action, "개인정보 도우미 진입")
        val userRejectedPermission: Label get() = Label(category, action, "사용자가 거절한 퍼미션")
        val boosterExceptionSet: Label get() = Label(category, action, "부스터 예외 설정")
        val phoneChangeItem: Label get() = Label(category, action, "전화 변작 항목")
        val promotionClick: Label get() = Label(category, action, "프로모션 클릭")
        val appLockCount: Label get() = Label(category, action, "앱 잠금 수")
        val boosterMainScreen: Label get() = Label(category, action, "부스터 메인 화면")
        val promotionEntryDone: Label get() = Label(category, action, "프로모션 응모 완료")
        val appLockAction: Label get() = Label(category, action, "앱 잠금 동작")
        val promotionEntryOccurred: Label get() = Label(category, action, "프로모션 응모 발생")
        val cameraRun: Label get() = Label(category, action, "카메라 동작")

        val monthlyAutoPay: Label get() = Label(category, action, "월 자동 결제")
        val displayedItem: Label get() = Label(category, action, "나타나는 항목")
        val urlResult: Label get() = Label(category, action, "URL 결과")

        val personalInfoLeak: Label get() = Label(category, action, "개인정보 탈취 항목")
        val pinCodeLength: Label get() = Label(category, action, "핀코드 자리 수")
        val appLockApp: Label get() = Label(category, action, "앱 잠금 어플리케이션")
        val pinCodeEmailBackup: Label get() = Label(category, action, "핀코드 이메일 백업")
        val pinCodeFingerprintSelect: Label get() = Label(category, action, "핀코드 지문인식 선택")
        val blueLightRun: Label get() = Label(category, action, "블루라이트 실행")
        val ratingRun: Label get() = Label(category, action, "별점주기 실행")

        // Telsarix Shop labels
        val applyAction: Label get() = Label(category, action, "응모 완료")
        val functionAction: Label get() = Label(category, action, "기능 실행")
    }

    /**
     * First link: holds only the category, and each getter below adds a fixed action string. A
     * null category passed in is carried unchanged to the end of the chain.
     */
    class Category2(private val category: String?) {
        val main: Action get() = Action(category, "메인")
        val weeklyReport: Action get() = Action(category, "주간리포트")
        val scan: Action get() = Action(category, "검사")
        val scanResult: Action get() = Action(category, "검사 결과")
        val securityScreen: Action get() = Action(category, "보안스크린")
        val productSettings: Action get() = Action(category, "제품 환경설정")
        val update: Action get() = Action(category, "업데이트")
        val widgetRun: Action get() = Action(category, "위젯실행")
        val adBlockOff: Action get() = Action(category, "광고 보지 않기")
        val galleryLock: Action get() = Action(category, "갤러리 잠금")
        val securityCheck: Action get() = Action(category, "보안 점검")
        val log: Action get() = Action(category, "로그")
        val personalInfoHelper: Action get() = Action(category, "개인정보 도우미")
        val productInfo: Action get() = Action(category, "제품 정보")
        val help: Action get() = Action(category, "도움말")
        val preInstallCheck: Action get() = Action(category, "설치전 검사")
        val camera: Action get() = Action(category, "카메라")
        val securityNews: Action get() = Action(category, "보안뉴스")
        val notificationUrlScan: Action get() = Action(category, "알림URL검사")
        val qrScanner: Action get() = Action(category, "QR 코드 스캐너")
        val cleaner: Action get() = Action(category, "클리너")
        val galleryLockExt: Action get() = Action(category, "갤러리 잠금 확장자")
        /**
         * Produces an Action whose action field is null, keeping the category; the labels and
         * values added after it are unaffected.
         */
        val nullCategory: Action get() = Action(category, null)
        val pinCodeSetting: Action get() = Action(category, "핀코드설정")

        val appLockExec: Action get() = Action(category, "엡 잠금")
        val permissionSetting: Action get() = Action(category, "퍼미션설정")
        val doNotDisturb: Action get() = Action(category, "방해 금지")
        val booster: Action get() = Action(category, "부스터")
        val error: Action get() = Action(category, "오류")
        val promotion: Action get() = Action(category, "프로모션")
        val intrusionPush: Action get() = Action(category, "침입탐지 팝업")
        val blueLight: Action get() = Action(category, "블루라이트")
        val adBlock: Action get() = Action(category, "광고")
        val quickRun: Action get() = Action(category, "빠른실행")
        /**
         * The Telsarix Shop action pairs with the applyAction and functionAction labels and the
         * v3365 and pushSetting values defined for the shop.
         */
        val telsarixShop: Action get() = Action(category, "Telsarix Shop")
    }

    // region Constants grouped
    val main get() = Category2("메인")
    /**
     * These entry points carry no explicit type, so their type is inferred as Category2. Each read
     * builds a new Category2 around the literal category text.
     */
    val scan get() = Category2("검사")
    val cleaner get() = Category2("클리너")
    val securityScreen get() = Category2("보안스크린")
    val v365Page get() = Category2("V3 365 페이지")

    val qrScanner get() = Category2("QR 코드 스캐너")
    val weeklyReport get() = Category2("주간리포트")
    val urlScanResult get() = Category2("URL 검사결과")

    val appLock get() = Category2("앱잠금")
    val galleryLock get() = Category2("갤러리잠금")
    val personalInfoWizard get() = Category2("개인정보도우미")
    val securityNews get() = Category2("보안뉴스")

    val blueLight get() = Category2("블루라이트")
    val doNotDisturb get() = Category2("방해 금지")
    val booster get() = Category2("부스터")
    val productSettings get() = Category2("제품 환경설정")

    val notice get() = Category2("공지사항")
    val update get() = Category2("업데이트")
    val permission get() = Category2("퍼미션")
    val pinCode get() = Category2("핀코드")
    val help get() = Category2("도움말")

    val adBlockOff get() = Category2("광고 보지 않기")
    val pushPromotion get() = Category2("PUSH 동의 팝업")
    val log get() = Category2("로그")
    /**
     * Produces a Category2 whose category is null; the action, label and value chosen afterwards
     * are still filled in normally.
     */
    val nullLabel get() = Category2(null)
    val event get() = Category2("이벤트")
    // endregion

    // region Firebase custom events
    class EventPayload(private val eventName: String) {
        // Device and detection details, all optional; a field left null is omitted from the event
        // rather than sent empty.
        var packageName: String? = null
        var path: String? = null
        var osVersion: String? = null
        var model: String? = null
        var signatureName: String? = null
        var signatureVersion: String? = null

        // Generic slots whose meaning is set by each caller per event name. They are mutable and
        // unsynchronised, so all of them should be assigned before sendToFirebase is called.
        var data1: String? = null
        var data2: String? = null
        var data3: String? = null
        var data4: String? = null
        var data5: String? = null
        var data6: String? = null
        var data7: String? = null
        var data8: String? = null
        var data9: String? = null
        var data10: String? = null
        var data11: String? = null
        var data12: String? = null
        var data13: String? = null
        var data14: String? = null
        var data15: String? = null
        var data16: String? = null
        var data17: String? = null
        var data18: String? = null
        var data19: String? = null
        var data20: String? = null

        // Returns at once; the bundle is built and the event logged later on an IO thread. Because
        // the fields are read inside the coroutine, not at call time, an assignment made after
        // this call may or may not be included in the event.
        fun sendToFirebase() {
            // A new scope is created for each call and no Job is kept, so the send cannot be
            // cancelled or awaited by the caller.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // With no field set the bundle stays empty and the event is still logged under
                    // its name alone. For example, a payload with only data1 set to "x" sends a
                    // bundle with the single key data1.
                    val bundle = Bundle()

                    // Only parameters that were set are added
                    packageName?.let { bundle.putString("packageName", it) }
                    path?.let { bundle.putString("path", it) }
                    osVersion?.let { bundle.putString("osVersion", it) }
                    model?.let { bundle.putString("model", it) }
                    signatureName?.let { bundle.putString("signatureName", it) }
                    signatureVersion?.let { bundle.putString("signatureVersion", it) }

                    data1?.let { bundle.putString("data1", it) }
                    data2?.let { bundle.putString("data2", it) }
                    data3?.let { bundle.putString("data3", it) }
                    data4?.let { bundle.putString("data4", it) }
                    data5?.let { bundle.putString("data5", it) }
                    data6?.let { bundle.putString("data6", it) }
                    data7?.let { bundle.putString("data7", it) }
                    data8?.let { bundle.putString("data8", it) }
                    data9?.let { bundle.putString("data9", it) }
                    data10?.let { bundle.putString("data10", it) }
                    data11?.let { bundle.putString("data11", it) }
                    data12?.let { bundle.putString("data12", it) }
                    data13?.let { bundle.putString("data13", it) }
                    data14?.let { bundle.putString("data14", it) }
                    data15?.let { bundle.putString("data15", it) }
                    data16?.let { bundle.putString("data16", it) }
                    data17?.let { bundle.putString("data17", it) }
                    data18?.let { bundle.putString("data18", it) }
                    data19?.let { bundle.putString("data19", it) }
                    data20?.let { bundle.putString("data20", it) }

                    // The event name is whatever string was given to the constructor; it is used
                    // here as is, with no checks or changes.
                    Firebase.analytics.logEvent(eventName, bundle)
                } catch (e: Exception) {
                    // Any exception from bundle building or logging ends here and is logged rather
                    // than thrown. A null message is turned into the text "null" by toString.
                    Logger.error(e.message.toString(), e)
                }
            }
        }
    }

    /**
     * Each read returns a new, empty payload, so fields set on one instance never leak into the
     * next event.
     */
    val detectedMalware get() = EventPayload("DETECTED_MALWARE")
    /**
     * Same pattern as detectedMalware, with its own fixed event name; the caller fills in the
     * fields and then calls sendToFirebase once.
     */
    val scanEvent get() = EventPayload("SCAN 보안검사")
    // endregion
}
