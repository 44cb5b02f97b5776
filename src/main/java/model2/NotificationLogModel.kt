/*
 * Room entity for the NOTIFICATION_LOG_MODEL table. It persists a numeric time, an integer type,
 * package name, contents, word and end date. The icon, summary, description, both SpannableString
 * fields and the read flag are held in memory only.
 */
package model2

import android.graphics.drawable.Drawable
import android.text.SpannableString
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "NOTIFICATION_LOG_MODEL")
class NotificationLogModel {
    companion object {
        const val TYPE_1000 = 1000
        const val TYPE_1001 = 1001
        const val TYPE_2000 = 2000
        const val TYPE_2001 = 2001
        const val TYPE_2002 = 2002
    }

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var id: Long = 0

    @ColumnInfo(name = "TIME", defaultValue = "0")
    var time: Long = 0

    @ColumnInfo(name = "TYPE", defaultValue = "0")
    var type: Int = 0

    @ColumnInfo(name = "PACKAGE")
    var packageName: String? = null

    @ColumnInfo(name = "CONTENTS")
    var contents: String? = null

    @ColumnInfo(name = "WORD")
    var word: String? = null

    @Ignore
    var icon: Drawable? = null

    @Ignore
    var summary: String? = null

    @Ignore
    var description: String? = null

    @Ignore
    var styledTitle: SpannableString? = null

    @Ignore
    var styledSummary: SpannableString? = null

    @Ignore
    var read: Boolean = false

    /**
     * The initial value and the column default are both -1, so a row saved without an end date
     * reads back as -1 rather than 0.
     */
    @ColumnInfo(name = "ENDDATE", defaultValue = "-1")
    var endDate: Long = -1
}
