/*
 * Defines a Room entity for REPORT_MODEL that gathers running scan statistics into one row. Most
 * date, byte, percent and ad fields start at -1 as an unset marker, while counters start at 0.
 * Small mutator methods add to counters in memory; storing the changes takes a separate database
 * write.
 */
package model2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "REPORT_MODEL")
class ReportModel {

  /**
   * Of these constants, only VALUE_UNSET is read by the code here, in addCByte.
   */
  companion object {
    const val STATE_NONE = 0
    const val STATE_ACTIVE = 1
    const val VALUE_UNSET = -1
    const val LEVEL_SAFE = 0
    const val LEVEL_WARN = 1
    const val LEVEL_DANGER = 2
    const val LEVEL_CRITICAL = 4
  }

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "ID")
  var rowId: Long = 0L

  @ColumnInfo(name = "STATUS")
  var status: Int = 0

  /**
   * A value of -1 means no end date has been recorded yet.
   */
  @ColumnInfo(name = "ENDDATE")
  var endDate: Long = -1L

  @ColumnInfo(name = "SCANCNT")
  var scanCount: Int = 0

  @ColumnInfo(name = "SCANDATE")
  var scanDate: Long = -1L

  @ColumnInfo(name = "UPDATECNT")
  var updateCount: Int = 0

  @ColumnInfo(name = "UPDATEVERSION")
  var updateVersion: String? = null

  @ColumnInfo(name = "LOCKCNT")
  var lockCount: Int = 0

  @ColumnInfo(name = "BPERCENT")
  var bPercent: Int = -1

  @ColumnInfo(name = "BBYTE")
  var bByte: Long = -1L

  @ColumnInfo(name = "BDATE")
  var bDate: Long = -1L

  @ColumnInfo(name = "CPERCENT")
  var cPercent: Int = -1

  @ColumnInfo(name = "CBYTE")
  var cByte: Long = -1L

  @ColumnInfo(name = "CDATE")
  var cDate: Long = -1L

  @ColumnInfo(name = "HIDECNT")
  var hideCount: Int = 0

  @ColumnInfo(defaultValue = "0", name = "PIMAGET1CNT")
  var pImageT1Count: Int = 0

  @ColumnInfo(defaultValue = "0", name = "PIMAGET2CNT")
  var pImageT2Count: Int = 0

  @ColumnInfo(defaultValue = "0", name = "PIMAGET3CNT")
  var pImageT3Count: Int = 0

  @ColumnInfo(defaultValue = "0", name = "URLBLACKCNT")
  var urlBlackCount: Int = 0

  @ColumnInfo(defaultValue = "0", name = "URLRISKCNT")
  var urlRiskCount: Int = 0

  @ColumnInfo(defaultValue = "0", name = "URLUSERCNT")
  var urlUserCount: Int = 0

  @ColumnInfo(defaultValue = "0", name = "PIMAGETUNPOCNT")
  var pImageUnpoCount: Int = 0

  @ColumnInfo(defaultValue = "0", name = "PIMAGETDELCNT")
  var pImageDelCount: Int = 0

  @ColumnInfo(defaultValue = "0", name = "PIMAGETHIDECNT")
  var pImageHideCount: Int = 0

  @ColumnInfo(defaultValue = "0", name = "PNOTIT1CNT")
  var pNotiT1Count: Int = 0

  @ColumnInfo(defaultValue = "0", name = "PNOTIT2CNT")
  var pNotiT2Count: Int = 0

  @ColumnInfo(defaultValue = "0", name = "PNOTIT3CNT")
  var pNotiT3Count: Int = 0

  @ColumnInfo(name = "ADTYPE")
  var adType: Int = -1

  @ColumnInfo(name = "ADDATE")
  var adDate: Long = -1L

  @ColumnInfo(name = "NOTICNT")
  var notiCount: String? = null

  @ColumnInfo(name = "NOTIRANK")
  var notiRank: String? = null

  /**
   * A Kotlin-built object starts at 4; the column default of 1 applies only to rows inserted by
   * SQL that leave VERSION out.
   */
  @ColumnInfo(defaultValue = "1", name = "VERSION")
  var version: Int = 4

  /**
   * The Triple keeps tier order: first is T1, second is T2, third is T3.
   */
  fun getPImageCounts(): Triple<Int, Int, Int> {
    return Triple(pImageT1Count, pImageT2Count, pImageT3Count)
  }

  fun getPNotiCounts(): Triple<Int, Int, Int> {
    return Triple(pNotiT1Count, pNotiT2Count, pNotiT3Count)
  }

  /**
   * Increments the scan count and stamps scanDate with the current wall-clock time in epoch
   * milliseconds.
   */
  fun recordScan() {
    scanCount++
    scanDate = System.currentTimeMillis()
  }

  fun incrementUpdateCount() {
    updateCount++
  }

  /**
   * Adds one to the matching URL counter; any type other than the three listed leaves every
   * counter unchanged.
   */
  fun countUrl(type: Int) {
    when (type) {
      -2712 -> urlUserCount++
      1 -> urlBlackCount++
      3 -> urlRiskCount++
    }
  }

  fun addCByte(value: Long) {
    // The -1 marker is treated as 0 before adding, so from -1, adding 500 gives 500 and then
    // adding 200 gives 700; a value of 0 or less is ignored and never clears the marker.
    if (value > 0) cByte = (if (cByte == VALUE_UNSET.toLong()) 0L else cByte) + value
  }

  /**
   * Each tier is added only when its argument is positive, so zero or negative inputs are skipped
   * one by one.
   */
  fun addPImageCounts(t1: Int, t2: Int, t3: Int) {
    if (t1 > 0) pImageT1Count += t1
    if (t2 > 0) pImageT2Count += t2
    if (t3 > 0) pImageT3Count += t3
  }

  fun addPImageDelCount(count: Int) {
    // No sign check here, so a negative count lowers the total.
    pImageDelCount += count
  }

  /**
   * Same rule as addPImageCounts: only positive tier values are added.
   */
  fun addPNotiCounts(t1: Int, t2: Int, t3: Int) {
    if (t1 > 0) pNotiT1Count += t1
    if (t2 > 0) pNotiT2Count += t2
    if (t3 > 0) pNotiT3Count += t3
  }
}
