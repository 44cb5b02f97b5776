package app.detect

/**
 * url 검사 결과를 다루는 객체
 *
 * @property url 검사한 URL
 * @property isSafe URL 안전 여부
 * @property verifiedObject 관리 개체에서 URL 과 함께 관리할 객체.
 */
data class VerifiedUrlData(val url: String, val isSafe: Boolean, val verifiedObject: Any?)
