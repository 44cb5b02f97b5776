/*
 * Builds a notice from the job's input data, loading the image at M_IMG_LINK as a bitmap with
 * Glide and passing it to NoticeNotifier.showNotice. When no link is given or the load throws,
 * showNotice is still called with a null image, but the job reports failure.
 */
package com.telsarix.v3mobilesecurity.google.fcm.worker

import android.content.Context
import com.telsarix.v3mobilesecurity.notimgr.NoticeNotifier
import com.bumptech.glide.Glide
import androidx.work.Worker
import androidx.work.WorkerParameters

class ImageDownloadWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val title = inputData.getString("M_TITLE")
        val body = inputData.getString("M_BODY")
        val from = inputData.getInt("M_FROM", -1)
        val seq = inputData.getString("M_SEQ")
        val event = inputData.getBoolean("M_EVENT", true)
        val imgLink = inputData.getString("M_IMG_LINK")

        if (imgLink != null) {
            try {
                // submit().get() blocks this worker thread until the bitmap is ready, and any load
                // error is thrown here and handled by the catch below.
                val img = Glide.with(applicationContext).asBitmap().load(imgLink).submit().get()
                NoticeNotifier().showNotice(applicationContext, title, body, img, seq, from, event)
            } catch (e: Exception) {
                NoticeNotifier().showNotice(applicationContext, title, body, null, seq, from, event)
                return Result.failure()
            }
        } else {
            NoticeNotifier().showNotice(applicationContext, title, body, null, seq, from, event)
            return Result.failure()
        }

        return Result.success()
    }
}
