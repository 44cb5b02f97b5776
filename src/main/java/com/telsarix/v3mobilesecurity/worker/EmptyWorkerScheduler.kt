/*
 * Schedules and cancels a single run of EmptyWorker, one day after the request, through
 * WorkManager. Both methods use the unique work name "EmptyWorker", so stopEmptyWorker cancels
 * exactly what startEmptyWorker enqueued.
 */
package com.telsarix.v3mobilesecurity.worker

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.telsarix.v3mobilesecurity.utils.VmdLogger

import java.util.concurrent.TimeUnit

class EmptyWorkerScheduler {

    companion object {
        private fun startEmptyWorkerMessage() = "[WORKER] startEmptyWorker"
        private fun stopEmptyWorkerMessage() = "[WORKER] stopEmptyWorker"
    }

    fun startEmptyWorker(context: Context) {
        VmdLogger.logger.log { startEmptyWorkerMessage() }
        val request = OneTimeWorkRequest.Builder(EmptyWorker::class.java)
        request.setInitialDelay(1L, TimeUnit.DAYS)
        request.build()

        // REPLACE means calling this again while a run is still pending cancels that run and
        // restarts the full one-day delay.
        WorkManager.getInstance(context)
            .beginUniqueWork(
                "EmptyWorker",
                ExistingWorkPolicy.REPLACE,
                request.build()
            ).enqueue()
    }

    fun stopEmptyWorker(context: Context) {
        VmdLogger.logger.log { stopEmptyWorkerMessage() }
        // The name must match the one passed to beginUniqueWork above, or the pending run is not
        // cancelled.
        WorkManager.getInstance(context).cancelUniqueWork("EmptyWorker")
    }
}
