package booster.config

/**
 * Button texts the booster looks for when the remote config gives none for a row: the same
 * English and Korean texts as the built-in default config.
 */
internal object DefaultButtonTexts {
    fun defaultAtomicButtons(): List<String> = listOf("Force Stop", "강제 종료", "강제 정지", "강제 중지")

    fun defaultFullscreenButtons(): List<String> =
        listOf("Ok", "Force Stop", "확인", "강제 종료", "강제 정지", "강제 중지")
}
