package com.naver.gfpsdk

/**
 * Specifies what theme mode the advertisement response should match.
 */
enum class ThemeMode(override val key: String) : AdProvider {
    /** Advertisement matches the system's theme. */
    SYSTEM("system"),
    /** Advertising of light-theme. */
    LIGHT("light"),
    /** Advertising of dark-theme. */
    DARK("dark");

    /**
     * Each constant acts as its own provider.
     */
    override val provider: ThemeMode
        get() = this

    companion object {
        @JvmStatic
        internal fun fromKey(key: String?): ThemeMode? {
            return ThemeMode.entries.firstOrNull {
                it.key.equals(key, ignoreCase = true)
            }
        }
    }
}
