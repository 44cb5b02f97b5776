package media.scan

/**
 * Numbers of privacy scan results by type: 100, 101 and 102. A removed result is taken off its
 * type's number.
 */
data class ScanCountData(
    var count100: Int,
    var count101: Int,
    var count102: Int,
) {
    fun decrease(type: Int) {
        when (type) {
            100 -> if (count100 > 0) count100--
            101 -> if (count101 > 0) count101--
            102 -> if (count102 > 0) count102--
        }
    }
}
