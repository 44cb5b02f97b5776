/*
 * Room entity for the LOG_MODEL table. It stores time as a string plus package, names, path,
 * engine version and integer type, category and state, while description, flagged, checked and
 * dismissTime exist in memory only.
 */
package model2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "LOG_MODEL")
class LogModel {
    companion object {
        const val CATEGORY_15 = 15
        const val CATEGORY_14 = 14
        const val CATEGORY_12 = 12
        const val CATEGORY_11 = 11
        const val CATEGORY_10 = 10
        const val CATEGORY_5 = 5
        const val CATEGORY_4 = 4
        const val CATEGORY_3 = 3
        const val CATEGORY_1 = 1
        const val CATEGORY_0 = 0
        const val STATE_NONE = -2712
        const val STATE_10 = 10
        const val DISMISS_11 = 11
        const val MALTYPE_51 = 51
        const val MALTYPE_52 = 52
    }

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var id: Long = 0

    @ColumnInfo(name = "TIME")
    var time: String? = null

    @Ignore
    var description: String? = null

    @ColumnInfo(name = "PACKAGENAME")
    var packageName: String? = null

    @ColumnInfo(name = "MALNAME")
    var malName: String? = null

    @ColumnInfo(name = "FILEPATH")
    var filePath: String? = null

    /**
     * Here and for category and state, the SQL default of -1 applies only to inserts that omit the
     * column; objects built in code start at 0.
     */
    @ColumnInfo(name = "MALTYPE", defaultValue = "-1")
    var malType = 0

    @ColumnInfo(name = "ENGINEVER")
    var engineVer: String? = null

    @ColumnInfo(name = "CATEGORY", defaultValue = "-1")
    var category = 0

    @ColumnInfo(name = "STATE", defaultValue = "-1")
    var state = 0

    @Ignore
    var flagged = false

    @Ignore
    var checked = false

    @Ignore
    var dismissTime: Long = -1L
    /**
     * A state above 15 packs two parts: 1203 gives stateCode 3 and stateKind 12. A state of 15 or
     * less, including the negative STATE_NONE, comes back unchanged from both getters.
     */
    val stateCode: Int
        get() = if (state > 15) state % 100 else state

    val stateKind: Int
        get() = if (state > 15) state / 100 else state
}
