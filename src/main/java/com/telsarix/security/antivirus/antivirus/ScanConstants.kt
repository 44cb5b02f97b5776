package com.telsarix.security.antivirus.antivirus

/**
 * 스캔 관련 상태 및 설정을 정의하는 컨스턴트 클래스
 *
 * 주요 기능:
 * 1. 스캔 작업의 상태 코드 정의
 * 2. 업데이트 작업의 상태 코드 정의
 * 3. 스캔 설정 및 상태를 위한 SharedPreferences 키 정의
 * 4. 스캔 모드 및 기타 상수 정의
 */
class ScanConstants {
    /**
     * The const vals are compile-time constants, so callers embed the values. Changing a value
     * requires rebuilding every user.
     */
    companion object {
        /**
         * 일반 에러 코드
         * @value -10 일반적인 작업 실패 시 사용
         */
        const val ERROR_GENERIC = -10

        /**
         * 스캔 작업 상태 코드
         * @value 10100-10104 스캔 작업의 현재 상태를 나타내는 값들
         */
        const val SCAN_STARTED = 10100  // 스캔 시작됨
        /**
         * The scan states are 10100 to 10104 and the update states are 10200 to 10205. The two
         * ranges must not overlap, because callers compare them as raw ints.
         */
        const val SCAN_PAUSED = 10101   // 스캔 일시정지됨
        const val SCAN_RESUMED = 10102  // 스캔 재개됨
        const val SCAN_STOPPED = 10103  // 스캔 중지됨
        const val SCAN_FAILED = 10104   // 스캔 실패함

        /**
         * 업데이트 작업 상태 코드
         * @value 10200-10205 업데이트 작업의 현재 상태를 나타내는 값들
         */
        const val UPDATE_STARTED = 10200    // 업데이트 시작됨
        const val UPDATE_PROGRESS = 10201   // 업데이트 진행 중
        const val UPDATE_DONE = 10202       // 업데이트 완료됨
        const val UPDATE_FAILED = 10203     // 업데이트 실패함
        const val UPDATE_CANCELLED = 10204  // 업데이트 취소됨
        const val UPDATE_NONE = 10205       // 업데이트 없음
        /**
         * This has the same value as UPDATE_NONE, so a when on the code cannot tell the two apart.
         */
        const val UPDATE_NOT_NEEDED = 10205 // 업데이트 불필요

        /**
         * 스캔 세부 설정 키
         * @notice 스캔의 세부 동작을 제어하는 설정 키
         */
        const val PREF_SCAN_DETAIL = "scandetail"           // 스캔 세부 설정
        const val PREF_SCAN_PUA = "scanpua"                 // PUA(잠재적 위험 애플리케이션) 스캔 설정
        const val PREF_SCAN_CLOUD = "scancloud"             // 클라우드 스캔 설정
        /**
         * These strings are stored SharedPreferences keys. Renaming one makes values already saved
         * under the old key unreadable.
         */
        const val PREF_INTEGRITY = "integrity"              // 무결성 검사 설정
        const val PREF_PREINSTALL_NOTI = "preinstallnoti"  // 사전 설치 알림 설정

        /**
         * 업데이트 설정 키
         * @notice 엔진 업데이트 관련 설정 키
         */
        const val PREF_LAST_UPDATE = "lastupdate"           // 마지막 업데이트 시간
        const val PREF_FIRST_UPDATE_FAILED_CODE = "firstUpdateFailedCode"  // 첫 업데이트 실패 코드
        const val PREF_SMART_UPDATE = "smartupdate"         // 스마트 업데이트 설정
        const val PREF_NEXT_UPDATE = "nextupdate"           // 다음 업데이트 시간
        const val PREF_WIFI_ONLY = "wifionly"               // WiFi 전용 업데이트 설정

        /**
         * 스캔 실행 설정 키
         * @notice 스캔 실행 관련 설정 키
         */
        const val PREF_LAST_SCAN = "lastscan"               // 마지막 스캔 시간
        const val PREF_ENABLE_LOG = "enable_log"            // 로깅 활성화 설정

        /**
         * 무결성 검사 위험 요소 키
         * @notice 시스템 무결성 검사를 위한 위험 요소 식별자
         */
        const val WEAK_RTS = "weak_rts"                     // 실시간 스캔 관련 위험
        const val WEAK_ENGINE = "weak_engine"               // 엔진 관련 위험
        const val WEAK_BUILD = "weak_build"                 // 빌드 관련 위험
        const val WEAK_DEVELOPER = "weak_developer"         // 개발자 모드 위험
        const val WEAK_SECURITY_PATCH = "weak_security_patch" // 보안 패치 관련 위험

        /**
         * 기기 상태 키
         * @notice 기기의 현재 보안 상태를 나타내는 키
         */
        const val STATUS_ROOTED = "rooted"                  // 루팅 상태
        const val STATUS_LOCK = "lock"                      // 잠금 상태
        const val STATUS_UNKNOWN = "unknown"                // 알 수 없음 상태

        /**
         * 잠금 관련 설정 키
         * @notice 화면 잠금 관련 설정 키
         */
        const val WEAK_LOCK_TIME = "weak_lock_time"         // 잠금 시간 설정
        const val WEAK_AUTO_TIME = "weak_auto_time"         // 자동 잠금 시간 설정

        /**
         * 스캔 모드 정의
         * @notice 스캔의 동작 모드를 나타내는 상수
         */
        const val MODE_NONE =  0            // 모드 없음
        /**
         * This equals MODE_NONE. RealTimeScanService starts in this mode.
         */
        const val MODE_IDLE = 0             // 대기 모드
        const val MODE_FULL = 1             // 전체 스캔 모드
        const val MODE_QUICK = 2            // 빠른 스캔 모드
        const val MODE_CUSTOM = 3           // 사용자 정의 스캔 모드
        /**
         * RealTimeScanService compares against this mode to decide whether a clean result still
         * shows the silent RTS_ON notice.
         */
        const val MODE_RTS = 4              // 실시간 스캔 모드
        const val MODE_OBSERVER = 5         // 관찰자 모드

        /**
         * 스캔 상태 정의
         * @notice 스캔의 현재 상태를 나타내는 상수
         */
        const val STATE_NONE = 0            // 상태 없음

        /**
         * 기타 상수
         * @notice 스캔 작업 결과 정의
         */
        const val NO_VALUE = -1             // 값 없음
        const val RESULT_CANCELLED = -2     // 작업 취소됨
        /**
         * This equals NO_VALUE.
         */
        const val RESULT_NONE = -1          // 결과 없음
        const val RESULT_OK = 0             // 작업 성공

        /**
         * SharedPreferences 및 알림 설정 키
         * @notice 스캔 결과 저장 및 알림 관련 키
         */
        const val SCAN_FIND_KEY = "scan_find"    // 스캔 결과 저장 키
        const val MIME_APK = "application/vnd.android.package-archive"  // APK 파일 타입
        const val TYPE_FILE = "file"             // 파일 타입

        /**
         * 액션 관련 설정
         * @notice 브로드캐스트 액션 관련 설정
         */
        const val ACTION_RTS_OBSERVING = "ACTION_RTS_OBSERVING"  // 실시간 스캔 관찰 액션
        /**
         * ScanMainReceiver drops the event unless both extras are non-empty.
         */
        const val PARAM_NAME = "PARAM_NAME"                      // 파라미터 이름
        const val PARAM_PATH = "PARAM_PATH"                      // 파라미터 경로

        // 업데이트 추천 알림 액션
        const val ACTION_UPDATE_RECOMMEND = "com.telsarix.security.antivirus.update_recommend"
        // Magisk 탐지 알림
        const val ACTION_MAGISK_DETECTED = "com.telsarix.security.antivirus.magisk_detected"


        /**
         * Request ID 및 Extra Key
         * @notice Pending Intent Request Code 및 Intent Extra Key
         */

        /** Pending Intent에 사용할 Request Code 정의 */
        const val REQUEST_UPDATE = 101
        /**
         * Distinct request codes keep PendingIntents for update and scan from matching and
         * replacing each other.
         */
        const val REQUEST_SCAN = 102

        /** 업데이트 추천 브로드캐스트를 위한 Intent Extra Key */
        const val EXTRA_UPDATE = "update_extra"

        /** 마지막 업데이트 날짜를 전달하기 위한 Intent Extra Key */
        const val EXTRA_LAST_UPDATE = "extra_last_update"

        /** 마지막 업데이트 날짜를 전달하기 위한 Intent Extra Request Code */
        const val REQUEST_CODE_EXTRA = 103
    }
}
