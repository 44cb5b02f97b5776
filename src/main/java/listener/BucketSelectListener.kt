package listener

/**
 * Told which bucket row of a selection list was tapped.
 */
interface BucketSelectListener {
    fun onBucketSelected(position: Int)
}
