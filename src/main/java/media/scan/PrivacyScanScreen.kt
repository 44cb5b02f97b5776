package media.scan

/**
 * The screens of the privacy scan (PrivacyScanActivity's NavHost); the activity picks its theme and
 * secure flag by the one shown.
 */
enum class PrivacyScanScreen {
    MAIN,
    GUIDE,
    PROGRESS,
    PROGRESS_RESULT,
    RESULT,
    IMAGE,
    EXCEPTIONS,
}
