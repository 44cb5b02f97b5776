/*
 * Passes the job's input data to NoticeNotifier.showNotice with no image, and always reports
 * success.
 */
package com.telsarix.v3mobilesecurity.google.fcm.worker

import android.content.Context
import com.telsarix.v3mobilesecurity.notimgr.NoticeNotifier
import androidx.work.Worker
import androidx.work.WorkerParameters

class PushDelayWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val title = inputData.getString("M_TITLE")
        val body = inputData.getString("M_BODY")
        val seq = inputData.getString("M_SEQ")
        val from = inputData.getInt("M_FROM", -1)
        // M_EVENT defaults to false here when absent. A missing M_FROM becomes -1, and missing
        // strings stay null.
        val event = inputData.getBoolean("M_EVENT", false)
        NoticeNotifier().showNotice(applicationContext, title, body, null, seq, from, event)
        return Result.success()
    }
}
