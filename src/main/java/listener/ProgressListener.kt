package listener

/**
 * Progress of a long file operation, and the way its caller asks it to stop.
 */
interface ProgressListener {
    fun onProgress(progress: Long)

    fun isCanceled(): Boolean
}
