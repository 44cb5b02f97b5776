package app.detect

/**
 * 인자의 유해 URL 검사를 수행하는 객체
 *
 * @property urlList 검사를 수행할 URL 목록
 * @property option 유해, 안전 URL 분기 처리를 구성하는 객체
 */
data class DetectData(
    val urlList: List<DetectUrlData>,
    val pkgName: String,
    val appName: String,
    val option: DetectDataOption
)
