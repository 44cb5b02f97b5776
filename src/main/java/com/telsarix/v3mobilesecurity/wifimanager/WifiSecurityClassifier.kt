package com.telsarix.v3mobilesecurity.wifimanager

import android.os.Build

/**
 * WiFi 보안 유형 및 신호 강도 분류 클래스
 */
class WifiSecurityClassifier {
    /**
     * 보안 위험 수준 상수
     */
    val warningPsk = "WARNING_PSK"        // WPA-PSK
    val warningEap = "WARNING_EAP"        // WPA-EAP
    val safePsk = "SAFE_PSK"              // WPA2/WPA3 PSK
    val safeEap = "SAFE_EAP"              // WPA2/WPA3 EAP
    val ess = "ESS"                       // 개방형
    val underNineWpa3 = "UNDER_NINE_WPA3" // Android 10 미만에서 WPA3 등
    
    /**
     * RSSI 신호 강도 분류
     * @param rssi 원시 RSSI 값
     * @return 신호 강도 레벨 (0-4)
     */
    fun toSignalLevel(rssi: Int): Int {
        // Strict comparisons: -65 gives goodLevel, -64 gives excellentLevel, and -95 or lower
        // gives noSignal.
        return when {
            rssi > -65 -> excellentLevel  // 매우 좋음
            rssi > -75 -> goodLevel       // 좋음
            rssi > -85 -> fairLevel       // 보통
            rssi > -95 -> poorLevel       // 나쁨
            else -> noSignal              // 신호 없음
        }
    }
    
    // 신호 강도 레벨 상수
    val excellentLevel = 4  // 매우 좋음
    val goodLevel = 3       // 좋음
    val fairLevel = 2       // 보통
    val poorLevel = 1       // 나쁨
    var noSignal = 0        // 신호 없음
        private set
    
    /**
     * 보안 프로토콜 분류
     * @param security 보안 문자열
     * @return 보안 위험 수준 상수
     */
    fun getSecurityType(security: String): String {
        // WPA2, WPA3 또는 RSN 프로토콜 확인
        if (security.contains("WPA2") || security.contains("WPA3") || security.contains("RSN")) {
            // Checked before the legacy WPA test because "WPA2" and "WPA3" also contain "WPA".
            return when {
                // PSK 방식 확인
                security.contains("PSK") || security.contains("SAE") -> {
                    // Below Android 10, "RSN" or "SAE" gives underNineWpa3, e.g. "[RSN-PSK-CCMP]";
                    // "[WPA2-PSK-CCMP]" still gives safePsk.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // Android 10 미만에서는 RSN/SAE를 별도로 분류
                        if (security.contains("RSN") || security.contains("SAE")) underNineWpa3 else safePsk
                    } else {
                        safePsk
                    }
                }
                // EAP 방식 확인
                security.contains("EAP") -> safeEap
                // 그 밖의 보안 프로토콜
                else -> {
                    // Reached by a WPA2, WPA3 or RSN string with no PSK, SAE or EAP.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) underNineWpa3 else warningPsk
                }
            }
        }
        
        // 레거시 WPA 프로토콜
        if (security.contains("WPA")) {
            return when {
                // PSK is tested first, so a string with both PSK and EAP yields warningPsk.
                security.contains("PSK") -> warningPsk
                security.contains("EAP") -> warningEap
                else -> warningPsk  // 기본값
            }
        }
        
        // 기타 (개방형)
        return ess
    }
    
    /**
     * EAP 기반 보안 여부 확인
     * @param security 보안 문자열
     * @return EAP 기반 여부
     */
    fun isEapSecurity(security: String): Boolean {
        // Case-sensitive substring match, so "eap" is not recognised.
        return security.contains("EAP")
    }
    
    companion object {
        // 보안 키 상수
        const val SECURITY_WPA = "WPA"       // WPA-PSK
        const val SECURITY_NONE = "nopass"   // 개방형
        const val EXTRA_LAUNCHED_FROM_WIDGET_KEY = "EXTRA_LAUNCHED_FROM_WIDGET"
    }
}
