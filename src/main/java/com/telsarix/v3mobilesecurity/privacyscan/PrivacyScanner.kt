/*
 * Encrypts a list of gallery items on a background coroutine through a PrivateGalleryFileCopier,
 * reporting each success and the overall result on the main thread. A volatile cancelled flag ties
 * the parts together: cancel sets it, the loop checks it before each item, and the copier's
 * listener returns it from isCanceled. Nothing resets the flag, so once cancelled, an instance
 * stays cancelled. handleRecentItems is a separate check that shows a file-size dialog when the
 * largest value computed over the items is positive.
 */
package com.telsarix.v3mobilesecurity.privacyscan

import android.app.Activity
import com.telsarix.v3mobilesecurity.privategallery.PrivateGalleryFileCopier
import com.telsarix.v3mobilesecurity.privategallery.PrivateGalleryUtils
import listener.ProgressListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model2.PGalleryModel

class PrivacyScanner(context: Activity) {
    private val activity = context
    /**
     * Written by cancel on the caller's thread and read on a Default-dispatcher worker, so
     * volatile makes each write visible to the loop.
     */
    @Volatile
    private var cancelled = false
    private val gallery = PrivateGalleryFileCopier(context, object : ProgressListener {
        override fun onProgress(progress: Long) {
        }

        override fun isCanceled(): Boolean {
            return cancelled
        }
    })

    fun getActivity(): Activity {
        return activity
    }

    /**
     * Returns the largest getRequiredFreeSpace(item.scanTime) over the list, or -1 for an empty
     * list; for example, values 5, 12 and 7 give 12.
     */
    private fun latestTimestamp(itemList: List<PGalleryModel>): Long {
        var latest: Long? = null
        for (item in itemList) {
            val timestamp = PrivateGalleryUtils.getRequiredFreeSpace(item.scanTime)
            if (latest == null || latest < timestamp) latest = timestamp
        }
        if (latest != null) return latest
        return -1L
    }

    /**
     * Returns at once, and both callbacks run on the main thread; an empty list, or a cancel
     * before any failure, still ends with complete(true).
     */
    fun scanItems(list: List<PGalleryModel>, completedItem: (item: PGalleryModel) -> Unit, complete: (success: Boolean) -> Unit) {
        var anyFailure = false

        CoroutineScope(Dispatchers.Default).launch {
            for (item in list) {
                // Cancelling takes effect only between items; an item that is already running can
                // stop early only through the listener's isCanceled.
                if (cancelled)
                    break

                if (gallery.encryptItem(item)) {

                    withContext(Dispatchers.Main) {
                        completedItem.invoke(item)
                    }
                } else {

                    // A failed item does not stop the loop, so the remaining items are still tried
                    // and the final result is false.
                    anyFailure = true
                }
            }

            withContext(Dispatchers.Main) {
                complete.invoke(!anyFailure)
            }
        }
    }

    fun cancel() {
        cancelled = true
    }

    /**
     * Returns true when there is nothing to report, which covers an empty list or a largest value
     * of 0 or -1; it returns false only after showing the dialog.
     */
    fun handleRecentItems(list: List<PGalleryModel>): Boolean {
        if (list.isEmpty())
            return true

        val greatestRequiredSpace = latestTimestamp(list)
        if (0L < greatestRequiredSpace) {
            PrivateGalleryUtils.showFileSizeDialog(activity, greatestRequiredSpace)
            return false
        }
        return true
    }
}
