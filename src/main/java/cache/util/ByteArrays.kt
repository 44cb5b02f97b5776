/*
 * Searches naively for the first place one byte array occurs inside another, comparing byte by
 * byte at each start offset.
 */
package cache.util

object ByteArrays {
    @JvmStatic
    fun indexOf(buffer: ByteArray, array: ByteArray): Int {
        if (buffer == null) throw NullPointerException("array")
        if (array == null) throw NullPointerException("target")
        if (array.isEmpty()) return 0
        
        // When array is longer than buffer this range is empty, so the result is -1. For example,
        // [2,3] inside [1,2,3,2,3] gives 1.
        for (i in 0..(buffer.size - array.size)) {
            var found = true
            for (j in array.indices) {
                if (buffer[i + j] != array[j]) {
                    found = false
                    break
                }
            }
            if (found) return i
        }
        return -1
    }
}
