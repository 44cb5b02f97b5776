/*
 * A WorkManager job that stores the latest event time in the report database, then tells
 * in-process listeners through an ACTION_MAIN_LOCAL_RECEIVER local broadcast carrying
 * RECEIVER_DATA_TYPE 3. It reports success.
 */
package com.telsarix.v3mobilesecurity.report.worker

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.telsarix.v3mobilesecurity.database.ReportDbHandler

class ReportStatusChangingWorker(
    ctx: Context,
    params: WorkerParameters,
) : Worker(ctx, params) {

    override fun doWork(): ListenableWorker.Result {
        ReportDbHandler().updateLatestEventTime()

        val intent = Intent("ACTION_MAIN_LOCAL_RECEIVER").apply {
            putExtra("RECEIVER_DATA_TYPE", 3)
        }

        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        return ListenableWorker.Result.success()
    }
}
