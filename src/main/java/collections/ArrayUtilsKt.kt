/*
 * Supplies shared empty arrays, binary search over the first size elements of sorted int and long
 * arrays, and helpers that round array sizes up.
 */
package collections

@JvmField
val EMPTY_INT_ARRAY = IntArray(0)

@JvmField
val EMPTY_LONG_ARRAY = LongArray(0)

@JvmField
val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any?>(0)

fun binarySearch(array: IntArray, size: Int, value: Int): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        // ushr binds looser than +, so the sum is halved as unsigned, which keeps the midpoint
        // right even if the sum passes Int.MAX_VALUE.
        val mid = lo + hi ushr 1
        val midVal = array[mid]
        when {
            midVal < value -> lo = mid + 1
            midVal > value -> hi = mid - 1
            else -> return mid
        }
    }
    // Encodes the insertion point as -(lo) - 1; searching 5 in [1,3,7] ends with lo=2 and returns
    // -3.
    return lo.inv()// value not present
}

fun binarySearch(array: LongArray, size: Int, value: Long): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        val mid = (lo + hi).ushr(1)
        val midVal = array[mid]
        when {
            midVal < value -> lo = mid + 1
            midVal > value -> hi = mid - 1
            else -> return mid
        }
    }
    return lo.inv()// value not present
}

infix fun Any?.equalsAny(other: Any?): Boolean = this == other

/**
 * Returns the first 2^i - 12 for i from 4 to 31 that is at least need, so need 21 gives 52; larger
 * needs are returned unchanged.
 */
fun idealByteArraySize(need: Int): Int {
    var i = 4
    var b: Int
    while (true) {
        if (i < 32) {
            b = (1 shl i) - 12
            if (need <= b) {
                b.also { return it }
            } else {
                i++
            }
        } else {
            b = need
            break
        }
    }
    return b
}

fun idealIntArraySize(need: Int): Int = idealByteArraySize(need * 4) / 4

fun idealLongArraySize(need: Int): Int = idealByteArraySize(need * 8) / 8
