/*
 * Background job that raises the report notification when one is ready, prunes old and stale
 * report records through ReportDbHandler, and then tells StaticService that the state changed.
 */
package com.telsarix.v3mobilesecurity.report.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.report.ReportUtils
import com.telsarix.v3mobilesecurity.service.StaticService

class ReportNotifyWorker(
    ctx: Context,
    params: WorkerParameters
) : Worker(ctx, params) {

    override fun doWork(): Result {
        // Runs before pruning, so it sees the records as they were before this run's deletions.
        ReportUtils.notifyIfReportReady(applicationContext)

        val handler = ReportDbHandler()
        handler.deleteOldReports()
        handler.deleteStaleRecords()
        handler.deleteOlderThanDay()

        StaticService.notifyStateChanged(applicationContext)
        // Returns success without checking the results of the earlier calls.
        return Result.success()
    }

    companion object {
        const val TAG = "ReportNotifyWorker.TAG"
    }
}
