package app.detect

/**
 * 검사할 URL 의 객체
 * @property url 검사할 URL
 * @property verifiedObject 관리 개체에서 URL 과 함께 관리할 객체.
 */
data class DetectUrlData(
    val url: String,
    val verifiedObject: Any? = null
)
