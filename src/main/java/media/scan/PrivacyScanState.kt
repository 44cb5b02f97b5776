package media.scan

/** How the last privacy scan ended, as the main screen's tooltip reports it. */
enum class PrivacyScanState {
    NONE,
    SCAN_STOPPED,
    SCAN_ERROR_OCCURRED,
}
