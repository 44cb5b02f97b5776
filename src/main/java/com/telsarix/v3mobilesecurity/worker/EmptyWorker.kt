/*
 * Starts UrlScanAccService from background work through a PendingIntent that carries a command
 * code. isStartCommand lets a receiver recognise such an intent by that extra.
 */
package com.telsarix.v3mobilesecurity.worker

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.telsarix.v3mobilesecurity.urlscan.service.UrlScanAccService

class EmptyWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    companion object {
        const val TAG = "EmptyWorker"
        private const val KEY_COMMAND = "extra_key_command"
        const val COMMAND_CODE = 100

        fun isStartCommand(intent: Intent?): Boolean {
            if(intent == null) {
                return false
            }

            // A missing extra reads as -1, which never equals COMMAND_CODE (100).
            return intent.getIntExtra(KEY_COMMAND, -1) == COMMAND_CODE
        }
    }

    override fun doWork(): Result {
        val intent = Intent().apply {
            component = ComponentName(applicationContext.packageName, UrlScanAccService::class.java.name)
            putExtra(KEY_COMMAND, COMMAND_CODE)
        }

        // Millisecond time truncated to Int gives a request code that changes from run to run.
        val id = System.currentTimeMillis().toInt()

        val pendingIntent = PendingIntent.getService(
            applicationContext,
            id,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        pendingIntent.send()

        return Result.success()
    }
}
