/*
 * Room entity for the CARD_MODEL table. Its companion holds integer constants for the category,
 * kind, type, state and result columns, plus a two-way mapping between single flag bits and result
 * codes. Times are stored as strings in TIME and LASTTIME. The timeMillis and lastTimeMillis
 * getters turn them into milliseconds through a shared parser that falls back to the clock. Fields
 * marked @Ignore, such as the selection flags, icon and extra, are kept in memory only and are
 * empty again whenever a row is loaded.
 */
package model2

import android.graphics.drawable.Drawable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "CARD_MODEL")
class CardModel {
    companion object {
        const val CATEGORY_100 = 100
        const val CATEGORY_101 = 101
        const val CATEGORY_102 = 102
        const val CATEGORY_103 = 103
        const val CATEGORY_104 = 104
        const val CATEGORY_105 = 105
        const val CATEGORY_106 = 106
        const val CATEGORY_107 = 107
        const val CATEGORY_110 = 110

        const val KIND_100 = 100
        const val KIND_101 = 101
        const val KIND_102 = 102
        const val KIND_103 = 103
        const val KIND_104 = 104

        const val TYPE_0 = 0
        const val TYPE_1 = 1
        const val TYPE_5 = 5
        const val TYPE_9 = 9
        const val TYPE_20 = 20
        const val TYPE_100 = 100
        const val TYPE_101 = 101
        const val TYPE_102 = 102
        const val TYPE_103 = 103
        const val TYPE_108 = 108
        const val TYPE_109 = 109

        const val STATE_1000 = 1000
        const val STATE_1000_ALT = STATE_1000

        // Maps a single flag bit to its result code, or -1 if the bit is unknown
        fun resultFromFlag(flag: Int): Int {
            // Only exact single bits match: resultFromFlag(4) returns 203, while resultFromFlag(3)
            // returns -1 because no branch matches a combination of bits.
            return when (flag) {
                1 -> {
                    112
                }
                2 -> {
                    113
                }
                4 -> {
                    203
                }
                8 -> {
                    114
                }
                16 -> {
                    111
                }
                32 -> {
                    115
                }
                64 -> {
                    116
                }
                128 -> {
                    109
                }
                256 -> {
                    110
                }
                512 -> {
                    117
                }
                1024 -> {
                    118
                }
                else -> {
                    -1
                }
            }
        }

        // Maps a result code back to its flag bit, or -1 if it has none
        fun flagFromResult(result: Int): Int {
            // Only four of the eleven codes come back: flagFromResult(resultFromFlag(128)) gives
            // 128, but resultFromFlag(1) gives 112 and flagFromResult(112) gives -1.
            return when (result) {
                203 -> {
                    4
                }
                109 -> {
                    128
                }
                110 -> {
                    256
                }
                111 -> {
                    16
                }
                else -> {
                    -1
                }
            }
        }

        /**
         * RESULT_110 through RESULT_118 and RESULT_203 equal values that resultFromFlag returns.
         */
        const val RESULT_110 = 110
        const val RESULT_111 = 111
        const val RESULT_112 = 112
        const val RESULT_113 = 113
        const val RESULT_114 = 114
        const val RESULT_115 = 115
        const val RESULT_116 = 116
        const val RESULT_117 = 117
        const val RESULT_118 = 118
        const val RESULT_203 = 203
        const val RESULT_120 = 120
        const val RESULT_121 = 121
        const val RESULT_601 = 601
        const val RESULT_801 = 801
        const val RESULT_802 = 802
    }

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var id: Long = 0

    @ColumnInfo(name = "CATEGORY", defaultValue = "0")
    var category = 0

    @ColumnInfo(name = "KIND", defaultValue = "0")
    var kind = 0

    @ColumnInfo(name = "TIME")
    var time: String? = null
    /**
     * Computed on every read and not stored. If time is null or not numeric, the value is the
     * current clock, so it differs between reads.
     */
    val timeMillis: Long
        get() = parseTimeOrNow(time)

    @ColumnInfo(name = "LASTTIME")
    var lastTime: String? = null

    @ColumnInfo(name = "TYPE", defaultValue = "0")
    var type = 0

    @ColumnInfo(name = "PATH")
    var path: String? = null

    @ColumnInfo(name = "RESULT")
    var result: String? = null

    @ColumnInfo(name = "WEAKPOINT", defaultValue = "0")
    var weakpoint = 0

    @ColumnInfo(name = "STATE", defaultValue = "0")
    var state: Int = 0

    @Ignore
    var selected = false

    @Ignore
    var checked = false

    @Ignore
    var icon: Drawable? = null

    @Ignore
    var extra: String? = null
    val lastTimeMillis: Long
        get() = parseTimeOrNow(lastTime)

    /**
     * A null string makes the !! throw NullPointerException, and a non-numeric one throws
     * NumberFormatException; both are caught, so "12345" gives 12345 while null or "abc" gives
     * System.currentTimeMillis().
     */
    private fun parseTimeOrNow(timeStr: String?): Long {
        var time = 0L
        try {
            time = timeStr!!.toLong()
        } catch (e: Exception) {
            time = System.currentTimeMillis()
        }
        return time
    }
}
