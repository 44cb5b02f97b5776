/*
 * Defines a Room entity for WEAKPOINT_MODEL, holding one record per app package with its name,
 * version, path, type and dates. Date and type fields start at -1, meaning unset. copyFrom
 * refreshes timing and type data from another record.
 */
package model2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "WEAKPOINT_MODEL")
class WeakPointModel {

  companion object {
    const val CATEGORY_NONE = 0
    const val CATEGORY_LOW = 1
    const val CATEGORY_HIGH = 2
  }

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "ID")
  public var rowId: Long = 0L

  @ColumnInfo(name = "PACKAGENAME")
  public var packageName: String? = null

  @ColumnInfo(name = "NAME")
  public var appName: String? = null

  @ColumnInfo(name = "VERSION")
  public var appVersion: String? = null

  @ColumnInfo(name = "PATH")
  public var path: String? = null

  /**
   * A value of -1 means no end date has been recorded.
   */
  @ColumnInfo(name = "ENDDATE")
  public var endDate: Long = -1L

  @ColumnInfo(name = "CREATEDDATE")
  public var createdDate: Long = -1L

  @ColumnInfo(name = "TYPE")
  public var type: Int = -1

  @ColumnInfo(name = "WEAKDATE")
  public var weakDate: Long = -1L

  @ColumnInfo(name = "MALTYPE", defaultValue = "-1")
  public var malType: Int = -1

  @ColumnInfo(name = "CATEGORY", defaultValue = "0")
  public var category: Int = 0

  /**
   * Copies only the four date and type fields from item and resets category to CATEGORY_NONE.
   * rowId, package, name, version, path and malType keep their current values.
   */
  fun copyFrom(item: WeakPointModel) {
    category = CATEGORY_NONE
    endDate = item.endDate
    createdDate = item.createdDate
    type = item.type
    weakDate = item.weakDate
  }
}
