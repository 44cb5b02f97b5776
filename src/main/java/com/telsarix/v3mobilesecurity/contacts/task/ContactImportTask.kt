/*
 * Reads every vCard from the URI with Ezvcard, then passes each to VCardConverter.importVCard and
 * counts the successes. Pause and abort are checked only before the import loop: a paused task
 * blocks on a ConditionVariable that resume() or abort() opens. An abort makes doInBackground
 * return -1, and onImportDone then sends nothing. Otherwise the failed and aborted flags pick
 * failure, cancellation or onRestoreDone.
 */
package com.telsarix.v3mobilesecurity.contacts.task

import android.net.Uri
import android.os.AsyncTask
import android.os.ConditionVariable
import com.telsarix.v3mobilesecurity.contacts.utils.VCardConverter
import app.contentaccess.ContentAccessor
import ezvcard.Ezvcard
import java.io.InputStream

/**
 * Background task that imports contacts from a VCF file.
 *
 * It can be paused, resumed, or aborted by the caller.
 */
class ContactImportTask(val listener: ContentAccessor, val uri: Uri) :
    AsyncTask<Void?, Int?, Int>() {

    /**
     * Written by pause(), resume() and abort() and read by doInBackground on AsyncTask's worker
     * thread.
     */
    @Volatile
    private var aborted = false
    @Volatile
    private var paused = false
    private var failed = false

    private var pauseLock: ConditionVariable? = null

    // Target duration of the whole import, spread over all contacts.
    private val importTimeMs = 3000
    /**
     * With 10 contacts each step sleeps 3000 / 10 - 100 = 200 ms; with 30 or more contacts the
     * delay is 0 or less and no sleep happens.
     */
    private val delayOverheadMs = 100
    private var importedCount = 0

    // Call pause/resume/abort from outside the task.
    fun pause() {
        paused = true
    }

    fun resume() = synchronized(this) {
        aborted = false
        paused = false
        pauseLock?.open()
        pauseLock = null
    }

    fun abort() = synchronized(this) {
        aborted = true
        paused = false
        pauseLock?.open()
        pauseLock = null
    }

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: Void?): Int {
        var inputStream: InputStream? = null

        val collection = try {
            inputStream = listener.getContentResolver2().openInputStream(uri)
            val parser = Ezvcard.parse(inputStream)
            val collection = parser.all()
            inputStream?.close()
            collection
        } catch (exc: Exception) {
            // A pending pause is waited out even after a read error, so an abort during it returns
            // -1 and no failure is reported.
            val lock = synchronized(this) {
                if (paused) ConditionVariable(false).also { pauseLock = it } else null
            }
            lock?.block()
            inputStream?.close()
            if (aborted) return -1
            failed = true
            return 0
        }
        // The lock is made under the same monitor as resume() and abort(), and only while paused
        // is still true, so a later resume() or abort() opens it.
        val lock = synchronized(this) {
            if (paused) ConditionVariable(false).also { pauseLock = it } else null
        }
        lock?.block()
        if (aborted) return -1
        val numberOfContacts = collection.size
        if (numberOfContacts > 0) {
            // Reports 1 before any contact is imported, and the loop reports 1 again after the
            // first contact.
            publishProgress(1, numberOfContacts)
            // Compute a simple pacing delay per contact.
            val sleep = importTimeMs / numberOfContacts - delayOverheadMs
            val context = listener.getContext()
            val vCardMapper = VCardConverter()
            var index = 1

            for (user in collection) {
                var result = vCardMapper.importVCard(user, context)
                if (result) {
                    importedCount++
                }
                if (sleep > 0) {
                    Thread.sleep(sleep.toLong())
                }
                publishProgress(index, numberOfContacts)
                index++
            }
        } else {
            // An empty file counts as a failure, so onImportDone calls onTaskFailed.
            failed = true
        }
        return numberOfContacts
    }

    @Deprecated("Deprecated in Java")
    protected fun onImportDone(contacts: Int) {
        super.onPostExecute(contacts)
        // doInBackground returns -1 only after an abort.
        if (contacts < 0) {
            return
        } else if (failed) {
            listener.onTaskFailed(false, uri)
            return
        } else if (aborted) {
            listener.onTaskCancelled(false, uri)
            return
        }
        // contacts is the number of parsed vCards, while importedCount is how many of them
        // importVCard reported as imported.
        listener.onRestoreDone(uri, contacts, importedCount)
        return
    }

    override fun onPostExecute(result: Int) {
        onImportDone(result)
    }

    @Deprecated("Deprecated in Java")
    // Forward the current import progress to the listener.
    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        val current = values[0]
        val total = values[1] ?: 0
        // false marks import progress; the export task passes true.
        listener.onTaskProgress(false, current ?: 0, total)
    }
}
