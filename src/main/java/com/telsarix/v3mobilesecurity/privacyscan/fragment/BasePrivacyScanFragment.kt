/*
 * Base fragment for privacy scan screens: it publishes its screen to the activity's shared view
 * state, checks image permissions before work starts, and runs three batch actions (hide, except,
 * remove) behind a PrivacyScanProgressDialog. Each action passes the dialog a start lambda, which
 * receives the dialog itself to report progress, and a cancel lambda, which receives an action id.
 * Hide hands the item loop to PrivacyScanner, and its cancel calls that scanner's cancel. Except
 * and remove run their own loop on an IO coroutine, check a per-dialog AtomicBoolean before each
 * item, and switch to Main for callbacks, progress and the final toast.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.DatabaseBackup
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.permission.activity.PermissionRequestDialogActivity
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.privacyscan.PrivacyScanner
import com.telsarix.v3mobilesecurity.privacyscan.activity.PrivacyScanActivity
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanProgressDialog
import com.telsarix.v3mobilesecurity.view.common.BaseFragment

import app.permission.PermissionType2

import app.state.PrivacyScanViewState

import media.scan.PrivacyScanScreen
import media.scan.SimpleScanData

import model2.PGalleryModel

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BasePrivacyScanFragment : BaseFragment<PrivacyScanActivity>() {

    /**
     * Screen this fragment represents; it is written to viewModel.screen and also decides the
     * secure-window setting in onViewCreated.
     */
    abstract val resultSource: PrivacyScanScreen

    @get:JvmName("getPrivacyScanActivity")
    protected val baseActivity: PrivacyScanActivity
        get() = getBaseActivity()

    protected val viewModel: PrivacyScanViewState
        get() = baseActivity.viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.screen.value = resultSource
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Written again after onCreate because onViewCreated also runs when the view is rebuilt,
        // such as on return from the back stack, while onCreate does not.
        viewModel.screen.value = resultSource
        baseActivity.setSecureFlag(resultSource)
    }

    protected fun requestImagePermission(
        succeed: () -> Unit,
        failedForPermissions: () -> Unit
    ) {
        val type = PermissionType2.IMAGE_SCAN_RTS
        // Ask for the missing permissions first, then report the outcome
        if (type.getDeniedPermissions(baseActivity).isNotEmpty()) {
            baseActivity.startActivityForResult(
                PermissionRequestDialogActivity.createIntent(baseActivity, type)
            ) {
                // The result callback ignores the result code and checks the denied set again, so
                // the outcome depends only on which permissions are granted now.
                onPermissionResult(failedForPermissions, succeed)
            }
        } else {
            succeed.invoke()
        }
    }

    private fun onPermissionResult(
        failedForPermissions: () -> Unit,
        succeed: () -> Unit
    ) {
        if (PermissionType2.IMAGE_SCAN_RTS.getDeniedPermissions(baseActivity).isNotEmpty()) {
            failedForPermissions.invoke()
        } else {
            succeed.invoke()
        }
    }

    fun showHideDialog(
        list: List<PGalleryModel>,
        hidingCallback: (PGalleryModel) -> Unit
    ) {
        // A single scanner instance is shared by both dialog lambdas, so undoHide cancels the same
        // scanner that performHide is driving.
        val scanner = PrivacyScanner(baseActivity)
        PrivacyScanProgressDialog(
            baseActivity,
            R.string.hide_progress_title,
            { performHide(scanner, list, hidingCallback, it) },
            { undoHide(scanner, it) }
        ).show()
    }

    private fun performHide(
        scanner: PrivacyScanner,
        list: List<PGalleryModel>,
        hidingCallback: (PGalleryModel) -> Unit,
        progressExecute: PrivacyScanProgressDialog
    ) {
        // When handleRecentItems returns false, the dialog closes without scanning, without a
        // toast and without updating hasHiddenItems.
        if (scanner.handleRecentItems(list).not()) {
            progressExecute.dismiss()
            return
        }

        // Raised in the per-item callback and read in the completion callback, so the result
        // message counts only the items the scanner actually reported.
        var count = 0
        val listSize = list.size
        scanner.scanItems(list, { model ->
            count++
            hidingCallback.invoke(model)
            progressExecute.updateProgress(count, listSize)
        }, { videoCheck ->
            showHideResult(progressExecute, list, count, videoCheck)
        })
    }

    private fun showHideResult(
        progressExecute: PrivacyScanProgressDialog,
        list: List<PGalleryModel>,
        count: Int,
        videoCheck: Boolean
    ) {
        // hasHiddenItems reflects whether any hidden items remain in the database, not just those from
        // this run.
        viewModel.hasHiddenItems.value = ReportDbHandler().countHiddenItems() > 0

        // A one-item list names the item. Otherwise the count is used, so a three-item list with
        // all three reported shows 3.
        val message = if (list.size == 1) {
            getString(R.string.hide_done_single).format(list[0].name)
        } else {
            getString(R.string.hide_done_count).format(count)
        }

        Toast.makeText(baseActivity, message, Toast.LENGTH_SHORT).show()
        progressExecute.dismiss()
    }

    /**
     * Called by the dialog's cancel action. The backup runs right after cancel, in the same call,
     * however many items were already hidden.
     */
    private fun undoHide(scanner: PrivacyScanner, actionId: Int) {
        scanner.cancel()
        DatabaseBackup().backupToExternal(baseActivity)
    }

    fun showExceptDialog(
        items: List<SimpleScanData>,
        exceptedCallback: (SimpleScanData) -> Unit
    ) {
        // A new flag is created for each dialog, so cancelling one run never stops a later one.
        val cancelFlag = AtomicBoolean(false)
        PrivacyScanProgressDialog(
            baseActivity,
            R.string.except_progress_title,
            { launchExceptJob(items, cancelFlag, exceptedCallback, it) },
            { markExceptCancelled(cancelFlag, it) }
        ).show()
    }

    private fun markExceptCancelled(flag: AtomicBoolean, actionId: Int) {
        flag.set(true)
    }

    /**
     * The coroutine scope is created here and is not tied to the fragment lifecycle, so the job
     * can outlive the view. This is why the completion block checks isAdded.
     */
    private fun launchExceptJob(
        list: List<SimpleScanData>,
        cancelFlag: AtomicBoolean,
        exceptedCallback: (SimpleScanData) -> Unit,
        progressDialog: PrivacyScanProgressDialog
    ) = CoroutineScope(Dispatchers.IO).launch {
        var count = 0
        val total = list.size
        val imageScanner = ImageScanner()
        // takeWhile reads the flag before each item, so a cancel takes effect between items. The
        // item being processed is still marked and counted.
        list.asSequence().takeWhile { cancelFlag.get().not() }.forEach { imageModel ->
            imageScanner.markItemState(imageModel.mediaId)
            // count, the callback and the progress update are only touched on Main, which keeps
            // them in step with the UI and with each other.
            withContext(Dispatchers.Main) {
                ++count
                exceptedCallback.invoke(imageModel)
                progressDialog.updateProgress(count, total)
            }
        }
        withContext(Dispatchers.Main) {
            // getString needs an attached fragment. When the fragment is detached, the toast and
            // the dismiss are both skipped.
            if (!isAdded) return@withContext
            val message = if (list.size == 1) {
                getString(R.string.except_done_single).format(list[0].displayName)
            } else {
                // After a cancel, count can be lower than list.size. For example, cancelling 4
                // items after 1 produces the count message with 1.
                getString(R.string.except_done_count).format(count)
            }

            Toast.makeText(baseActivity, message, Toast.LENGTH_SHORT).show()
            progressDialog.dismiss()
        }
    }

    fun showRemoveDialog(
        list: List<SimpleScanData>,
        removedCallback: (SimpleScanData) -> Unit
    ) {
        // Same per-run cancel flag as in showExceptDialog, so each remove dialog stops only its
        // own loop.
        val cancelFlag = AtomicBoolean(false)
        PrivacyScanProgressDialog(
            baseActivity,
            R.string.remove_progress_title,
            { launchRemoveJob(list, cancelFlag, removedCallback, it) },
            { markCancelled(cancelFlag, it) }
        ).show()
    }

    private fun markCancelled(flag: AtomicBoolean, actionId: Int) {
        flag.set(true)
    }

    private fun launchRemoveJob(
        list: List<SimpleScanData>,
        cancelFlag: AtomicBoolean,
        removedCallback: (SimpleScanData) -> Unit,
        processingDialog: PrivacyScanProgressDialog
    ) = CoroutineScope(Dispatchers.IO).launch {
        var count = 0
        val total = list.size
        val imageScanner = ImageScanner()
        // With 5 items cancelled after 2 deletions, count ends at 2, and that number goes to the
        // toast and to increaseDeletePrivacyImageCount.
        list.asSequence().takeWhile { cancelFlag.get().not() }.forEach { imageModel ->
            imageScanner.deleteImage(baseActivity, imageModel.mediaId)
            withContext(Dispatchers.Main) {
                ++count
                removedCallback.invoke(imageModel)
                processingDialog.updateProgress(count, total)
            }
        }
        // Recorded on the IO thread before the switch to Main, so the deleted count is stored even
        // when the fragment is no longer added.
        ReportDbHandler().increaseDeletePrivacyImageCount(count)
        withContext(Dispatchers.Main) {
            // Same detached-fragment guard as in the except job. Only the toast and the dismiss
            // depend on it.
            if (!isAdded) return@withContext
            val message = if (list.size == 1) {
                getString(R.string.remove_done_single).format(list[0].displayName)
            } else {
                getString(R.string.remove_done_count).format(count)
            }

            Toast.makeText(baseActivity, message, Toast.LENGTH_SHORT).show()
            processingDialog.dismiss()
        }
    }
}
