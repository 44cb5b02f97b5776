package app.prefs2

/**
 * Holds the accessibility URL detector's two stored settings: whether detection is enabled and
 * the browser packages whose URL bar is read.
 */
class DetectionHandler private constructor() {
    private val enabled = BooleanPrefs(PREFS_FILE, KEY_ENABLED, false)
    private val browsers = StringSetPrefs(PREFS_FILE, KEY_BROWSERS, emptySet())

    fun enabledStore(): BooleanPrefs = enabled

    fun browserStore(): StringSetPrefs = browsers

    companion object {
        private const val PREFS_FILE = "url_detection_accessibility"
        private const val KEY_ENABLED = "enabled"
        private const val KEY_BROWSERS = "browsers"

        @JvmStatic
        val instance: DetectionHandler by lazy { DetectionHandler() }
    }
}
