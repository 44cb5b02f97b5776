package errors

/**
 * The kind of error an SDK error report is filed under.
 */
enum class ErrorCategory(val value: String) {
    VIDEO_ERROR("VIDEO_ERROR"),
}
