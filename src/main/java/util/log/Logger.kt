package util.log

// All entry points are no-ops; callers may still invoke them.
object Logger {
    private const val TAG = "UD_UTILS"

    /**
     * tr must be non-null, so a call with no exception cannot use this overload.
     */
    fun logError(msg: String?, tr: Exception) {
    }

    fun logDebug(msg: String) {
    }

    fun logInfo(msg: String) {
    }

    fun logException(exception: Exception) {
    }

}
