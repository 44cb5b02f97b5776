/*
 * Lists the secure screen background patterns, each with a saved numeric code, a level and a
 * seasonal flag. fromCode maps a stored code back to its pattern.
 */
package app.renbero.prefs

/**
 * 보안스크린 배경화면 패턴 종류
 */
enum class BackgroundPattern(val code: Int, val level: Int, val isSeasonal: Boolean) {
    Black(code = 0, level = 0, isSeasonal = false),
    White(code = 1, level = 1, isSeasonal = false),
    AhnJa(code = 2, level = 2, isSeasonal = false),
    Santa(code = 3, level = 2, isSeasonal = true),
    HappyNewYear(code = 4, level = 2, isSeasonal = true),
    Custom(code = 5, level = 3, isSeasonal = false);

    companion object Factory {
        /**
         * Unknown codes fall back to Black; for example, fromCode(9) gives Black.
         */
        fun fromCode(code: Int): BackgroundPattern {
            return entries.firstOrNull { it.code == code } ?: Black
        }
    }
}
