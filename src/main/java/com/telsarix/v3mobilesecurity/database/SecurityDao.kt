/*
 * Stores and queries the app's local Room tables: weekly reports and their weak points, scan and
 * malware logs, home cards, image scan results, URL lists, notification records, blocked calls and
 * numbers, private gallery files and installs. Most members are single SQL statements that Room
 * generates. The @Transaction default methods hand off to the private SecurityDaoHelper, which
 * calls back into the same DAO, so each of those operations runs as one transaction. Weekly data
 * is keyed by a report's ENDDATE: the helpers first make sure a report exists for the current
 * week, then read or write weak point and notification rows that carry that end date.
 */
package com.telsarix.v3mobilesecurity.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import com.telsarix.v3mobilesecurity.main.AppHelper
import model2.BlackWhiteUrlModel
import model2.CallBlockModel
import model2.CardModel
import model2.ImageScanModel
import model2.InstallModel
import model2.LogModel
import model2.NotificationBlockModel
import model2.NotificationCountModel
import model2.NotificationLogModel
import model2.NotificationMsgModel
import model2.NotificationTempModel
import model2.PGalleryModel
import model2.ReportModel
import model2.SimilarImageModel
import model2.TwoNumberModel
import model2.WeakPointModel
import app.notification.NotificationPkgCount
import app.notification.ReportNotificationCount
import app.notification.ReportScanWeakCount
import app.notification.ReportUrlCount

@Dao
interface SecurityDao {
    /**
     * Runs createReportIfNotExistsThisWeek inside a transaction. Reading the latest report,
     * copying its weak points and inserting the new report therefore commit as one unit. Helpers
     * that touch this week's rows call this first.
     */
    @Transaction
    fun ensureThisWeekReport() = SecurityDaoHelper.createReportIfNotExistsThisWeek(this)

    /**
     * The refresh runs before the read in the same transaction. After a week boundary, the newest
     * report by ENDDATE is therefore the one the rollover just inserted, not last week's.
     */
    @Transaction
    fun getThisWeekReportAfterRefresh(): ReportModel? =
        SecurityDaoHelper.getThisWeekReportAfterRefresh(this)

    /**
     * Exact match on ENDDATE. Weekly rows in several tables use their report's end time as their
     * key, so pass the value stored in the report.
     */
    @Query("SELECT * FROM REPORT_MODEL WHERE ENDDATE = :etm")
    fun getReportByEndTime(etm: Long): ReportModel?

    @Query("SELECT * FROM REPORT_MODEL ORDER BY ENDDATE DESC")
    fun getReports(): List<ReportModel>?

    @Transaction
    fun deleteWeakPointsOfType(type: Int) = SecurityDaoHelper.deleteWeakPoint(this, type)

    /**
     * Makes this week's category 0 weak points follow flags. Each flag from
     * WeakPointScanner.getFlagsForSdk that is set gets an upserted row, and each flag that is
     * clear has its mapped TYPE deleted.
     */
    @Transaction
    fun replaceWeakPointList(createdDate: Long, flags: Int, weakDate: Long, malType: Int) =
        SecurityDaoHelper.replaceWeakPointFlags(this, createdDate, flags, weakDate, malType)

    /**
     * The type is stored as the row's TYPE with CATEGORY 0. The flag helpers pass the result of
     * CardModel.resultFromFlag here, not the raw flag bit.
     */
    @Transaction
    fun insertWeakPointsByType(createdDate: Long, type: Int, weakDate: Long, malType: Int) =
        SecurityDaoHelper.updateOrInsertWeakPoint(this, createdDate, type, weakDate, malType)

    /**
     * Bulk insert that skips the weekly report refresh, so each row must already carry the ENDDATE
     * it belongs to.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWeakPointList(weakPoints: List<WeakPointModel>)

    /**
     * Records one count row for the package, then rewrites the latest report's per-day counts and
     * its top three packages from NOTIFICATION_COUNT_MODEL.
     */
    @Transaction
    fun updateNotificationCountRank(name: String) =
        SecurityDaoHelper.updateNotificationCountForReport(this, name)

    /**
     * Returns how many messages have TIME at or after since. The new message is inserted first, so
     * it is included when its own TIME qualifies.
     */
    @Transaction
    fun insertNotification(item: NotificationMsgModel, since: Long): Int =
        SecurityDaoHelper.recordNotificationAndCount(this, item, since)

    /**
     * Keyset paging: pass the smallest ID of the previous page to get the next 100 older category
     * 4 rows. Example: if the last page ended at ID 501, passing 501 returns IDs 500 and below.
     * getRecentMalwareLogs gives the first page.
     */
    @Query("SELECT * FROM LOG_MODEL WHERE CATEGORY = 4 AND MALTYPE = :type AND ID < :nextId ORDER BY ID DESC LIMIT 100")
    fun getMalwareLogsBefore(type: Int, nextId: Long): List<LogModel>?

    @Query("SELECT COUNT(*) FROM IMAGE_SCAN_MODEL WHERE EXCEPTION = 0")
    fun countNormalImages(): Int

    /**
     * Counts exact DATA matches across every TYPE. countUrlByDataAndType narrows the count to one
     * TYPE.
     */
    @Query("SELECT COUNT(*) FROM BLACK_WHITE_URL_MODEL WHERE DATA = :url")
    fun countUrlByData(url: String): Int

    /**
     * When several rows share the same DATA, only one ID comes back.
     */
    @Query("SELECT ID FROM BLACK_WHITE_URL_MODEL WHERE DATA = :url")
    fun getBlackWhiteUrlId(url: String): Long

    /**
     * Same filter as countUrlByTypeAndData further down, with the parameters in the opposite
     * order.
     */
    @Query("SELECT COUNT(*) FROM BLACK_WHITE_URL_MODEL WHERE DATA = :url AND TYPE = :type")
    fun countUrlByDataAndType(
        url: String,
        type: Int,
    ): Int

    /**
     * Counts only rows with EXCEPTION 0. Rows switched to 1 by updateImageException drop out of
     * this query and every other EXCEPTION = 0 query here.
     */
    @Query("SELECT COUNT(*) FROM IMAGE_SCAN_MODEL WHERE REGEX_TYPE = :regextype AND EXCEPTION = 0")
    fun countImagesByRegexType(regextype: Int): Int

    /**
     * Rows are ordered by MEDIA_ID descending, not by a date column.
     */
    @Query("SELECT * FROM IMAGE_SCAN_MODEL WHERE REGEX_TYPE = :regexType AND EXCEPTION = 0 ORDER BY MEDIA_ID DESC")
    fun getImagesByRegexType(regexType: Int): List<ImageScanModel>?

    @Query("SELECT COUNT(*) FROM CARD_MODEL WHERE CATEGORY = :category")
    fun countCardsByCategory(category: Int): Int

    /**
     * Upserts a weak point for each flag set in flags. Unlike replaceWeakPointList, it leaves the
     * rows of clear flags untouched.
     */
    @Transaction
    fun createReportWithWeakPoints(
        createdDate: Long,
        flags: Int,
        weakDate: Long,
        malType: Int,
    ) = SecurityDaoHelper.insertWeakPointFlags(this, createdDate, flags, weakDate, malType)

    /**
     * Removes every scan row of the media item, whether EXCEPTION is 0 or 1. deleteImageScanById
     * removes a single row by its own ID.
     */
    @Query("DELETE FROM IMAGE_SCAN_MODEL WHERE MEDIA_ID = :mediaId")
    fun deleteImageScanByMediaId(mediaId: Long)

    @Query("DELETE FROM IMAGE_SCAN_MODEL WHERE ID = :id")
    fun deleteImageScanById(id: Long)

    /**
     * TIME is compared as text and BETWEEN includes both ends. The bounds must use the same text
     * format as the stored values for the range to follow time order. countLogsByCategoryAndDate
     * below applies the same filter.
     */
    @Query("SELECT * FROM LOG_MODEL WHERE CATEGORY = :category AND TIME BETWEEN :startDateStr AND :endDateStr ORDER BY TIME DESC")
    fun getLogsByCategoryAndDate(
        category: Int,
        startDateStr: String,
        endDateStr: String,
    ): List<LogModel>?

    @Query("SELECT COUNT(*) FROM LOG_MODEL WHERE CATEGORY = :category AND TIME BETWEEN :startDateStr AND :endDateStr")
    fun countLogsByCategoryAndDate(
        category: Int,
        startDateStr: String,
        endDateStr: String,
    ): Int

    /**
     * PACKAGENAME is matched with LIKE, so a caller may pass % or _ patterns. SQLite LIKE also
     * ignores ASCII letter case.
     */
    @Query("SELECT * FROM LOG_MODEL WHERE PACKAGENAME LIKE :packageName AND TIME BETWEEN :startTimeStr AND :endTimeStr ORDER BY TIME DESC")
    fun getLogsByPackageAndDate(
        packageName: String,
        startTimeStr: String,
        endTimeStr: String,
    ): List<LogModel>?

    @Query("SELECT * FROM LOG_MODEL WHERE FILEPATH = :filePath ORDER BY TIME DESC")
    fun getLogsByFilePath(filePath: String): List<LogModel>?

    @Query("SELECT TIME FROM LOG_MODEL WHERE CATEGORY = :category ORDER BY TIME DESC LIMIT 1")
    fun getLatestLogTime(category: Int): String?

    @Query("SELECT COUNT(*) FROM LOG_MODEL WHERE CATEGORY = 1")
    fun countCategory1Logs(): Int

    @Query("SELECT COUNT(*) FROM LOG_MODEL WHERE CATEGORY = 3")
    fun countCategory3Logs(): Int

    /**
     * Returns every category except 4, which the malware log queries handle, newest 200 by TIME.
     */
    @Query("SELECT * FROM LOG_MODEL WHERE CATEGORY <> 4 ORDER BY TIME DESC LIMIT 200")
    fun getRecentNonMalwareLogs(): List<LogModel>?

    @Query("SELECT * FROM NOTIFICATION_TEMP_MODEL WHERE ID = :id")
    fun getNotificationTempById(id: Long): List<NotificationTempModel>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotificationTemp(notificationTemp: NotificationTempModel): Long

    @Delete
    fun deleteNotificationTemps(vararg notificationTemps: NotificationTempModel)

    @Query("DELETE FROM NOTIFICATION_TEMP_MODEL")
    fun deleteAllNotificationTemps()

    /**
     * Returns the rows of one weekly report. Category 0 rows are the weak points that a week
     * rollover carries into the new report.
     */
    @Query("SELECT * FROM WEAKPOINT_MODEL WHERE ENDDATE = :endTimeInMillis AND CATEGORY = :category ORDER BY CREATEDDATE DESC")
    fun getWeakPointsByCategory(endTimeInMillis: Long, category: Int): List<WeakPointModel>?

    @Query("SELECT * FROM WEAKPOINT_MODEL WHERE ENDDATE = :endTimeInMillis AND TYPE = :type AND CATEGORY = :category ORDER BY CREATEDDATE DESC")
    fun getWeakPoints(endTimeInMillis: Long, type: Int, category: Int): List<WeakPointModel>?

    @Query("SELECT ENDDATE AS etm,SUM(CASE WHEN CATEGORY = 1 THEN 1 ELSE 0 END) scanCount,SUM(CASE WHEN CATEGORY = 0 THEN 1 ELSE 0 END) weakCount FROM WEAKPOINT_MODEL WHERE ENDDATE BETWEEN :startTimeInMillis AND :endTimeInMillis GROUP BY ENDDATE ORDER BY ENDDATE DESC")
    fun getScanWeakCounts(startTimeInMillis: Long, endTimeInMillis: Long): List<ReportScanWeakCount>?

    @Query("DELETE FROM LOG_MODEL WHERE CATEGORY = :category AND TIME < :time")
    fun deleteLogsByCategoryBefore(category: Int, time: String)

    /**
     * Deletes in every category, comparing TIME as text. deleteLogsByCategoryBefore limits the
     * same cut to one category.
     */
    @Query("DELETE FROM LOG_MODEL WHERE TIME < :time")
    fun deleteLogsBefore(time: String)

    @Query("DELETE FROM LOG_MODEL WHERE ID = :id")
    fun deleteLogById(id: Long)

    /**
     * Room updates by primary key, and a log whose key is not in the table is ignored.
     */
    @Update
    fun updateLog(log: LogModel)

    @Update
    fun updateCard(card: CardModel)

    @Delete
    fun deleteCards(vararg cards: CardModel)

    @Query("DELETE FROM CARD_MODEL WHERE CATEGORY = :category")
    fun deleteCardsByCategory(category: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCards(cards: List<CardModel>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCardEntries(vararg cards: CardModel)

    @Query("SELECT * FROM CARD_MODEL")
    fun getAllCards(): List<CardModel>

    /**
     * Returned as a list, so an ID that is not present gives an empty list.
     */
    @Query("SELECT * FROM CARD_MODEL WHERE ID = :id")
    fun getCardsById(id: Long): List<CardModel>?

    @Query("SELECT * FROM CARD_MODEL WHERE CATEGORY = :category ORDER BY TIME DESC")
    fun getCardsByCategory(category: Int): List<CardModel>?

    @Query("SELECT * FROM CARD_MODEL WHERE TYPE <= :type ORDER BY TIME DESC")
    fun getCardsUpToType(type: Int): List<CardModel>?

    @Query("SELECT * FROM CARD_MODEL ORDER BY CASE WHEN KIND = 100 OR KIND = 101 OR KIND = 102 OR KIND = 104 OR KIND = 106 OR KIND = 107 THEN 0 WHEN CATEGORY = 1 THEN 1 WHEN KIND = 103 OR KIND = 105 THEN 2 WHEN TYPE = 109 OR TYPE = 110 OR TYPE = 111 THEN 3 ELSE 4 END, TIME DESC;")
    fun getSortedCards(): List<CardModel>?

    @Query("SELECT * FROM CARD_MODEL WHERE TYPE = :type ORDER BY TIME DESC")
    fun getCardsByType(type: Int): List<CardModel>?

    @Query("DELETE FROM CARD_MODEL WHERE TYPE = :type")
    fun deleteCardsByType(type: Int)

    @Query("DELETE FROM CARD_MODEL")
    fun deleteAllCards()

    @Query("SELECT COUNT(*) FROM CARD_MODEL")
    fun countCards(): Int

    /**
     * BETWEEN is inclusive, so CATEGORY 0 cards of types 100, 101, 102 and 103 are all counted.
     */
    @Query("SELECT COUNT(*) FROM CARD_MODEL WHERE CATEGORY = 0 AND TYPE BETWEEN 100 AND 103")
    fun countWeakCards(): Int

    /**
     * Passing the same value twice counts a single type.
     */
    @Query("SELECT COUNT(*) FROM CARD_MODEL WHERE TYPE = :type1 OR TYPE = :type2")
    fun countCardsByTwoTypes(type1: Int, type2: Int): Int

    @Query("DELETE FROM SIMILAR_IMAGE_MODEL WHERE MEDIA_ID = :mediaId")
    fun deleteSimilarImage(mediaId: Long)

    @Query("DELETE FROM IMAGE_SCAN_MODEL")
    fun deleteAllImageScans()

    /**
     * Malware logs here are the CATEGORY 4 rows split by MALTYPE. countMalwareLogsAll below counts
     * them across every MALTYPE.
     */
    @Query("SELECT COUNT(*) FROM LOG_MODEL WHERE CATEGORY = 4 AND MALTYPE = :type ")
    fun countMalwareLogsByType(type: Int): Int

    @Query("SELECT COUNT(*) FROM LOG_MODEL WHERE CATEGORY = 4")
    fun countMalwareLogsAll(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLogEntries(vararg logs: LogModel)

    @Query("DELETE FROM LOG_MODEL")
    fun deleteAllLogs()

    /**
     * Deletes the category 4 logs of one MALTYPE, leaving other categories and other MALTYPE
     * values in place.
     */
    @Query("DELETE FROM LOG_MODEL WHERE CATEGORY = 4 AND MALTYPE = :type")
    fun deleteMalwareLogs(type: Int)

    /**
     * First page for getMalwareLogsBefore. Take the smallest ID of the result as its nextId.
     */
    @Query("SELECT * FROM LOG_MODEL WHERE CATEGORY = 4 AND MALTYPE = :type ORDER BY ID DESC LIMIT 100")
    fun getRecentMalwareLogs(type: Int): List<LogModel>?

    @Query("SELECT * FROM BLACK_WHITE_URL_MODEL WHERE :url LIKE '%' || DATA || '%'")
    fun getMatchingUrls(url: String): List<BlackWhiteUrlModel>?

    @Query("SELECT TYPE FROM BLACK_WHITE_URL_MODEL WHERE :url LIKE DATA || '%' AND TYPE_WILDCARD = 2")
    fun getUrlTypePrefixMatch(url: String): Int

    /**
     * Here the stored DATA is the pattern and the input url is the subject. A TYPE_WILDCARD 1 row
     * matches when url ends with DATA; for example, DATA "abc" matches url "xyzabc". The query
     * above uses TYPE_WILDCARD 2 (url starts with DATA). A % or _ inside DATA acts as a LIKE
     * wildcard.
     */
    @Query("SELECT TYPE FROM BLACK_WHITE_URL_MODEL WHERE :url LIKE '%' || DATA AND TYPE_WILDCARD = 1")
    fun getUrlTypeSuffixMatch(url: String): Int

    /**
     * TYPE_WILDCARD 3 rows match when DATA appears anywhere in url. getMatchingUrls uses the same
     * containment test but ignores TYPE_WILDCARD and returns whole rows.
     */
    @Query("SELECT TYPE FROM BLACK_WHITE_URL_MODEL WHERE :url LIKE '%' || DATA || '%' AND TYPE_WILDCARD = 3")
    fun getUrlTypeContained(url: String): Int

    /**
     * Exact match that ignores TYPE_WILDCARD.
     */
    @Query("SELECT TYPE FROM BLACK_WHITE_URL_MODEL WHERE DATA = :url")
    fun getUrlType(url: String): Int

    @Query("SELECT COUNT(*) FROM BLACK_WHITE_URL_MODEL WHERE TYPE = :type")
    fun countUrlsByType(type: Int): Int

    /**
     * Counts one report's CATEGORY 2 weak points by TYPE: 100 to 199 and 300 to 399, both
     * inclusive, plus any negative TYPE. A row such as TYPE 250 lands in no column. With no
     * matching rows, SQL SUM yields NULL for every column.
     */
    @Query("SELECT SUM(CASE WHEN TYPE BETWEEN 100 AND 199 THEN 1 ELSE 0 END) blackCount,SUM(CASE WHEN TYPE BETWEEN 300 AND 399 THEN 1 ELSE 0 END) riskCount,SUM(CASE WHEN TYPE < 0 THEN 1 ELSE 0 END) userBlockCount FROM WEAKPOINT_MODEL WHERE ENDDATE = :endTimeInMillis AND CATEGORY = 2")
    fun getReportUrlCount(endTimeInMillis: Long): ReportUrlCount?

    @Query("SELECT * FROM BLACK_WHITE_URL_MODEL WHERE TYPE= :type ORDER BY CREATE_TIME DESC LIMIT 50")
    fun getRecentUrlsByType(type: Int): List<BlackWhiteUrlModel>?

    @Update
    fun updateInstalls(vararg installs: InstallModel)

    /**
     * The caller chooses the page size here, unlike the other log readers, which use fixed limits
     * of 100 or 200.
     */
    @Query("SELECT * FROM LOG_MODEL WHERE CATEGORY = :category ORDER BY TIME DESC LIMIT :limit")
    fun getLogsByCategoryLimit(category: Int, limit: Int): List<LogModel>?

    @Query("SELECT COUNT(*) FROM CALL_BLOCK_MODEL")
    fun countCallBlocks(): Int

    @Query("SELECT COUNT(*) FROM NOTIFICATION_BLOCK_MODEL")
    fun countNotificationBlocks(): Int

    /**
     * Matches PACKAGENAME with LIKE, scoped to one report's ENDDATE. getInstallsByPackage uses the
     * same filter.
     */
    @Query("DELETE FROM INSTALL_MODEL WHERE ENDDATE = :endTimeInMillis AND PACKAGENAME LIKE :packageName")
    fun deleteInstallsByPackage(endTimeInMillis: Long, packageName: String)

    @Query("SELECT * FROM INSTALL_MODEL WHERE ENDDATE = :endTimeInMillis AND PACKAGENAME LIKE :packageName ORDER BY INSTALLEDDATE DESC")
    fun getInstallsByPackage(endTimeInMillis: Long, packageName: String): List<InstallModel>?

    @Query("SELECT COUNT(*) FROM WEAKPOINT_MODEL WHERE ENDDATE = :endTimeInMillis AND CATEGORY = :category")
    fun countWeakPointsByCategory(endTimeInMillis: Long, category: Int): Int

    /**
     * The newest report by ENDDATE is this week's only if ensureThisWeekReport ran first.
     * updateNotificationCountForReport reads it without that refresh.
     */
    @Query("SELECT * FROM REPORT_MODEL ORDER BY ENDDATE DESC LIMIT 1")
    fun getLatestReport(): ReportModel?

    @Query("SELECT SUM(CASE WHEN TIME BETWEEN :startTimeInMillis AND (:startTimeInMillis + 86400000 - 1) THEN 1 ELSE 0 END) mon," +
            "SUM(CASE WHEN TIME BETWEEN (:startTimeInMillis + 86400000) AND (:startTimeInMillis + 86400000 * 2 - 1) THEN 1 ELSE 0 END) tue," +
            "SUM(CASE WHEN TIME BETWEEN (:startTimeInMillis + 86400000 * 2) AND (:startTimeInMillis + 86400000 * 3 - 1) THEN 1 ELSE 0 END) wed," +
            "SUM(CASE WHEN TIME BETWEEN (:startTimeInMillis + 86400000 * 3) AND (:startTimeInMillis + 86400000 * 4 - 1) THEN 1 ELSE 0 END) thu," +
            "SUM(CASE WHEN TIME BETWEEN (:startTimeInMillis + 86400000 * 4) AND (:startTimeInMillis + 86400000 * 5 - 1) THEN 1 ELSE 0 END) fri," +
            "SUM(CASE WHEN TIME BETWEEN (:startTimeInMillis + 86400000 * 5) AND (:startTimeInMillis + 86400000 * 6 - 1) THEN 1 ELSE 0 END) sat," +
            "SUM(CASE WHEN TIME BETWEEN (:startTimeInMillis + 86400000 * 6) AND (:startTimeInMillis + 86400000 * 7 - 1) THEN 1 ELSE 0 END) sun " +
            "FROM NOTIFICATION_COUNT_MODEL WHERE ENDDATE = :endTimeInMillis")
    /**
     * Splits one report's NOTIFICATION_COUNT_MODEL rows into seven 86,400,000 ms buckets starting
     * at startTimeInMillis, both ends inclusive. Example: start 0 gives mon 0 to 86,399,999 and
     * tue 86,400,000 to 172,799,999. Rows outside the seven buckets fall in no column. The names
     * mon to sun only follow bucket order.
     */
    fun getWeeklyNotificationCounts(
        startTimeInMillis: Long,
        endTimeInMillis: Long,
    ): ReportNotificationCount?

    @Query("SELECT PACKAGE as packageName, COUNT(PACKAGE) as count FROM NOTIFICATION_COUNT_MODEL WHERE TIME >= :start AND ENDDATE = :etm GROUP BY packageName ORDER BY count DESC LIMIT :limit")
    fun getTopNotificationPackages(
        start: Long,
        etm: Long,
        limit: Int,
    ): List<NotificationPkgCount>?

    @Query("SELECT PACKAGE as packageName, COUNT(PACKAGE) as count FROM NOTIFICATION_COUNT_MODEL WHERE TIME >= :t GROUP BY packageName ORDER BY count DESC")
    fun getNotificationPackagesSince(t: Long): List<NotificationPkgCount>?

    @Query("SELECT COUNT(*) FROM NOTIFICATION_MSG_MODEL WHERE TIME >= :t")
    fun countNotificationMsgSince(t: Long): Int

    /**
     * No ENDDATE or time filter, so this reads the newest messages of any week.
     */
    @Query("SELECT *  FROM NOTIFICATION_MSG_MODEL ORDER BY TIME DESC LIMIT :limit")
    fun getRecentNotificationMessages(limit: Int): List<NotificationMsgModel>?

    @Query("SELECT * FROM IMAGE_SCAN_MODEL WHERE EXCEPTION = 0 ORDER BY MEDIA_ID DESC")
    fun getNormalImages(): List<ImageScanModel>?

    @Query("SELECT DISTINCT REGEX_TYPE FROM IMAGE_SCAN_MODEL WHERE EXCEPTION = 0 ORDER BY REGEX_TYPE ASC")
    fun getRegexTypes(): List<Int>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertImageScan(imageScan: ImageScanModel): Long

    @Update
    fun updateImageScan(imageScan: ImageScanModel)

    @Delete
    fun deleteImageScans(imageScans: List<ImageScanModel>)

    /**
     * updateOrInsertWeakPoint uses this to rewrite an existing row in place, keeping its primary
     * key.
     */
    @Update
    fun updateWeakPoints(vararg weakPoints: WeakPointModel)

    @Query("SELECT * FROM SIMILAR_IMAGE_MODEL WHERE EXCEPTION = 0 ORDER BY MEDIA_ID DESC")
    fun getSimilarImages(): List<SimilarImageModel>?

    @Query("DELETE FROM SIMILAR_IMAGE_MODEL")
    fun deleteAllSimilarImages()

    /**
     * Returns the row ID of the inserted row. A clash on a key replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSimilarImage(similarImage: SimilarImageModel): Long

    /**
     * Returns every scan row of the media item, with either EXCEPTION value. The query below
     * limits this to EXCEPTION 1.
     */
    @Query("SELECT * FROM IMAGE_SCAN_MODEL WHERE MEDIA_ID = :mediaId")
    fun getImagesByMediaId(mediaId: Long): List<ImageScanModel>?

    @Query("SELECT * FROM IMAGE_SCAN_MODEL WHERE EXCEPTION = 1 AND MEDIA_ID = :mediaId")
    fun getExceptionImagesByMediaId(mediaId: Long): List<ImageScanModel>?

    @Query("SELECT * FROM SIMILAR_IMAGE_MODEL WHERE MEDIA_ID = :mediaId ")
    fun getSimilarImageByMediaId(mediaId: Long): SimilarImageModel?

    @Query("UPDATE SIMILAR_IMAGE_MODEL SET IMAGE_HASH = :phash WHERE MEDIA_ID = :mediaId")
    fun updateSimilarImageHash(phash: Long, mediaId: Long)

    /**
     * Sets EXCEPTION and UPDATE_DATE on every scan row of the media item at once. The arguments
     * come in the order time, value, media ID.
     */
    @Query("UPDATE IMAGE_SCAN_MODEL SET EXCEPTION = :exceptionType, UPDATE_DATE = :updateDateTime WHERE MEDIA_ID = :mediaId")
    fun updateImageException(updateDateTime: Long, exceptionType: Int, mediaId: Long)

    @Query("SELECT COUNT(*) FROM IMAGE_SCAN_MODEL WHERE EXCEPTION = 1")
    fun countExceptionImages(): Int

    @Query("SELECT * FROM IMAGE_SCAN_MODEL WHERE EXCEPTION = 1 ORDER BY MEDIA_ID DESC")
    fun getExceptionImages(): List<ImageScanModel>?

    @Query("SELECT * FROM SIMILAR_IMAGE_MODEL WHERE ADDED_DATE >= :startTime AND ADDED_DATE < :endTime AND EXCEPTION = 0 ORDER BY MEDIA_ID DESC")
    fun getSimilarImagesAddedBetween(
        startTime: Long,
        endTime: Long,
    ): List<SimilarImageModel>?

    @Query("DELETE FROM WEAKPOINT_MODEL WHERE ENDDATE = :endTimeInMillis AND TYPE = :type AND CATEGORY = :category")
    fun deleteWeakPoints(endTimeInMillis: Long, type: Int, category: Int)

    /**
     * The cut is strictly older than etm, so the report whose ENDDATE equals etm keeps its rows.
     * deleteInstallsBefore and deleteReportsBefore use the same cut.
     */
    @Query("DELETE FROM WEAKPOINT_MODEL WHERE ENDDATE < :etm")
    fun deleteWeakPointsBefore(etm: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInstalls(vararg installs: InstallModel)

    @Query("DELETE FROM INSTALL_MODEL")
    fun deleteAllInstalls()

    @Query("DELETE FROM INSTALL_MODEL WHERE ENDDATE < :etm")
    fun deleteInstallsBefore(etm: Long)

    @Query("SELECT COUNT(*) FROM INSTALL_MODEL WHERE ENDDATE = :endTimeInMillis AND STATUS = :status")
    fun countInstallsByStatus(endTimeInMillis: Long, status: Int): Int

    /**
     * Sorts by STATUS descending first, then newest INSTALLEDDATE within each status.
     */
    @Query("SELECT * FROM INSTALL_MODEL WHERE ENDDATE = :endTimeInMillis ORDER BY STATUS DESC, INSTALLEDDATE DESC")
    fun getInstallsByStatus(endTimeInMillis: Long): List<InstallModel>?

    @Query("SELECT * FROM INSTALL_MODEL WHERE ENDDATE = :endTimeInMillis ORDER BY INSTALLEDDATE DESC")
    fun getInstallsByEndTime(endTimeInMillis: Long): List<InstallModel>?

    @Query("SELECT * FROM WEAKPOINT_MODEL WHERE ENDDATE = :endTimeInMillis AND PACKAGENAME = :pkgName AND CATEGORY = 1")
    fun getScanWeakPointsByPackage(endTimeInMillis: Long, pkgName: String): List<WeakPointModel>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWeakPoints(vararg weakPoints: WeakPointModel)

    @Query("DELETE FROM WEAKPOINT_MODEL")
    fun deleteAllWeakPoints()

    /**
     * Only reports that ended before etm are counted, so passing this week's end leaves the
     * current report out.
     */
    @Query("SELECT COUNT(*) FROM REPORT_MODEL WHERE STATUS = :status AND ENDDATE < :etm")
    fun countReportsByStatus(status: Int, etm: Long): Int

    /**
     * Sets STATUS on every report with ENDDATE before currentEtm. The report ending at currentEtm
     * keeps its status.
     */
    @Query("UPDATE REPORT_MODEL SET STATUS = :update WHERE ENDDATE < :currentEtm")
    fun updateReportStatus(update: Int, currentEtm: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReports(vararg reports: ReportModel)

    @Update
    fun updateReports(vararg reports: ReportModel)

    @Query("DELETE FROM REPORT_MODEL")
    fun deleteAllReports()

    @Query("DELETE FROM REPORT_MODEL WHERE ENDDATE < :etm")
    fun deleteReportsBefore(etm: Long)

    @Query("SELECT * FROM P_GALLERY_MODEL ORDER BY ID DESC")
    fun getPrivateFiles(): List<PGalleryModel>?

    @Query("SELECT COUNT(*) FROM P_GALLERY_MODEL WHERE FILETYPE = :type")
    fun countPrivateFilesByType(type: Int): Int

    @Query("SELECT COUNT(*) FROM P_GALLERY_MODEL")
    fun countPrivateFiles(): Int

    /**
     * IMAGESCANREGEX values 100, 101 and 102 are counted, both ends included; the query below
     * lists the same rows.
     */
    @Query("SELECT COUNT(*) FROM P_GALLERY_MODEL WHERE IMAGESCANREGEX BETWEEN 100 AND 102")
    fun countPrivateFilesWithScanRegex(): Int

    @Query("SELECT * FROM P_GALLERY_MODEL WHERE IMAGESCANREGEX BETWEEN 100 AND 102")
    fun getPrivateFilesWithScanRegex(): List<PGalleryModel>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPrivateFiles(vararg privateFiles: PGalleryModel)

    /**
     * Exact match on PGORIURI; every row with that URI is removed.
     */
    @Query("DELETE FROM P_GALLERY_MODEL WHERE PGORIURI = :privateUri")
    fun deletePrivateFileByUri(privateUri: String)

    @Query("DELETE FROM P_GALLERY_MODEL WHERE PGORIPATH = :privatePath")
    fun deletePrivateFileByPath(privatePath: String)

    @Query("DELETE FROM P_GALLERY_MODEL")
    fun deleteAllPrivateFiles()

    /**
     * Removes count rows by TIME alone, across every ENDDATE.
     */
    @Query("DELETE FROM NOTIFICATION_COUNT_MODEL WHERE TIME < :t")
    fun deleteNotificationCountsBefore(t: Long)

    @Query("DELETE FROM NOTIFICATION_COUNT_MODEL")
    fun deleteAllNotificationCounts()

    @Query("DELETE FROM NOTIFICATION_MSG_MODEL WHERE TIME < :t")
    fun deleteNotificationMsgsBefore(t: Long)

    @Query("DELETE FROM NOTIFICATION_MSG_MODEL")
    fun deleteAllNotificationMessages()

    @Query("SELECT * FROM NOTIFICATION_BLOCK_MODEL ORDER BY ID DESC")
    fun getNotificationBlocks(): List<NotificationBlockModel>?

    @Delete
    fun deleteNotificationBlocks(vararg notificationBlocks: NotificationBlockModel)

    @Query("SELECT * FROM NOTIFICATION_BLOCK_MODEL ORDER BY ID DESC LIMIT 1")
    fun getLatestNotificationBlock(): NotificationBlockModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotificationBlock(notificationBlock: NotificationBlockModel): Long

    @Query("DELETE FROM NOTIFICATION_BLOCK_MODEL")
    fun deleteAllNotificationBlocks()

    /**
     * Loads only the DATA column of each block row, not whole models.
     */
    @Query("SELECT DATA FROM NOTIFICATION_BLOCK_MODEL")
    fun getNotificationBlockData(): List<String>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotificationMessage(notificationMessage: NotificationMsgModel)

    /**
     * Writes one row per notification. getWeeklyNotificationCounts and getTopNotificationPackages
     * count these rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotificationCount(notificationCount: NotificationCountModel)

    @Query("SELECT * FROM TWO_NUMBER_MODEL ORDER BY ID DESC")
    fun getTwoNumbers(): List<TwoNumberModel>?

    @Query("SELECT * FROM TWO_NUMBER_MODEL WHERE PHONENUMBER = :number")
    fun getTwoNumbersByNumber(number: String): List<TwoNumberModel>?

    @Query("SELECT COUNT(*) FROM TWO_NUMBER_MODEL")
    fun countTwoNumbers(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTwoNumber(twoNumber: TwoNumberModel): Long

    @Delete
    fun deleteTwoNumbers(vararg twoNumbers: TwoNumberModel)

    /**
     * Ages out one TYPE of URL entry by CREATE_TIME and keeps the other types.
     */
    @Query("DELETE FROM BLACK_WHITE_URL_MODEL WHERE TYPE = :type AND CREATE_TIME < :time")
    fun deleteUrlsByTypeBefore(type: Int, time: Long)

    @Query("DELETE FROM BLACK_WHITE_URL_MODEL WHERE ID = :id")
    fun deleteUrlById(id: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUrl(url: BlackWhiteUrlModel): Long

    @Query("SELECT * FROM CALL_BLOCK_MODEL ORDER BY ID DESC")
    fun getCallBlocks(): List<CallBlockModel>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCallBlock(callBlock: CallBlockModel): Long

    @Delete
    fun deleteCallBlocks(vararg callBlocks: CallBlockModel)

    /**
     * Exact text match on PHONENUMBER, so the same number stored in another format is not found.
     */
    @Query("SELECT * FROM CALL_BLOCK_MODEL WHERE PHONENUMBER = :number")
    fun getCallBlocksByNumber(number: String): List<CallBlockModel>?

    @Query("DELETE FROM NOTIFICATION_TEMP_MODEL WHERE TIME < :t")
    fun deleteNotificationTempsBefore(t: Long)

    /**
     * Same filter as countUrlByDataAndType, with the parameters in the opposite order.
     */
    @Query("SELECT COUNT(*) FROM BLACK_WHITE_URL_MODEL WHERE TYPE = :type AND DATA = :url")
    fun countUrlByTypeAndData(type: Int, url: String): Int

    /**
     * p1 and p2 bound TYPE inclusively. TIME >= t has no upper bound.
     */
    @Query("SELECT COUNT(*) FROM NOTIFICATION_LOG_MODEL WHERE TIME >= :t AND TYPE BETWEEN :p1 AND :p2")
    fun countNotificationLogsByType(p1: Int, p2: Int, t: Long): Int

    @Query("SELECT COUNT(*) FROM NOTIFICATION_COUNT_MODEL WHERE TIME BETWEEN :t1 AND :t2")
    fun countNotificationCountsBetween(t1: Long, t2: Long): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotificationLog(notificationLog: NotificationLogModel): Long

    /**
     * Same filter as countNotificationLogsByType, newest first, at most limit rows. Here limit
     * comes before t, while getNotificationLogsInRange takes t before limit.
     */
    @Query("SELECT * FROM NOTIFICATION_LOG_MODEL WHERE TIME >= :t AND TYPE BETWEEN :p1 AND :p2 ORDER BY TIME DESC LIMIT :limit")
    fun getNotificationLogsSince(p1: Int, p2: Int, limit: Int, t: Long): List<NotificationLogModel>?

    @Query(
        "SELECT * FROM NOTIFICATION_LOG_MODEL WHERE" +
                " TIME >= :t AND TIME < :time AND" +
                " TYPE BETWEEN :p1 AND :p2 ORDER BY TIME DESC LIMIT :limit",
    )
    /**
     * Half-open window: TIME from t inclusive to time exclusive. Example: t 1000 and time 2000
     * return TIME 1000 to 1999.
     */
    fun getNotificationLogsInRange(
        p1: Int,
        p2: Int,
        t: Long,
        limit: Int,
        time: Long,
    ): List<NotificationLogModel>?

    @Query("DELETE FROM NOTIFICATION_LOG_MODEL WHERE TYPE BETWEEN :p1 AND :p2 AND ID IN(:ids)")
    fun deleteNotificationLogsIn(p1: Int, p2: Int, ids: List<Long>)

    /**
     * Keeps the listed IDs and deletes the rest within the TYPE range. An empty ids list becomes
     * an empty IN list, which SQLite accepts. NOT IN an empty list is true, so every log in the
     * range is then deleted.
     */
    @Query("DELETE FROM NOTIFICATION_LOG_MODEL WHERE TYPE BETWEEN :p1 AND :p2 AND ID NOT IN(:ids)")
    fun deleteNotificationLogsNotIn(p1: Int, p2: Int, ids: List<Long>)

    /**
     * Both ends are included, so p1 equal to p2 deletes a single type.
     */
    @Query("DELETE FROM NOTIFICATION_LOG_MODEL WHERE TYPE BETWEEN :p1 AND :p2")
    fun deleteNotificationLogsByType(p1: Int, p2: Int)

    @Query("DELETE FROM NOTIFICATION_LOG_MODEL")
    fun deleteAllNotificationLogs()

    @Query("DELETE FROM NOTIFICATION_LOG_MODEL WHERE TIME < :t")
    fun deleteNotificationLogsBefore(t: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLogList(logs: List<LogModel>)

    @Delete
    fun deleteNotificationLogs(notificationLogs: List<NotificationLogModel>)

    /**
     * Matches by primary key, and rows absent from the table are ignored.
     */
    @Update
    fun updateNotificationLogs(notificationLogs: List<NotificationLogModel>)

    /** Debug log hook; does nothing by default. */
    fun logMessage(log: String) {
    }
}

private object SecurityDaoHelper {
    fun getThisWeekReportAfterRefresh(dao: SecurityDao): ReportModel? {
        // The refresh comes first; without it, getLatestReport could return last week's report
        // after a week boundary.
        dao.ensureThisWeekReport()
        return dao.getLatestReport()
    }

    /**
     * Chooses among three cases from the newest report. If there is none, a fresh report ending at
     * ReportDbHandler.endOfWeek() is inserted. If it ended before ReportDbHandler.startOfWeek(),
     * it rolls over into a new report; otherwise nothing changes. Only the newest report is
     * examined, so after several idle weeks one new report is created and the skipped weeks get
     * none.
     */
    fun createReportIfNotExistsThisWeek(dao: SecurityDao) {
        val latest = dao.getLatestReport()
        if (latest == null) {
            val report = ReportModel()
            report.endDate = ReportDbHandler.endOfWeek()
            dao.insertReports(report)
            dao.logMessage(
                "createReportIfNotExistsThisWeek first report item insert, version : " +
                        "${report.version}, read status : ${report.status}",
            )
            // The return keeps the rollover branch below from ever seeing a null latest.
            return
        }
        val etm = latest.endDate
        // Example: if startOfWeek() returned 1,000 and the newest ENDDATE were 999, a new week has
        // begun and a rollover happens. With an ENDDATE of 1,000 or more, the report is kept.
        if (etm < ReportDbHandler.startOfWeek()) {
            val now = ReportDbHandler.endOfWeek()
            // The new report carries these totals, ad fields and updateVersion from last week.
            // Fields not set here, including notiCount and notiRank, start at ReportModel's
            // defaults.
            val newReport = ReportModel().apply {
                endDate = now
                lockCount = latest.lockCount
                hideCount = latest.hideCount
                pImageUnpoCount = latest.pImageUnpoCount
                pImageHideCount = latest.pImageHideCount
                adType = latest.adType
                adDate = latest.adDate
                updateVersion = latest.updateVersion
            }
            // Carry last week's weak points over to the new report
            val items = dao.getWeakPointsByCategory(latest.endDate, 0)
            // Only category 0 rows move over; rows of other categories stay under the old end
            // date.
            if (items != null) {
                for (item in items) {
                    val copy = WeakPointModel().also { it.copyFrom(item) }
                    // The end date is set after copyFrom, so the inserted row belongs to the new
                    // report's week.
                    copy.endDate = newReport.endDate
                    dao.insertWeakPoints(copy)
                }
            }
            // The report is inserted after the carried weak points, within the same transaction
            // that ensureThisWeekReport opens.
            dao.insertReports(newReport)
            dao.logMessage(
                "createReportIfNotExistsThisWeek new this week report insert, version : " +
                        "${newReport.version}, read status : ${latest.status}",
            )
        } else {
            dao.logMessage(
                "createReportIfNotExistsThisWeek this week report already exists, version : " +
                        "${latest.version}, read status : ${latest.status}",
            )
        }
    }

    /**
     * Gets this week's report, creating or rolling it over first, and removes its category 0 rows
     * of the given TYPE. Weak points of earlier weeks are untouched.
     */
    fun deleteWeakPoint(dao: SecurityDao, type: Int) {
        val report = dao.getThisWeekReportAfterRefresh()
        // Without a report, the function only logs and deletes nothing.
        if (report == null) {
            dao.logMessage("deleteWeakPoint getThisWeekReport is null, internal error")
            return
        }
        val etm = report.endDate
        dao.deleteWeakPoints(etm, type, 0)
        dao.logMessage("deleteWeakPoint done, etm : $etm, type : $type")
    }

    // Start of the report week: seven days before the end time, plus one second
    fun getWeekStartTime(dao: SecurityDao, endTime: Long): Long =
        endTime - 604799000L

    /**
     * Runs inside updateNotificationCountRank's transaction. It first records one count row for
     * the package, then reads the newest report, which it does not roll over. From the counts
     * stored under that report's end date it rebuilds notiCount and notiRank, and writes the
     * report back only if at least one of them was set.
     */
    fun updateNotificationCountForReport(dao: SecurityDao, packageName: String) {
        dao.insertNotificationCount(
            NotificationCountModel().apply {
                // The count row is keyed by ReportDbHandler.endOfWeek(), while the totals below
                // are read by the latest report's end date. The new row is counted only when the
                // two values are equal.
                endDate = ReportDbHandler.endOfWeek()
                this.packageName = packageName
                time = System.currentTimeMillis()
            },
        )
        val report = dao.getLatestReport()
        if (report == null) {
            dao.logMessage("updateNotificationCountForReport getThisWeekReport is null, internal error")
            return
        }
        val etm = report.endDate
        var bUpdate = false
        // s is etm minus 604,799,000 ms, which is seven days less one second. The seven buckets
        // then run from s to s + 604,799,999, ending 999 ms after etm.
        val s = getWeekStartTime(dao, etm)
        dao.logMessage("start : $s, etm : $etm")
        dao.logMessage("start : ${AppHelper().formatTimestamp(s)}, etm : ${AppHelper().formatTimestamp(etm)}")
        // A null result leaves the report's existing notiCount in place.
        val r = dao.getWeeklyNotificationCounts(s, etm)
        if (r != null) {
            // Stored as seven comma-separated counts in bucket order, for example 3,0,5,1,0,0,2.
            report.notiCount =
                "${r.monday},${r.tuesday},${r.wednesday},${r.thursday},${r.friday},${r.saturday},${r.sunday}"
            bUpdate = true
            dao.logMessage("updateNotificationCountForReport done : ${report.notiCount}")
        } else {
            dao.logMessage("updateNotificationCountForReport null item, current : ${report.notiCount}")
        }
        // Returns the top three packages by row count for this report since s, most frequent
        // first.
        val messages = dao.getTopNotificationPackages(s, etm, 3)
        if (messages != null && messages.isNotEmpty()) {
            val rd = StringBuilder()
            for (nc in messages) {
                // Each entry is package|count followed by a comma, so the text ends with a
                // trailing comma, for example pkgA|7,pkgB|4,.
                rd.append("${nc.packageName}|${nc.count},")
            }
            report.notiRank = rd.toString()
            bUpdate = true
            dao.logMessage("updateNotificationRankForReport done : ${report.notiRank}")
        } else {
            dao.logMessage("updateNotificationRankForReport null count list, current : ${report.notiRank}")
        }
        // One update writes both fields. When neither query returned data, the report row is not
        // written.
        if (bUpdate) {
            dao.updateReports(report)
        }
    }

    fun recordNotificationAndCount(dao: SecurityDao, item: NotificationMsgModel, since: Long): Int {
        // The message is inserted before counting, so the total includes it when its TIME is at or
        // after since.
        dao.insertNotificationMessage(item)
        return dao.countNotificationMsgSince(since)
    }

    /**
     * Upserts one category 0 weak point of a given TYPE under this week's report. TYPE 203 is the
     * only value that stores weakDate and malType. Updating any other TYPE resets weakDate to -1,
     * while inserting another TYPE leaves both at WeakPointModel's defaults.
     */
    fun updateOrInsertWeakPoint(
        dao: SecurityDao,
        createdDate: Long,
        type: Int,
        weakDate: Long,
        malType: Int,
    ) {
        val report = dao.getThisWeekReportAfterRefresh()
        if (report == null) {
            dao.logMessage("insertWeakPoint getThisWeekReport is null, internal error")
            return
        }
        val etm = report.endDate
        // getWeakPoints orders by CREATEDDATE descending, so the newest matching row is the one
        // rewritten; any older rows with the same TYPE stay as they are.
        val oldItem = dao.getWeakPoints(etm, type, 0)
        if (oldItem != null && oldItem.isNotEmpty()) {
            val item = oldItem[0]
            item.createdDate = createdDate
            // Example: type 203 with weakDate 500 and malType 2 stores both values. Type 100
            // stores weakDate -1 and keeps the row's previous malType.
            if (type == 203) {
                item.weakDate = weakDate
                item.malType = malType
            } else {
                item.weakDate = -1L
            }
            dao.updateWeakPoints(item)
            dao.logMessage("update WeakPointData insert : $type, list count : ${oldItem.size}")
        } else {
            val item = WeakPointModel()
            item.createdDate = createdDate
            item.endDate = etm
            item.type = type
            // Category 0 is what deleteWeakPoint, the weak point queries with category 0 and the
            // weekly rollover copy look for.
            item.category = 0
            if (type == 203) {
                item.weakDate = weakDate
                item.malType = malType
            }
            dao.insertWeakPoints(item)
            dao.logMessage("new WeakPointData insert : $type")
        }
    }

    /**
     * Walks the flag list for this SDK and upserts a weak point for each flag set in flags,
     * mapping the flag through CardModel.resultFromFlag. Mapped values of 0 or below are skipped.
     * Example: with a list of 1, 2 and 4 and flags 5, only the entries for 1 and 4 are written.
     */
    fun insertWeakPointFlags(
        dao: SecurityDao,
        createdDate: Long,
        flags: Int,
        weakDate: Long,
        malType: Int,
    ) {
        for (type in WeakPointScanner.getFlagsForSdk()) {
            if ((flags and type) > 0) {
                val category = CardModel.resultFromFlag(type)
                if (category > 0) {
                    // Goes back through the DAO, so the report refresh and the upsert run for each
                    // set flag inside the outer transaction.
                    dao.insertWeakPointsByType(createdDate, category, weakDate, malType)
                }
            }
        }
    }

    /**
     * Like insertWeakPointFlags, but a flag that is clear in flags deletes this week's category 0
     * rows of its mapped TYPE through deleteWeakPointsOfType. Afterwards, for each listed flag
     * with a mapped value above 0, a row exists exactly when the flag is set. Example: with the
     * list 1, 2, 4 and flags 4, only the row for 4 remains.
     */
    fun replaceWeakPointFlags(
        dao: SecurityDao,
        createdDate: Long,
        flags: Int,
        weakDate: Long,
        malType: Int,
    ) {
        for (type in WeakPointScanner.getFlagsForSdk()) {
            // The mapped value is computed before the bit test because both branches use it.
            val category = CardModel.resultFromFlag(type)
            if ((type and flags) > 0) {
                if (category > 0) {
                    dao.insertWeakPointsByType(createdDate, category, weakDate, malType)
                }
            } else {
                dao.deleteWeakPointsOfType(category)
            }
        }
    }
}
