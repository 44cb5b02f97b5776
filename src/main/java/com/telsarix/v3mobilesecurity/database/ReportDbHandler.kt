/*
 * Wraps the Room DAO for weekly security reports, scan and weak-point logs, installed apps,
 * notification events, image scans, URL lists and blocked items. Most report mutators load this
 * week's ReportModel through getThisWeekReport, change it, write it back with updateReports and
 * then log; when no report row comes back they only log an error. Records tied to a week are
 * stamped with that report's endDate or with endOfWeek(), and previousWeekStart rebuilds a week
 * window from its end time. Retention cuts data at one day, thirteen days before today's midnight,
 * and 365 days. Only cleanAndCreateReport runs in a transaction.
 */
package com.telsarix.v3mobilesecurity.database

import androidx.room.withTransaction
import com.telsarix.msgclient.UrlResult
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.privacyscan.data.ScanConstants
import com.telsarix.v3mobilesecurity.report.ReportUtils
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import model2.BlackWhiteUrlModel
import model2.CallBlockModel
import model2.CardModel
import model2.ImageScanModel
import model2.InstallModel
import model2.LogModel
import model2.NotificationBlockModel
import model2.NotificationLogModel
import model2.NotificationMsgModel
import model2.NotificationTempModel
import model2.PGalleryModel
import model2.ReportModel
import model2.SimilarImageModel
import model2.TwoNumberModel
import model2.WeakPointModel
import app.notification.NotificationPkgCount
import app.notification.ReportScanWeakCount
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ReportDbHandler {
    /**
     * A getter, not a stored field: every use of dao asks V3MobileSecurityApp.getDatabase() for
     * the DAO again, so the handler keeps no DAO reference of its own.
     */
    private val dao: SecurityDao get() = V3MobileSecurityApp.getDatabase().getSodaDao()

    companion object {
        // End of the current week: Sunday 23:59:59
        fun endOfWeek(): Long {
            // Calendar.getInstance() uses the device's default time zone. The day offset is chosen
            // from DAY_OF_WEEK with explicit constants, so the result does not depend on which day
            // the locale treats as the first of the week.
            val c = Calendar.getInstance()
            val day = c.get(Calendar.DAY_OF_WEEK)
            c.set(Calendar.HOUR_OF_DAY, 23)
            c.set(Calendar.MINUTE, 59)
            c.set(Calendar.SECOND, 59)
            c.set(Calendar.MILLISECOND, 0)
            // Days left until Sunday. Example: on a Wednesday at 10:00 the time becomes
            // 23:59:59.000 and four days are added, giving the coming Sunday 23:59:59.000. On a
            // Sunday nothing is added, so the result is that same evening.
            val addDays = when (day) {
                Calendar.MONDAY -> 6
                Calendar.TUESDAY -> 5
                Calendar.WEDNESDAY -> 4
                Calendar.THURSDAY -> 3
                Calendar.FRIDAY -> 2
                Calendar.SATURDAY -> 1
                else -> 0
            }
            // Calendar.add carries over month and year ends, so days added near the end of a month
            // land correctly in the next month.
            c.add(Calendar.DAY_OF_MONTH, addDays)
            return c.timeInMillis
        }

        // Start of the current week: Monday 00:00:00
        fun startOfWeek(): Long {
            // Works like endOfWeek but moves to local midnight and backwards.
            val c = Calendar.getInstance()
            val day = c.get(Calendar.DAY_OF_WEEK)
            c.set(Calendar.HOUR_OF_DAY, 0)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            // Steps back to Monday. Sunday belongs to the week that began six days earlier, so a
            // Sunday at 08:00 gives the Monday before it at 00:00:00.000, while a Monday gives its
            // own midnight.
            val addDays = when (day) {
                Calendar.SUNDAY -> -6
                Calendar.TUESDAY -> -1
                Calendar.WEDNESDAY -> -2
                Calendar.THURSDAY -> -3
                Calendar.FRIDAY -> -4
                Calendar.SATURDAY -> -5
                else -> 0
            }
            c.add(Calendar.DAY_OF_MONTH, addDays)
            return c.timeInMillis
        }
    }

    fun deleteBeforeEpoch(beforeTime: Long) {
        dao.deleteSimilarImage(beforeTime)
    }

    fun getUsageSummary(usageId: Long): SimilarImageModel? {
        return dao.getSimilarImageByMediaId(usageId)
    }

    fun deleteByPackage(packageName: String?) {
        // Installs are scoped by this week's endDate, so the package is removed only from the
        // current week's install rows. A null or empty package name, or a missing week report,
        // only logs an error.
        if (!packageName.isNullOrEmpty()) {
            val model = getThisWeekReport()
            if (model == null) {
                VmdLogger.logger.error { logDeleteInstalledError() }
                return
            }
            dao.deleteInstallsByPackage(model.endDate, packageName)
            return
        }
        VmdLogger.logger.error { logDeleteInstalledNullError() }
    }

    fun deleteOldLogs() {
        // The cutoff is passed as a decimal string because log times are held as text
        // (markFileRecords parses log.time with toLong()). The week-window log queries further
        // down pass their bounds as strings the same way.
        dao.deleteLogsBefore(oneYearAgoMillis().toString())
    }

    fun updateUsage(usage: ImageScanModel?, updateDate: Long?) {
        if (usage != null) {
            // A null updateDate is stored as 0. A null usage skips the write entirely.
            usage.updateDate = updateDate ?: 0L
            dao.updateImageScan(usage)
        }
    }

    /**
     * For every log that matches the file path, the new scan result is recorded in state. Logs
     * from the current week, or logs without a usable time, are overwritten. Older logs keep their
     * earlier result in the hundreds place, so both results are visible.
     */
    fun markFileRecords(filePath: String, scanResult: Int) {
        // A null or empty list leaves the method with nothing to change.
        val regex = dao.getLogsByFilePath(filePath)
        if (regex != null) {
            if (regex.isNotEmpty()) {
                for (log in regex) {
                    // Missing or non-numeric times cannot be placed in any week. Both cases are
                    // treated like this week's logs and overwritten directly, then skipped with
                    // continue.
                    val eventTime = log.time
                    // Update current week only, else update date.state
                    if (eventTime == null) {
                        log.state = scanResult
                        dao.updateLog(log)
                        continue
                    }
                    val time = try {
                        eventTime.toLong()
                    } catch (_: Exception) {
                        log.state = scanResult
                        dao.updateLog(log)
                        continue
                    }

                    // startOfWeek() is recomputed for each log and gives Monday 00:00 of the
                    // current week. There is no upper bound, so future times also count as this
                    // week.
                    if (isSinceWeekStart(time)) {
                        log.state = scanResult
                        dao.updateLog(log)
                        VmdLogger.logger.info {
                            logUpdateScanLogThisWeek(scanResult)
                        }
                    } else {
                        // in case update again, add numbers
                        var pastState = log.state
                        // Worked example: a past-week log with state 2, scanned as 4, becomes 204.
                        // Scanned again as 7, 204 is over 15, so it drops to 2 and becomes 207.
                        // The hundreds digit keeps the first result and the last two digits hold
                        // the latest one. A stored state from 0 to 15 is kept whole and shifted up
                        // two decimal places.
                        if (pastState > 15) {
                            // if over 2 digit, remove last 2 digits (100s place)
                            pastState /= 100
                        }
                        val newState = (pastState * 100) + scanResult
                        log.state = newState
                        dao.updateLog(log)
                        VmdLogger.logger.info { logUpdateScanLogPastWeek(pastState, newState) }
                    }
                }
            }
        }
    }

    private fun logUpdateScanLogThisWeek(scanResult: Int): String {
        return "updateScanLog this week: $scanResult"
    }

    private fun logUpdateScanLogPastWeek(pastState: Int, newState: Int): String {
        return "updateScanLog past week: $pastState, new: $newState"
    }

    fun getLongByPackage(packageName: String?): Long {
        // -1 stands for a null package. Otherwise the DAO's id for the URL-list row is returned as
        // is.
        return if (packageName != null) dao.getBlackWhiteUrlId(packageName) else -1L
    }

    fun updateSubscription(productId: String?, expiryTime: String?) {
        // Needs this week's report, a non-empty product id and an expiry time that parses as a
        // Long. Any failure logs and returns with the report untouched. The monthly product id
        // maps to adType 0 and every other id maps to 1. updateAdFreeStatus365 uses 2 and
        // resetAdFreeStatus uses -1.
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logUpdateAdFreeError() }
        } else {
            if (productId.isNullOrEmpty()) {
                VmdLogger.logger.error { logAdFreeNoAdMissingTypeOrTime() }
                return
            }
            if (expiryTime.isNullOrEmpty()) {
                VmdLogger.logger.error { logAdFreeNoAdMissingTypeOrTimeAlt() }
                return
            }

            val expiryTimeLong = try {
                expiryTime.toLong()
            } catch (_: Exception) {
                VmdLogger.logger.error { logAdFreeExpiryFormatError() }
                return
            }

            // Set subscription and expiry time
            model.adType = if (productId == "telsarix_vms_subscription_monthly") 0 else 1
            // adDate holds the parsed expiry exactly as given, with no unit conversion.
            model.adDate = expiryTimeLong
            dao.updateReports(model)
            VmdLogger.logger.info { logUpdateAdFreeDone(productId, expiryTime) }
        }
    }

    private fun logUpdateAdFreeDone(productId: String?, expiryTime: String?): String {
        return "updateAdFreeStatus done: $productId, $expiryTime"
    }

    fun deleteOlderThanDay() {
        // The cutoff is exactly 24 hours before now (86,400,000 ms), not the start of today. Temps
        // written by insertUrlRecord therefore survive for a rolling day.
        val time = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)
        dao.deleteNotificationTempsBefore(time)
    }

    fun deleteStaleRecords() {
        // Keep only the last 13 days (1123200000 ms)
        val time = todayStartMillis() - 1123200000L
        // Worked number: 1,123,200,000 ms is 13 × 86,400,000. Rows from the thirteenth midnight
        // before today onward are kept, which is the same fourteen-day span that getDailyCounts
        // reads.
        dao.deleteNotificationCountsBefore(time)
    }

    private fun todayStartMillis(): Long {
        // Local midnight of today in the default time zone. Every thirteen-day window in this
        // class is measured back from this value, so the windows move once a day rather than
        // continuously.
        val day = Calendar.getInstance()
        day.timeInMillis = System.currentTimeMillis()
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        return day.timeInMillis
    }

    fun updateEventTime(type: Int, beforeTime: Long) {
        dao.deleteUrlsByTypeBefore(type, beforeTime)
    }

    fun updateEventRange(startTime: Long, endTime: Long) {
        dao.updateSimilarImageHash(startTime, endTime)
    }

    fun deleteCardsByType(type: Int) {
        dao.deleteCardsByType(type)
    }

    fun deleteOldReports() {
        // Keep only the last 13 days (1123200000 ms)
        val time = todayStartMillis() - 1123200000L
        dao.deleteNotificationLogsBefore(time)
    }

    fun deleteBeforeTime(beforeTime: Long) {
        dao.deleteNotificationMsgsBefore(beforeTime)
    }

    fun deleteEventsBefore(beforeTime: Long) {
        dao.deleteUrlById(beforeTime)
    }

    fun getLatestFileRecord(): NotificationBlockModel? {
        return dao.getLatestNotificationBlock()
    }

    fun newSearchWord(word: String): NotificationBlockModel {
        // The row id returned by the DAO is written back into the new model, so the caller can
        // pass this same object to deleteSearchWord later.
        val currentSearchWord = NotificationBlockModel()
        currentSearchWord.data = word
        currentSearchWord.id = dao.insertNotificationBlock(currentSearchWord)
        return currentSearchWord
    }

    fun deleteSearchWord(item: NotificationBlockModel) {
        dao.deleteNotificationBlocks(item)
    }

    fun listScanSummaries(time: Long): List<CardModel>? {
        return dao.getCardsById(time)
    }

    fun listScanSummaries(): List<CardModel>? {
        return dao.getSortedCards()
    }

    fun listScanSummaryByType(cardType: Int): List<CardModel>? {
        return dao.getCardsUpToType(cardType)
    }

    fun listScanSummariesByType(type: Int): List<CardModel>? {
        return dao.getCardsByType(type)
    }

    fun listCardTypes(): List<Int>? {
        return dao.getRegexTypes()
    }

    fun insertScanSummary(record: CardModel?): Unit? {
        // Returns null when record is null, otherwise whatever the DAO insert yields. The other
        // Unit? wrappers in this class have the same null-or-result shape.
        return record?.let { dao.insertCardEntries(it) }
    }

    fun insertScanSummaries(records: List<CardModel>?) {
        // Null and empty lists skip the DAO call.
        if (!records.isNullOrEmpty()) {
            dao.insertCards(records)
        }
    }

    fun updateScanSummary(record: CardModel?): Unit? {
        return record?.let { dao.updateCard(it) }
    }

    fun deleteScanSummary(record: CardModel?): Unit? {
        return record?.let { dao.deleteCards(it) }
    }

    fun insertUrlRecord(title: String?, text: String?): Long {
        // Stamped with the current time so that deleteOlderThanDay drops it a day later. The value
        // returned is the DAO insert result.
        val model = NotificationTempModel()
        model.time = System.currentTimeMillis()
        model.title = title
        model.text = text
        return dao.insertNotificationTemp(model)
    }

    fun deleteNotificationTemp(model: NotificationTempModel?): Unit? {
        return model?.let { dao.deleteNotificationTemps(it) }
    }

    fun getNotificationTemp(time: Long): NotificationTempModel? {
        // Several rows may come back for this time. Only the first is used, and a null or empty
        // list gives null.
        val list = dao.getNotificationTempById(time)
        return list?.firstOrNull()
    }

    fun insertUsageRecord(record: CallBlockModel?): Long {
        // The row count is read first and the insert runs afterwards. Three hundred or more
        // existing rows block the insert. A null record and a full table both return -1, so the
        // value alone does not tell the two cases apart.
        if (record == null) {
            return -1L
        }
        // At most 300 entries are kept
        if (300 <= countCallBlocks()) {
            return -1L
        }
        return dao.insertCallBlock(record)
    }

    fun deleteCallBlock(record: CallBlockModel?): Unit? {
        return record?.let { dao.deleteCallBlocks(it) }
    }

    fun countCallBlocks(): Int {
        return dao.countCallBlocks()
    }

    fun getUsageRecord(number: String?): List<CallBlockModel>? {
        // A null number returns null rather than an empty list.
        return if (number != null) dao.getCallBlocksByNumber(number) else null
    }

    fun listUsageAll(): List<CallBlockModel>? {
        return dao.getCallBlocks()
    }

    fun listUsageBetween(startTime: Long, endTime: Long): List<SimilarImageModel>? {
        return dao.getSimilarImagesAddedBetween(startTime, endTime)
    }

    fun insertSimilarImage(model: SimilarImageModel?): Long {
        // -1 marks a null model, otherwise the DAO insert id is returned. insertUsage and
        // insertBlackWhiteUrl use the same convention.
        return if (model != null) dao.insertSimilarImage(model) else -1L
    }

    fun listTwoNumbers(): List<TwoNumberModel>? {
        return dao.getTwoNumbers()
    }

    fun deleteTwoNumber(item: TwoNumberModel?): Unit? {
        return item?.let { dao.deleteTwoNumbers(it) }
    }

    fun insertUsage(usage: ImageScanModel?): Long {
        return if (usage != null) dao.insertImageScan(usage) else -1L
    }

    fun insertUsageRecords(list: List<ImageScanModel>?): Unit? {
        return list?.let { dao.deleteImageScans(it) }
    }

    fun listImageScansByType(type: Int): List<ImageScanModel>? {
        return dao.getImagesByRegexType(type)
    }

    fun listImageScans(): List<ImageScanModel>? {
        return dao.getNormalImages()
    }

    fun updateLastUpdate(mediaId: Long, exceptionType: Int) {
        // The current time is stored together with the new exception type for the given media id.
        // updateEventStatus issues the same DAO call.
        dao.updateImageException(System.currentTimeMillis(), exceptionType, mediaId)
    }

    fun deleteOlder(mediaId: Long) {
        dao.deleteImageScanByMediaId(mediaId)
    }

    /**
     * The images the user excepted from the privacy scan results.
     */
    fun listRecentImageScans(): List<ImageScanModel>? {
        return dao.getExceptionImages()
    }

    fun listImageScansSince(time: Long): List<ImageScanModel>? {
        return dao.getImagesByMediaId(time)
    }

    fun countImageScans(): Int {
        return dao.countNormalImages()
    }

    fun countImageScansSince(time: Long): Int {
        return dao.countWeakPointsByCategory(time, 0)
    }

    fun listUsageSince(): List<NotificationPkgCount>? {
        // The window starts thirteen days before today's midnight, matching the retention cutoff
        // in deleteStaleRecords.
        val oldDate = todayStartMillis() - 1123200000L
        return dao.getNotificationPackagesSince(oldDate)
    }

    fun countUrlEventsSinceWeek(): Int {
        val from = todayStartMillis() - 1123200000L
        // Counts notification logs with a type from 2000 to 2999 inside the thirteen-day window.
        // insertAppEvent writes 1000 and insertAppEventWithExtra writes 1001, so those events fall
        // in the 1000–1999 range instead.
        return dao.countNotificationLogsByType(2000, 2999, from)
    }

    fun clearAll() {
        dao.deleteAllImageScans()
    }

    fun clearRecords() {
        dao.deleteAllPrivateFiles()
    }

    fun getDailyCounts(): IntArray {
        // Fourteen slots, newest first. Index 0 is today up to now, and indexes 1 to 13 are whole
        // previous days.
        val notiArr = IntArray(14)
        var beginTime = todayStartMillis()

        notiArr[0] = dao.countNotificationCountsBetween(beginTime, System.currentTimeMillis())

        // Worked trace: with today's midnight at T, slot 1 counts T−86,400,000 to T−1, and slot 2
        // counts the day before that. Slot 13 starts at T−1,123,200,000, the same cutoff
        // deleteStaleRecords uses.
        for (i in 1..13) {
            // Previous day, from 00:00:00 to one millisecond before the next day starts
            val dayStart = beginTime - 86400000L
            notiArr[i] = dao.countNotificationCountsBetween(dayStart, beginTime - 1)
            // Moving beginTime back one day at a time makes consecutive days share a boundary,
            // with no gap and no overlap.
            beginTime = dayStart
        }
        return notiArr
    }

    fun listAppUsageByType(type: Int): List<BlackWhiteUrlModel>? {
        return dao.getRecentUrlsByType(type)
    }

    fun insertBlackWhiteUrl(model: BlackWhiteUrlModel?): Long {
        return if (model != null) dao.insertUrl(model) else -1L
    }

    fun listSearchWords(): List<NotificationBlockModel>? {
        return dao.getNotificationBlocks()
    }

    fun countAllEvents(): Int {
        return dao.countNotificationBlocks()
    }

    // Start of the 5th week: the week before the earliest week, plus one second.
    fun getWeeklyScanSummaries(beforeTime: Long): List<ReportScanWeakCount> {
        // Builds five zeroed buckets. Index 0 is the week ending at beforeTime, and index k is the
        // week ending k × 604,800,000 ms (seven days) earlier. Database rows are then added into
        // the bucket their age selects.
        val weeklySummary: MutableList<ReportScanWeakCount> = ArrayList()
        weeklySummary.add(ReportScanWeakCount(beforeTime, 0, 0))
        weeklySummary.add(ReportScanWeakCount(beforeTime - 604800000L, 0, 0))
        weeklySummary.add(ReportScanWeakCount(beforeTime - 2 * 604800000L, 0, 0))
        weeklySummary.add(ReportScanWeakCount(beforeTime - 3 * 604800000L, 0, 0))
        weeklySummary.add(ReportScanWeakCount(beforeTime - 4 * 604800000L, 0, 0))
        for (scanAndWeak in weeklySummary) {
            VmdLogger.logger.info { logWeekScanCount(scanAndWeak) }
        }
        // Worked number: the query starts at beforeTime − 4 weeks − 7 days + 1 s. For a beforeTime
        // of Sunday 23:59:59.000, that is Monday 00:00:00.000 of the oldest bucket's week, so the
        // window covers exactly the five bucket weeks.
        val startDate = previousWeekStart(weeklySummary[4].etmValue)
        val recordList = dao.getScanWeakCounts(startDate, beforeTime)
        // A null or empty result leaves all five buckets at zero and still returns them, so the
        // caller always gets five entries.
        if (recordList == null || recordList.isEmpty()) {
            VmdLogger.logger.info { logScanAndWeakListNull() }
        } else {
            for (scanAndWeak in recordList) {
                VmdLogger.logger.info { logScanAndWeakDbData(scanAndWeak) }
                // ReportUtils.weeksBetween gives the row's bucket index. A row more than four
                // weeks back ends the loop with break, so rows that come after it are not counted
                // either.
                val weekAgo = ReportUtils.weeksBetween(beforeTime, scanAndWeak.etmValue)
                VmdLogger.logger.info { logScanAndWeakEtm(scanAndWeak, weekAgo) }
                if (weekAgo > 4) {
                    break
                }
                // Several rows from the same week add up in one bucket rather than replacing each
                // other.
                val newScanCount = weeklySummary[weekAgo].scanCount + scanAndWeak.scanCount
                weeklySummary[weekAgo].scanCount = newScanCount
                val newWeakCount = weeklySummary[weekAgo].weakCount + scanAndWeak.weakCount
                weeklySummary[weekAgo].weakCount = newWeakCount
                VmdLogger.logger.info { logUpdatedScanAndWeakData(weeklySummary, weekAgo) }
            }
        }
        return weeklySummary
    }

    fun insertWeakPointEntry(etmValue: Long, scanCount: Int, etaValue: Long, weakCount: Int) {
        // Only etmValue and scanCount are checked for being non-negative. etaValue and weakCount
        // pass through unchecked. updateWeakPointEntry applies the same guard.
        if (etmValue >= 0 && scanCount >= 0) {
            dao.createReportWithWeakPoints(etmValue, scanCount, etaValue, weakCount)
        } else {
            VmdLogger.logger.error { logInsertWeakPointMinusError() }
        }
    }

    fun updateWeakPointEntry(etmValue: Long, scanCount: Int, etaValue: Long, weakCount: Int) {
        if (etmValue >= 0 && scanCount >= 0) {
            dao.replaceWeakPointList(etmValue, scanCount, etaValue, weakCount)
        } else {
            VmdLogger.logger.error { logUpdateWeakPointMinusError() }
        }
    }

    fun insertWeakPoint(weakPointModel: WeakPointModel?) {
        if (weakPointModel != null) {
            val model = getThisWeekReport()
            if (model == null) {
                VmdLogger.logger.error { logInsertReportLogError() }
            } else {
                // The entry is tied to the current report week by copying its endDate. A null
                // entry does nothing, and a missing report only logs.
                weakPointModel.endDate = model.endDate
                dao.insertWeakPoints(weakPointModel)
                VmdLogger.logger.info { logInsertReportLogDone() }
            }
        }
    }

    private fun logInsertReportLogError(): String {
        return "insertReportLog getThisWeekReport is null, internal error"
    }

    private fun logInsertReportLogDone(): String {
        return "insertReportLog done"
    }

    private fun logInsertScanReportListError(): String {
        return "insertScanReportLogList List<LogData> list is null, internal error"
    }

    fun deleteEvents(eventList: List<NotificationLogModel>?) {
        if (!eventList.isNullOrEmpty()) {
            dao.deleteNotificationLogs(eventList)
        }
    }

    fun updateEvents(eventList: List<NotificationLogModel>) {
        dao.updateNotificationLogs(eventList)
    }

    fun insertScanReportLogList(recordList: List<LogModel>?) {
        // Null and empty lists log the same error and insert nothing.
        if (recordList == null) {
            VmdLogger.logger.error { logInsertScanReportListError() }
        } else if (recordList.isNotEmpty()) {
            val model = getThisWeekReport()
            if (model == null) {
                VmdLogger.logger.error { logInsertScanReportListWeekError() }
            } else {
                val endDate = model.endDate
                // Each LogModel becomes a category-1 WeakPointModel stamped with this week's
                // endDate. The field mapping is: state becomes type, malName becomes appName,
                // engineVer becomes appVersion and dismissTime becomes createdDate. The whole list
                // goes in with one DAO call, while listWeakPoints reads category 0 and
                // listResolvedWeakPoints category 2.
                val detailList: MutableList<WeakPointModel> = ArrayList()
                for (log in recordList) {
                    val detail = WeakPointModel()
                    detail.category = 1
                    detail.type = log.state
                    detail.malType = log.malType
                    detail.appName = log.malName
                    detail.path = log.filePath
                    detail.appVersion = log.engineVer
                    detail.packageName = log.packageName
                    detail.createdDate = log.dismissTime
                    detail.endDate = endDate
                    detailList.add(detail)
                }
                dao.insertWeakPointList(detailList)
            }
        } else {
            VmdLogger.logger.error { logInsertScanReportListError() }
        }
    }

    fun listWeakPoints(time: Long): List<WeakPointModel>? {
        return dao.getWeakPointsByCategory(time, 0)
    }

    fun listResolvedWeakPoints(time: Long): List<WeakPointModel>? {
        return dao.getWeakPointsByCategory(time, 2)
    }

    fun listWeakPointsByPackage(packageName: String?, time: Long): List<WeakPointModel>? {
        return if (packageName != null) dao.getScanWeakPointsByPackage(time, packageName) else null
    }

    private fun logInsertWeakPointMinusError(): String {
        return "insertWeakPointList time or weakResult minus"
    }

    private fun logWeekScanCount(scanAndWeak: ReportScanWeakCount): String {
        return "getScanAndWeakTotalCount, week: " + AppHelper().formatTimestamp(scanAndWeak.etmValue) + ", sc: "
    }

    private fun logInsertScanReportListWeekError(): String {
        return "insertScanReportLogList getThisWeekReport is null, internal error"
    }

    private fun logScanAndWeakListNull(): String {
        return "getScanAndWeakTotalCount, list null"
    }

    private fun logScanAndWeakDbData(scanAndWeak: ReportScanWeakCount): String {
        return "getScanAndWeakTotalCount, db data sc: " + scanAndWeak.scanCount + ", wc: " + scanAndWeak.weakCount
    }

    private fun logScanAndWeakEtm(scanAndWeak: ReportScanWeakCount, weekAgo: Int): String {
        return "getScanAndWeakTotalCount, etm: " + AppHelper().formatTimestamp(scanAndWeak.etmValue) + ", ago: " + weekAgo
    }

    private fun logUpdatedScanAndWeakData(weeklySummary: List<ReportScanWeakCount>, weekAgo: Int): String {
        return "getScanAndWeakTotalCount, updated data sc: " + weeklySummary[weekAgo].scanCount + ", wc: " + weeklySummary[weekAgo].weakCount
    }

    private fun previousWeekStart(earliestWeakTime: Long): Long {
        // Worked number: for an end of Sunday 23:59:59.000, subtracting 604,800,000 ms (seven
        // days) and adding 1,000 ms gives Monday 00:00:00.000, the start of that same week. This
        // matches startOfWeek and endOfWeek.
        return earliestWeakTime - 604800000 + 1000
    }

    fun getReportList(): List<ReportModel>? {
        // Drop data older than one year
        dao.deleteReportsBefore(oneYearAgoMillis())
        dao.deleteWeakPointsBefore(oneYearAgoMillis())
        dao.deleteInstallsBefore(oneYearAgoMillis())
        // The year-old purge above runs on every call, including calls from getNextDueTime, so
        // reading the list also trims three tables. An empty result is turned into null, so
        // callers only need to check for null.
        val recordList = dao.getReports()
        return if (recordList.isNullOrEmpty()) {
            VmdLogger.logger.info { logGetReportListError() }
            null
        } else {
            recordList
        }
    }

    private fun oneYearAgoMillis(): Long {
        // 31,536,000,000 ms is 365 × 86,400,000, a fixed 365-day year counted back from now.
        return System.currentTimeMillis() - 31536000000L
    }

    private fun logUpdateLatestHiddenError(): String {
        return "updateLatestHiddenCount getThisWeekReport is null, internal error"
    }

    private fun logUpdateLatestHiddenDone(model: ReportModel): String {
        return "updateLatestHiddenCount done: " + model.hideCount
    }

    private fun logIncreaseDeletePrivacyImageError(): String {
        return "increaseDeletePrivacyImageCount getThisWeekReport is null, internal error"
    }

    private fun logIncreaseDeletePrivacyImageDone(model: ReportModel): String {
        return "increaseDeletePrivacyImageCount done: " + model.pImageDelCount
    }

    private fun logUpdateWeakPointMinusError(): String {
        return "updateWeakPointList time or weakResult minus"
    }

    private fun logIncreasePrivacyNotificationError(): String {
        return "increasePrivacyNotificationCount getThisWeekReport is null, internal error"
    }

    private fun isSinceWeekStart(time: Long): Boolean {
        // This is a lower bound only: any time from Monday 00:00:00 of the current week onward
        // qualifies.
        return time >= startOfWeek()
    }

    private fun getThisWeekReport(): ReportModel? {
        // Every report mutator here goes through this lookup. A null result means the DAO found no
        // report for the current week, and the caller then logs and skips its update.
        return dao.getThisWeekReportAfterRefresh()
    }

    fun getReport(endTime: Long): ReportModel? {
        return dao.getReportByEndTime(endTime)
    }

    private fun logUpdateAdFree365Done(): String {
        return "updateAdFreeStatus365 done : AD_TYPE_365"
    }

    private suspend fun <R> runInTransaction(block: suspend () -> R): R {
        // Room's withTransaction commits when the block returns and rolls back if it throws. The
        // wipe and the report step in cleanAndCreateReport therefore land together or not at all.
        return V3MobileSecurityApp.getDatabase().withTransaction(block)
    }

    suspend fun cleanAndCreateReport(isForceClean: Boolean) {
        runInTransaction {
            VmdLogger.logger.info { logTransactionStart(isForceClean) }
            // A forced clean empties these twelve tables. URL lists, private files, call blocks
            // and two-number records are not touched.
            if (isForceClean) {
                dao.deleteAllLogs()
                dao.deleteAllCards()
                dao.deleteAllReports()
                dao.deleteAllWeakPoints()
                dao.deleteAllInstalls()
                dao.deleteAllNotificationBlocks()
                dao.deleteAllNotificationLogs()
                dao.deleteAllNotificationCounts()
                dao.deleteAllImageScans()
                dao.deleteAllNotificationMessages()
                dao.deleteAllNotificationTemps()
                dao.deleteAllSimilarImages()
                VmdLogger.logger.info { logDeleteEnd() }
            }
            // Runs whether or not the wipe happened, inside the same transaction, so a call with
            // false performs only this step.
            dao.ensureThisWeekReport()
            VmdLogger.logger.info { logCreateEnd() }
        }
    }

    private fun logTransactionStart(isForceClean: Boolean): String {
        return "DbHandler, cleanAndCreateReport, Transaction start, isRestored: $isForceClean"
    }

    private fun logDeleteEnd(): String {
        return "DbHandler, cleanAndCreateReport, delete end"
    }

    private fun logCreateEnd(): String {
        return "DbHandler, cleanAndCreateReport, createReportIfNotExistsThisWeek end"
    }

    private fun logUpdateAdFree365Error(): String {
        return "updateAdFreeStatus365 getThisWeekReport is null, internal error"
    }

    private fun logDeleteInstalledError(): String {
        return "deleteInstalledApp getThisWeekReport is null, internal error"
    }

    private fun logDeleteInstalledNullError(): String {
        return "deleteInstalledApp packageName is null"
    }

    fun insertBlockedItem(filteredApp: PGalleryModel?): Unit? {
        return filteredApp?.let { dao.insertPrivateFiles(it) }
    }

    fun deleteBlockedItem(filteredApp: PGalleryModel?) {
        // Deletion prefers the original path. The original URI is used only when the path is null
        // or empty, and when both are missing nothing is deleted.
        if (filteredApp != null) {
            val pkgOriPath = filteredApp.pgOriPath
            if (!pkgOriPath.isNullOrEmpty()) {
                dao.deletePrivateFileByPath(pkgOriPath)
            } else {
                val pkgOriUri = filteredApp.pgOriUri
                if (pkgOriUri != null) {
                    dao.deletePrivateFileByUri(pkgOriUri)
                }
            }
        }
    }

    fun listBlockedItems(): List<PGalleryModel>? {
        return dao.getPrivateFiles()
    }

    fun listBlockedItemsAll(): List<PGalleryModel>? {
        return dao.getPrivateFilesWithScanRegex()
    }

    fun listNotificationMessages(): List<NotificationMsgModel>? {
        // The argument caps the result at 100 rows.
        return dao.getRecentNotificationMessages(100)
    }

    fun updateNotificationMessage(item: NotificationMsgModel, time: Long): Int {
        // endDate is overwritten with the current week's end before insertion, so any value the
        // caller set is replaced. The Int comes straight from the DAO.
        item.endDate = endOfWeek()
        return dao.insertNotification(item, time)
    }

    fun deleteNotificationMessageById(id: Long) {
        dao.deleteImageScanByMediaId(id)
    }

    fun countByTypeFlag(@ScanConstants.RegexType type: Int): Int {
        return dao.countImagesByRegexType(type)
    }

    fun countFlagged(): Int {
        return dao.countNormalImages()
    }

    fun countHiddenItems(): Int {
        return dao.countPrivateFilesWithScanRegex()
    }

    fun countUncheckedItems(): Int {
        return dao.countPrivateFilesByType(0)
    }

    fun countCheckedItems(): Int {
        return dao.countPrivateFilesByType(1)
    }

    fun countImageScanHidden(): Int {
        return dao.countExceptionImages()
    }

    fun countLogsByCategory(category: Int): Int {
        return dao.countCardsByCategory(category)
    }

    fun countByType(type: Int): Int {
        return dao.countUrlsByType(type)
    }

    fun countUrlsByAddress(address: String?): Int {
        // These count helpers return -1 for a null argument, while countEventsByPackage returns 0
        // instead.
        return if (address != null) dao.countUrlByData(address) else -1
    }

    fun countCallBlocksByNumber(number: String?): Int {
        return if (number != null) dao.getUrlTypePrefixMatch(number) else -1
    }

    fun countPrivateFilesByPath(path: String?): Int {
        return if (path != null) dao.getUrlTypeSuffixMatch(path) else -1
    }

    fun countLogsByPackage(packageName: String?): Int {
        return if (packageName != null) dao.getUrlTypeContained(packageName) else -1
    }

    fun getUrlType(url: String?): Int {
        return if (url != null) dao.getUrlType(url) else -1
    }

    fun countEventsByPackage(packageName: String?, type: Int): Int {
        return if (packageName != null) dao.countUrlByDataAndType(packageName, type) else 0
    }

    fun updateAdFreeStatus365() {
        // Sets adType 2 with adDate -1. See updateSubscription for the other adType values.
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logUpdateAdFree365Error() }
        } else {
            model.adType = 2
            model.adDate = -1L
            dao.updateReports(model)
            VmdLogger.logger.info { logUpdateAdFree365Done() }
        }
    }

    fun insertInstalledApp(
        installTime: Long,
        packageName: String?,
        appName: String?,
        isDetected: Boolean,
        detectTime: Long,
        versionCode: Long,
        versionName: String?
    ) {
        // Looks up this week's install rows for the package. The first match is updated in place,
        // otherwise a new row is inserted and stamped with the week's endDate. versionCode is
        // stored in size and versionName in path.
        if (!packageName.isNullOrEmpty()) {
            val model = getThisWeekReport()
            if (model == null) {
                VmdLogger.logger.error { logInsertInstalledError() }
                return
            }
            val endDate = model.endDate
            val matchList = dao.getInstallsByPackage(endDate, packageName)
            if (!matchList.isNullOrEmpty()) {
                val install = matchList.firstOrNull()
                if (install != null) {
                    install.label = appName
                    install.size = versionCode
                    install.path = versionName
                    // On update, a negative installTime keeps the stored installed date. The
                    // insert path below uses the current time instead.
                    if (installTime >= 0L) {
                        install.installedDate = installTime
                    }
                    // Detection state is rewritten either way on update: 10 with detectTime when
                    // detected, and -1 with a detected date of -1 otherwise.
                    if (isDetected) {
                        install.status = 10
                        install.detectedDate = detectTime
                    } else {
                        install.status = -1
                        install.detectedDate = -1L
                    }
                    dao.updateInstalls(install)
                }
                VmdLogger.logger.info { logUpdateInstalledAppInsert(matchList, appName, isDetected) }
            } else {
                val install = InstallModel()
                install.endDate = endDate
                if (installTime >= 0L) {
                    install.installedDate = installTime
                } else {
                    install.installedDate = System.currentTimeMillis()
                }
                install.packageName = packageName
                install.label = appName
                install.size = versionCode
                install.path = versionName
                // A new install that is not detected keeps whatever InstallModel sets by default
                // for status and detectedDate.
                if (isDetected) {
                    install.status = 10
                    install.detectedDate = detectTime
                }
                dao.insertInstalls(install)
                VmdLogger.logger.info { logInstalledAppInsert(appName, isDetected) }
            }
            return
        }
        VmdLogger.logger.error { logInsertInstalledNullError() }
    }

    private fun logUpdateAdFreeError(): String {
        return "updateAdFreeStatus getThisWeekReport is null, internal error"
    }

    private fun logAdFreeNoAdMissingTypeOrTime(): String {
        return "updateAdFreeStatus, ad free status is no ad, but ad type(id) or expired time is null"
    }

    private fun logAdFreeNoAdMissingTypeOrTimeAlt(): String {
        return "updateAdFreeStatus, ad free status is no ad, but ad type(id) or expired time is null"
    }

    private fun logAdFreeExpiryFormatError(): String {
        return "updateAdFreeStatus, ad free expired time saved value is not formatted"
    }

    fun countNonSpecialEvents(): Int {
        // Two separate DAO counts: all cards minus the cards of types 102 and 103.
        return dao.countCards() - dao.countCardsByTwoTypes(102, 103)
    }

    fun listDayRecords(tempTime: Long): List<InstallModel>? {
        return dao.getInstallsByEndTime(tempTime)
    }

    fun listInstallsSince(time: Long): List<InstallModel>? {
        return dao.getInstallsByStatus(time)
    }

    fun countPrivacyEventsSince(time: Long): Int {
        return dao.countInstallsByStatus(time, 10)
    }

    fun updateLatestEventTime() {
        val model = getThisWeekReport()
        if (model != null) {
            // Writes status 1 through the DAO by endDate rather than through updateReports.
            // countEventsSinceWeek counts the reports that are still at status 0.
            dao.updateReportStatus(1, model.endDate)
        }
    }

    fun markReportChecked(model: ReportModel?) {
        if (model == null) {
            return
        }
        // Sets the same status value as updateLatestEventTime, but for a given model. A null model
        // is ignored.
        model.status = 1
        dao.updateReports(model)
    }

    fun insertPrivacyScanRecord(record: LogModel?): Unit? {
        return record?.let { dao.insertLogEntries(it) }
    }

    fun insertLogs(list: List<LogModel>?) {
        if (!list.isNullOrEmpty()) {
            dao.insertLogList(list)
        }
    }

    fun insertAppEvent(packageName: String?, detail: String?) {
        // Both strings are required, and a missing one returns without writing. Entries get type
        // 1000, the current time and this week's end as endDate. That places them in the 1000–1999
        // range that listAppEvents and clearEvents use.
        if (packageName == null) {
            return
        }
        if (detail == null) {
            return
        }

        val log = NotificationLogModel()
        log.endDate = endOfWeek()
        log.packageName = packageName
        log.time = System.currentTimeMillis()
        log.type = 1000
        log.contents = detail
        dao.insertNotificationLog(log)
    }

    /**
     * Same as insertAppEvent but with a type chosen by the caller. Returns -1 for a missing
     * argument, otherwise the DAO's insert result.
     */
    fun insertAppEventWithType(packageName: String?, detail: String?, type: Int): Long {
        if (packageName == null) {
            return -1L
        }
        if (detail == null) {
            return -1L
        }
        val log = NotificationLogModel()
        log.endDate = endOfWeek()
        log.packageName = packageName
        log.time = System.currentTimeMillis()
        log.type = type
        log.contents = detail
        return dao.insertNotificationLog(log)
    }

    fun insertAppEventWithExtra(packageName: String?, category: String?, detail: String?) {
        if (packageName == null) {
            return
        }
        if (category == null) {
            return
        }
        if (detail == null) {
            return
        }

        val log = NotificationLogModel()
        log.endDate = endOfWeek()
        log.packageName = packageName
        log.time = System.currentTimeMillis()
        // Type 1001 stores category in contents and detail in word, unlike insertAppEvent, which
        // puts the detail in contents.
        log.type = 1001
        log.contents = category
        log.word = detail
        dao.insertNotificationLog(log)
    }

    fun getNameById(eventId: Int): String? {
        return dao.getLatestLogTime(eventId)
    }

    fun increaseUrlScanCount(status: Int) {
        var status = status
        // -2712 is kept as is, other results are converted first
        if (status != -2712) {
            // UrlResult.toReportStatus maps the raw scan result to the status that countUrl is
            // given below.
            status = UrlResult.toReportStatus(status)
        }
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logIncreaseUrlScanError() }
            return
        }
        // countUrl decides which counter the status increases. The log line reads urlUserCount for
        // -2712, urlBlackCount for 1 and urlRiskCount for 3, and shows 0 for any other status.
        model.countUrl(status)
        dao.updateReports(model)
        val urlCheckCount = when (status) {
            -2712 -> model.urlUserCount
            1 -> model.urlBlackCount
            3 -> model.urlRiskCount
            else -> 0
        }
        // Copied into a val so the lazily built log message uses this final status.
        val finalStatus = status
        VmdLogger.logger.info { logIncreaseUrlScanDone(finalStatus, urlCheckCount) }
    }

    private fun logIncreaseUrlScanError(): String {
        return "increaseUrlScanCount getThisWeekReport is null, internal error"
    }

    private fun logIncreaseUrlScanDone(status: Int, count: Int): String {
        return "increaseUrlScanCount done[$status]: $count"
    }

    fun updateLatestCount() {
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logIncreaseScanError() }
        } else {
            // recordScan changes the report in memory, and updateReports then saves it.
            model.recordScan()
            dao.updateReports(model)
            VmdLogger.logger.info { logIncreaseScanDone(model) }
        }
    }

    fun countScanEvents(): Int {
        return dao.countCategory1Logs()
    }

    fun countScanEventsInWeek(endTime: Long): Int {
        // Counts category-1 logs from the Monday that opens the week ending at endTime up to
        // endTime itself, with both bounds sent as strings. countPendingEventsInWeek does the same
        // for category 3.
        val startDate = previousWeekStart(endTime)
        return dao.countLogsByCategoryAndDate(1, startDate.toString(), endTime.toString())
    }

    fun countPendingEventsInWeek(endTime: Long): Int {
        val startDate = previousWeekStart(endTime)
        return dao.countLogsByCategoryAndDate(3, startDate.toString(), endTime.toString())
    }

    fun countCleanedItems(): Int {
        return dao.countMalwareLogsAll()
    }

    fun updateLatestBoost(boostPercent: Int, boostUsageAvailableBytes: Long) {
        // bPercent, bByte and bDate replace the previous values rather than adding to them, and
        // bDate is the time of this call. updateLatestClean handles cPercent, cByte and cDate the
        // same way.
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logUpdateLatestBoostError() }
        } else {
            model.bPercent = boostPercent
            model.bByte = boostUsageAvailableBytes
            model.bDate = System.currentTimeMillis()
            dao.updateReports(model)
            VmdLogger.logger.info { logUpdateLatestBoostDone(boostPercent, boostUsageAvailableBytes) }
        }
    }

    private fun logUpdateLatestBoostDone(boostPercent: Int, boostUsageAvailableBytes: Long): String {
        return "updateLatestBoost done: $boostPercent, $boostUsageAvailableBytes"
    }

    private fun logUpdateLatestBoostError(): String {
        return "updateLatestBoost getThisWeekReport is null, internal error"
    }

    private fun logIncreasePrivacyScanDone(counts: Triple<Int, Int, Int>): String {
        return "increasePrivacyImageCount done: " + counts.first + ", " + counts.second + ", " + counts.third
    }

    private fun logIncreasePrivacyScanError(): String {
        return "increasePrivacyScanCount getThisWeekReport is null, internal error"
    }

    fun increaseDeletePrivacyImageCount(addedCount: Int) {
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logIncreaseDeletePrivacyImageError() }
        } else {
            // The addition itself happens in ReportModel.addPImageDelCount. This method only loads
            // the report, delegates and saves.
            model.addPImageDelCount(addedCount)
            dao.updateReports(model)
            VmdLogger.logger.info { logIncreaseDeletePrivacyImageDone(model) }
        }
    }

    fun listPrivacyEvents(): List<LogModel>? {
        return dao.getRecentNonMalwareLogs()
    }

    fun increasePrivacyScanCount(addedNotiCount: Int, addedNotiWek: Int, addedNotiRmd: Int) {
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logIncreasePrivacyScanError() }
        } else {
            // The model adds all three counters, then getPImageCounts reads them back only for the
            // log line.
            model.addPImageCounts(addedNotiCount, addedNotiWek, addedNotiRmd)
            dao.updateReports(model)
            val afterCounts = model.getPImageCounts()
            VmdLogger.logger.info { logIncreasePrivacyScanDone(afterCounts) }
        }
    }

    fun increasePrivacyNotificationCount(addedCount: Int, addedWeak: Int, addedRemoved: Int) {
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logIncreasePrivacyNotificationError() }
        } else {
            // Same load, add and save flow as increasePrivacyScanCount, applied to the
            // notification counters.
            model.addPNotiCounts(addedCount, addedWeak, addedRemoved)
            dao.updateReports(model)
            val afterCounts = model.getPNotiCounts()
            VmdLogger.logger.info { logIncreasePrivacyNotificationDone(afterCounts) }
        }
    }

    private fun logIncreaseUpdateDone(model: ReportModel, version: String?): String {
        return "increaseUpdateCount done: " + model.updateCount + ", version: " + version
    }

    private fun logIncreaseUpdateError(): String {
        return "increaseUpdateCount getThisWeekReport is null, internal error"
    }

    private fun logIncreaseScanError(): String {
        return "increaseScanCount getThisWeekReport is null, internal error"
    }

    private fun logIncreaseScanDone(model: ReportModel): String {
        return "increaseScanCount done: " + model.scanCount
    }

    fun updateLatestLockCount(protectedCount: Int) {
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logUpdateLatestLockError() }
        } else {
            // lockCount is replaced with the given total, not incremented.
            model.lockCount = protectedCount
            dao.updateReports(model)
            VmdLogger.logger.info { logUpdateLatestLockDone(model) }
        }
    }

    fun updateLatestHiddenCount() {
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logUpdateLatestHiddenError() }
        } else {
            // The stored value is replaced by the current countPrivateFiles() total instead of
            // being adjusted.
            model.hideCount = countRecords()
            dao.updateReports(model)
            VmdLogger.logger.info { logUpdateLatestHiddenDone(model) }
        }
    }

    fun updateLatestImageScanHiddenCount() {
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logUpdateLatestImageScanHiddenError() }
        } else {
            // Replaced by the current exception-image count from countImageScanHidden.
            model.pImageHideCount = countImageScanHidden()
            dao.updateReports(model)
            VmdLogger.logger.info { logUpdateLatestImageScanHiddenDone(model) }
        }
    }

    private fun logUpdateLatestImageScanHiddenError(): String {
        return "updateLatestImageScanHiddenCount getThisWeekReport is null, internal error"
    }

    private fun logUpdateLatestImageScanHiddenDone(model: ReportModel): String {
        return "updateLatestImageScanHiddenCount done: " + model.pImageHideCount
    }

    fun updateLatestImageScanCount() {
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logUpdateLatestImageScanError() }
        } else {
            // Replaced by countImageScans(), the count of normal images.
            model.pImageUnpoCount = countImageScans()
            dao.updateReports(model)
            VmdLogger.logger.info { logUpdateLatestImageScanDone(model) }
        }
    }

    private fun logUpdateLatestImageScanError(): String {
        return "updateLatestImageScanCount getThisWeekReport is null, internal error"
    }

    private fun logUpdateLatestImageScanDone(model: ReportModel): String {
        return "updateLatestImageScanCount done: " + model.pImageUnpoCount
    }

    fun countRecords(): Int {
        return dao.countPrivateFiles()
    }

    private fun logIncreasePrivacyNotificationDone(imageCount3: Triple<Int, Int, Int>): String {
        return (
                "increasePrivacyNotificationCount done: " + imageCount3.first + ", " + imageCount3.second + ", " + imageCount3.third)
    }

    private fun logUpdateLatestLockDone(model: ReportModel): String {
        return "updateLatestLockCount done: " + model.lockCount
    }

    private fun logUpdateLatestLockError(): String {
        return "updateLatestLockCount getThisWeekReport is null, internal error"
    }

    fun listPackageEvents(pkgName: String, endTime: Long): List<LogModel>? {
        // The window runs from the Monday that opens the week ending at endTime up to endTime.
        // Both bounds are sent as strings, like the other log-date queries.
        val startDate = previousWeekStart(endTime)
        return dao.getLogsByPackageAndDate(pkgName, startDate.toString(), endTime.toString())
    }

    fun listEventsBetween(beforeTime: Long): List<LogModel>? {
        // Reads category 1 for the week ending at beforeTime. listEventsInWeek reads category 3
        // over the same span.
        val startDate = previousWeekStart(beforeTime)
        return dao.getLogsByCategoryAndDate(1, startDate.toString(), beforeTime.toString())
    }

    fun listEventsInWeek(endTime: Long): List<LogModel>? {
        val weekStart = previousWeekStart(endTime)
        return dao.getLogsByCategoryAndDate(3, weekStart.toString(), endTime.toString())
    }

    private fun logUpdateLatestCleanDone(cleanPercent: Int, cleanedBytes: Long): String {
        return "updateLatestClean done: " + cleanPercent + ", " + cleanedBytes
    }

    fun updateLatestUpdateCount(engineVersion: String?) {
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logIncreaseUpdateError() }
        } else {
            model.incrementUpdateCount()
            // The update count goes up on every call that finds a report. A null engine version
            // keeps the previous updateVersion.
            if (engineVersion != null) {
                model.updateVersion = engineVersion
            }
            dao.updateReports(model)
            VmdLogger.logger.info { logIncreaseUpdateDone(model, engineVersion) }
        }
    }

    private fun logUpdateLatestCleanError(): String {
        return "updateLatestClean getThisWeekReport is null, internal error"
    }

    fun updateLatestClean(cleanPercent: Int, cleanedBytes: Long) {
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logUpdateLatestCleanError() }
        } else {
            model.cPercent = cleanPercent
            model.cByte = cleanedBytes
            model.cDate = System.currentTimeMillis()
            dao.updateReports(model)
            VmdLogger.logger.info { logUpdateLatestCleanDone(cleanPercent, cleanedBytes) }
        }
    }

    fun listAppEvents(count: Int): List<NotificationLogModel>? {
        // Lists at most count app events (types 1000–1999) from the thirteen-day window.
        // listAppEventsSince adds a time argument, and the URL variants use the 2000–2999 range.
        val from = todayStartMillis() - 1123200000L
        return dao.getNotificationLogsSince(1000, 1999, count, from)
    }

    fun listAppEventsSince(time: Long, count: Int): List<NotificationLogModel>? {
        val from = todayStartMillis() - 1123200000L
        return dao.getNotificationLogsInRange(1000, 1999, from, count, time)
    }

    fun listUrlEvents(count: Int): List<NotificationLogModel>? {
        val from = todayStartMillis() - 1123200000L
        return dao.getNotificationLogsSince(2000, 2999, count, from)
    }

    fun listUrlEventsSince(time: Long, count: Int): List<NotificationLogModel>? {
        val from = todayStartMillis() - 1123200000L
        return dao.getNotificationLogsInRange(2000, 2999, from, count, time)
    }

    fun clearEvents() {
        // Removes every notification log with a type from 1000 to 1999, whatever its age.
        dao.deleteNotificationLogsByType(1000, 1999)
    }

    fun deleteEventsType2000() {
        dao.deleteNotificationLogsByType(2000, 2999)
    }

    fun deleteEventIdsType2000(eventIds: List<Long>?) {
        // Keeps only the listed ids among URL events and deletes the rest of the 2000–2999 range.
        // A null or empty list deletes nothing rather than clearing the range;
        // deleteEventsType2000 does that.
        if (!eventIds.isNullOrEmpty()) {
            dao.deleteNotificationLogsNotIn(2000, 2999, eventIds)
        }
    }

    fun deleteEventIdsType1000(eventIds: List<Long>?) {
        if (!eventIds.isNullOrEmpty()) {
            // Like deleteEventIdsType2000 for app events: the list names the ones to keep.
            dao.deleteNotificationLogsNotIn(1000, 1999, eventIds)
        }
    }

    fun deleteUrlEventsByIds(eventIds: List<Long>?) {
        // The opposite of the NotIn helpers: deletes exactly the listed ids within the 2000–2999
        // range.
        if (!eventIds.isNullOrEmpty()) {
            dao.deleteNotificationLogsIn(2000, 2999, eventIds)
        }
    }

    fun deleteAppEventsByIds(eventIds: List<Long>?) {
        if (!eventIds.isNullOrEmpty()) {
            dao.deleteNotificationLogsIn(1000, 1999, eventIds)
        }
    }

    fun deleteLogsByTypeAndTime(type: Int, time: String) {
        dao.deleteLogsByCategoryBefore(type, time)
    }

    fun deleteRecordsBefore(time: Long) {
        dao.deleteLogById(time)
    }

    fun updateEventStatus(id: Long, status: Int) {
        dao.updateImageException(System.currentTimeMillis(), status, id)
    }

    fun countEventsSinceWeek(): Int {
        // Counts reports still at status 0 up to the end of the current week.
        val weekEnd = endOfWeek()
        return dao.countReportsByStatus(0, weekEnd)
    }

    fun countEventsType1000SinceWeek(): Int {
        val from = todayStartMillis() - 1123200000L
        return dao.countNotificationLogsByType(1000, 1999, from)
    }

    fun countByScanType(@ScanConstants.RegexType type: Int): Int {
        var start = 2000
        val end: Int
        // Worked mapping: 100 counts type 2001 only, 101 type 2002 only and 102 type 2000 only.
        // 103 counts the whole 2000–2999 range, and any other value returns 0 without a query.
        when (type) {
            100 -> {
                start = 2001
                end = start
            }
            101 -> {
                start = 2002
                end = start
            }
            102 -> end = start
            103 -> end = 2999
            else -> {
                start = -1
                end = start
            }
        }
        if (start < 0) {
            return 0
        }
        // Uses the same thirteen-day window as the other notification-log counts.
        val from = todayStartMillis() - 1123200000L
        return dao.countNotificationLogsByType(start, end, from)
    }

    fun getNextDueTime(): Long {
        // getReportList purges year-old data as a side effect before this scan.
        val recordList = getReportList()
        if (!recordList.isNullOrEmpty()) {
            val curTime = System.currentTimeMillis()
            for (model in recordList) {
                val endDate = model.endDate
                // Returns the first report, in the DAO's order, whose endDate is already in the
                // past. -1 means no report has passed yet or there are no reports.
                if (curTime > endDate) {
                    return endDate
                }
            }
        }
        return -1L
    }

    fun listEventsByType(eventType: Int): List<LogModel>? {
        // Categories 3 and 4 are limited to 100 rows, and every other category to 200.
        val countLimit = if (eventType != 1 && (eventType == 3 || eventType == 4)) {
            100
        } else {
            200
        }

        return dao.getLogsByCategoryLimit(eventType, countLimit)
    }

    fun deleteByType(type: Int) {
        dao.deleteCardsByCategory(type)
    }

    fun deleteByName(name: String?): Unit? {
        return name?.let { dao.updateNotificationCountRank(it) }
    }

    fun resetAdFreeStatus() {
        val model = getThisWeekReport()
        if (model == null) {
            VmdLogger.logger.error { logResetAdFreeError() }
        } else {
            // Setting -1 in both fields clears the ad-free state that updateSubscription and
            // updateAdFreeStatus365 set.
            model.adType = -1
            model.adDate = -1L
            dao.updateReports(model)
            VmdLogger.logger.info { logResetAdFreeDone() }
        }
    }

    private fun logResetAdFreeError(): String {
        return "resetAdFreeStatus getThisWeekReport is null, internal error"
    }

    private fun logResetAdFreeDone(): String {
        return "resetAdFreeStatus done"
    }

    private fun logInsertInstalledNullError(): String {
        return "insertInstalledApp packageName is null"
    }

    private fun logInsertInstalledError(): String {
        return "insertInstalledApp getThisWeekReport is null, internal error"
    }

    private fun logInstalledAppInsert(appName: String?, state: Boolean): String {
        return "new InstalledData insert: $appName, $state"
    }

    private fun logUpdateInstalledAppInsert(matchList: List<InstallModel>, appName: String?, state: Boolean): String {
        return "update InstalledData insert, list count: " + matchList.size + ", " + appName + ", " + state
    }

    fun countDayEvents(): Int {
        return dao.countTwoNumbers()
    }

    fun insertRecordIfBelowLimit(item: TwoNumberModel?): Long {
        // Same shape as insertUsageRecord: returns -1 for null or when 300 or more rows already
        // exist, otherwise the insert result.
        if (item == null) {
            return -1
        }
        // At most 300 entries are kept
        if (300 <= countDayEvents()) {
            return -1
        }
        return dao.insertTwoNumber(item)
    }

    private fun logGetReportListError(): String {
        return "getReportList internal error, selectAllReport is null or empty"
    }
}
