/*
 * Room entity for the P_GALLERY_MODEL table. It records an original path, PG-prefixed path and URI
 * columns, thumbnails, file type, degree, pin code and scan mode. The private TIME string and the
 * in-memory timestamp are kept in step: each setter writes the other. Equality and hashing rest on
 * oriPath together with timestamp.
 */
package model2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.telsarix.v3mobilesecurity.privacyscan.PrivacyPrefs.Companion.ScanModeAnnotation

@Entity(tableName = "P_GALLERY_MODEL")
class PGalleryModel {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var id: Long = 0

    @ColumnInfo(name = "NAME")
    var name: String? = null

    @ColumnInfo(name = "ORIPATH")
    var oriPath: String? = null

    @ColumnInfo(name = "PGORIPATH")
    var pgOriPath: String? = null

    @ColumnInfo(name = "TUMBNAILPATH")
    var thumbnailPath: String? = null

    @ColumnInfo(name = "PGTHUMBNAILPATH")
    var pgThumbnailPath: String? = null

    @ColumnInfo(name = "PGORIURI")
    var pgOriUri: String? = null

    @ColumnInfo(name = "FILETYPE", defaultValue = "0")
    var fileType = 0

    @ColumnInfo(name = "DEGREE", defaultValue = "0")
    var degree = 0

    /**
     * Room reads and writes this private column through getTime and setTime, so loading a row also
     * fills timestamp.
     */
    @ColumnInfo(name = "TIME")
    private var time: String? = null

    fun getTime(): String? = time

    // Setting the timestamp also stores it as the time string
    @Ignore
    var timestamp = -1L
        set(value) {
            field = value
            time = field.toString()
        }

    @Ignore
    var scanTime = -1L

    /**
     * The timestamp setter rewrites time as the parsed number, so setTime("abc") leaves time
     * holding the current clock as a string instead of "abc". A null string keeps the old
     * timestamp.
     */
    fun setTime(timeStr: String?) {
        time = timeStr
        if (timeStr == null) return
        timestamp = parseTimeOrNow(timeStr)
    }

    @Ignore
    var fileSize: Long = 0

    @Ignore
    var checked = false

    @Ignore
    var selected = false

    @ColumnInfo(name = "PINCODE")
    var pinCode: String? = null

    @ColumnInfo(name = "IMAGESCANREGEX", defaultValue = "0")
    @get:ScanModeAnnotation
    var imageScanRegex: Int = 0

    @Ignore
    var extra: String? = null

    private fun parseTimeOrNow(timeStr: String): Long {
        val time = try {
            timeStr.toLong()
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
        return time
    }

    override fun equals(obj: Any?): Boolean {
        if (obj == null) {
            return false
        }
        if (javaClass != obj.javaClass) {
            return false
        }
        if (this === obj) {
            return true
        }
        val other = obj as PGalleryModel
        // A null oriPath on either side makes two distinct instances unequal, although an instance
        // still equals itself through the identity check.
        return if (oriPath != null && other.oriPath != null) {
            oriPath == other.oriPath && timestamp == other.timestamp
        } else false
    }

    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + if (oriPath == null) 0 else oriPath.hashCode()
        // toInt keeps only the low 32 bits of timestamp; equal objects still match because they
        // share both oriPath and timestamp.
        result = 31 * result + timestamp.toInt()
        return result
    }

    override fun toString(): String {
        // No separator is added, so timestamp 5 and path "/a" give "5/a".
        return timestamp.toString() + oriPath
    }
}
