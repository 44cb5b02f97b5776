/*
 * Two secure screen modes saved as codes 90 and 91. An unknown code resolves to SecureScreen.
 */
package app.renbero.prefs

/**
 * 보안스크린 모드 종류
 */
enum class ScreenMode(val code: Int) {
    SecureScreen(code = 90),
    BlueLight(code = 91);

    companion object Factory {
        fun fromCode(code: Int): ScreenMode {
            return entries.firstOrNull { it.code == code } ?: SecureScreen
        }
    }
}
