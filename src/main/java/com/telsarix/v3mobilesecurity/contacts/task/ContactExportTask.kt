package com.telsarix.v3mobilesecurity.contacts.task

import android.net.Uri
import android.os.AsyncTask
import android.os.ConditionVariable
import android.provider.DocumentsContract
import com.telsarix.v3mobilesecurity.contacts.utils.VCardConverter
import com.quadevan.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder
import app.contentaccess.ContentAccessor

/**
 * Background task that exports device contacts to a VCF file.
 *
 * It can be paused, resumed, or aborted by the caller.
 */
class ContactExportTask(
    val listener: ContentAccessor,
    val uri: Uri,
    val builder: ContactsGetterBuilder
) : AsyncTask<Void?, Int?, Int>() {

    /**
     * Returns true when the given URI can still be opened.
     */
    private fun canOpen(uri: Uri): Boolean {
        // Stays false when opening throws or returns null. It turns true only when a descriptor
        // was opened, and `use` closes it again.
        var result = false
        try {
            listener.getContentResolver2().openFileDescriptor(uri, "r")?.use {
                result = true
            }
        } catch (e: Exception) {
            // Keep the result reached so far.
        }
        return result
    }

    private var aborted = false
    private var paused = false
    private var failed = false

    private var pauseLock: ConditionVariable? = null

    // Target duration of the whole export, spread over all contacts.
    private val exportTimeMs = 3000
    private val delayOverheadMs = 10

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
        // Load all contacts through the builder.
        val listOfContacts = builder.allFields().buildList()
        val handle = listener.getContentResolver2().openOutputStream(uri)
        val numberOfContacts = listOfContacts.size

        // Send an initial progress update as soon as the export starts.
        publishProgress(1, numberOfContacts)

        // Compute a simple pacing delay per contact.
        val sleep = if (numberOfContacts > 0) exportTimeMs / numberOfContacts - delayOverheadMs else 0

        val vCardMapper = VCardConverter()

        // Progress counts from 1, and the first update also sends 1, so the listener sees a
        // 1-based count of contacts written.
        var index = 1

        try {
            for (user in listOfContacts) {
                val vCard = vCardMapper.toVCardString(user)
                handle?.write(vCard.toByteArray(Charsets.UTF_8))
                handle?.flush()
                // Example: 100 contacts give 3000 / 100 - 10 = 20 ms per contact. From 300
                // contacts up the integer result is 0 or less, so no sleep. With no contacts the
                // delay is 0.
                if (sleep > 0) {
                    Thread.sleep(sleep.toLong())
                }
                publishProgress(index, numberOfContacts)
                index++
                if (paused) {
                    // Block until resume() or abort() opens the lock.
                    val lock = synchronized(this) {
                        if (paused) ConditionVariable(false).also { pauseLock = it } else null
                    }
                    // A pause takes effect only between contacts, after the current one has been
                    // written and reported.
                    lock?.block()
                }
                // Abort is checked after each contact, so the contact in progress is always
                // written before the loop stops.
                if (aborted) break
            }
            handle?.close()
        } catch (exc: Exception) {
            // Any read or write error skips the remaining contacts, closes the stream and marks
            // the run as failed.
            handle?.close()
            failed = true
        }
        // The written file is deleted only for an abort, and only if the URI still opens. A
        // deletion error is ignored.
        if (aborted && canOpen(uri)) {
            try {
                // Remove the partially written file.
                DocumentsContract.deleteDocument(listener.getContentResolver2(), uri)
            } catch (ex: Exception) {
                // Ignore cleanup failures.
            }
        }

        // The full contact count is returned even when aborted or failed. The flags decide the
        // outcome in onExportDone.
        return numberOfContacts
    }

    @Deprecated("Deprecated in Java")
    protected fun onExportDone(contacts: Int) {
        super.onPostExecute(contacts)
        // `failed` takes precedence over `aborted`. Only a run with neither flag reaches
        // onBackupDone with the count.
        if (failed) {
            listener.onTaskFailed(true, uri)
            return
        } else if (aborted) {
            listener.onTaskCancelled(true, uri)
            return
        }
        listener.onBackupDone(uri, contacts)
        return
    }

    @Deprecated("Deprecated in Java")
    // Forward the current export progress to the listener.
    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        // A null progress value is passed on as 0.
        listener.onTaskProgress(true, values[0] ?: 0, values[1] ?: 0)
    }

    override fun onPostExecute(result: Int) {
        onExportDone(result)
    }
}
