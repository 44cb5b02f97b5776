package model2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique MEDIA_ID index allows at most one row per media item, and also speeds up lookups by
 * media ID.
 */
@Entity(
  tableName = "SIMILAR_IMAGE_MODEL",
  indices = [Index(value = ["MEDIA_ID"], unique = true)]
)
class SimilarImageModel {

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "ID")
  public var rowId: Long = 0L

  @ColumnInfo(name = "MEDIA_ID", defaultValue = "0")
  public var mediaId: Long = 0L

  @ColumnInfo(name = "REGEX_TYPE", defaultValue = "0")
  public var regexType: Int = 0

  @ColumnInfo(name = "EXCEPTION", defaultValue = "0")
  public var exception: Int = 0

  @ColumnInfo(name = "FILE_SIZE", defaultValue = "0")
  public var fileSize: Long = 0L

  @ColumnInfo(name = "DISPLAY_NAME", defaultValue = "")
  public var displayName: String = ""

  @Ignore
  public var auxValue: Int = 0

  @ColumnInfo(name = "IMAGE_URI", defaultValue = "")
  public var imageUri: String = ""

  /**
   * The hash is stored as a 64-bit integer column rather than as text.
   */
  @ColumnInfo(name = "IMAGE_HASH", defaultValue = "0")
  public var imageHash: Long = 0L

  @ColumnInfo(name = "BUCKET_DISPLAY_NAME", defaultValue = "0")
  public var bucketDisplayName: String = ""

  @ColumnInfo(name = "ADDED_DATE", defaultValue = "0")
  public var addedDate: Long = 0L
}
