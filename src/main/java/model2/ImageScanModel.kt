package model2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.telsarix.v3mobilesecurity.privacyscan.data.ScanConstants

/**
 * Because of the unique MEDIA_ID index, a second row for the same media item is a constraint
 * conflict, settled by whichever conflict strategy the inserting DAO uses.
 */
@Entity(
  tableName = "IMAGE_SCAN_MODEL",
  indices = [Index(value = ["MEDIA_ID"], unique = true)]
)
class ImageScanModel {

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "ID")
  public var rowId: Long = 0L

  @ColumnInfo(name = "MEDIA_ID", defaultValue = "0")
  public var mediaId: Long = 0L

  @ScanConstants.RegexType
  @ColumnInfo(name = "REGEX_TYPE", defaultValue = "0")
  public var regexType: Int = 0

  @ScanConstants.ExceptionType
  @ColumnInfo(name = "EXCEPTION", defaultValue = "0")
  public var exception: Int = 0

  @ColumnInfo(name = "UPDATE_DATE", defaultValue = "0")
  public var updateDate: Long = 0L

  @ColumnInfo(name = "FILE_SIZE", defaultValue = "0")
  public var fileSize: Long = 0L

  @ColumnInfo(name = "DISPLAY_NAME", defaultValue = "")
  public var displayName: String = ""

  @Ignore
  public var auxValue: Long = 0L

  @ColumnInfo(name = "IMAGE_URI", defaultValue = "")
  public var imageUri: String = ""
}
