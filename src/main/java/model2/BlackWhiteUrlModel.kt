/*
 * Room entity for the BLACK_WHITE_URL_MODEL table; type, data, wildcard, TLS protocol and creation
 * time are persisted, while selected and checked live only in memory.
 */
package model2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "BLACK_WHITE_URL_MODEL")
class BlackWhiteUrlModel {
    companion object {
        const val TYPE_BLACK_1000 = 1000
        const val TYPE_BLACK_1001 = 1001
        const val TYPE_BLACK_1002 = 1002
        const val TYPE_BLACK_1003 = 1003

        const val KIND_0 = 0
        const val KIND_1 = 1
        const val KIND_2 = 2
        const val KIND_3 = 3
    }

    /**
     * With autoGenerate, an id of 0 counts as unset on insert, and SQLite assigns a new key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var id: Long = 0

    @ColumnInfo(name = "TYPE", defaultValue = "0")
    var type: Int = 0

    @ColumnInfo(name = "DATA")
    var data: String? = null

    @ColumnInfo(name = "TYPE_WILDCARD", defaultValue = "0")
    var typeWildcard: Int = 0

    @ColumnInfo(name = "TLS_PROTOCOL")
    var tlsProtocol: String? = null

    @Ignore
    var selected: Boolean = false

    @Ignore
    var checked: Boolean = false

    /**
     * The initial value and the column default are both -1, which marks a time that was never set.
     */
    @ColumnInfo(name = "CREATE_TIME", defaultValue = "-1")
    var createTime: Long = -1
}
