/*
 * Shows the privacy-scan prompts as modal dialogs, each running the caller's callback only when
 * the user accepts. The optional and completion dialogs skip the dialog and run the callback at
 * once when showDialog is false. checkAndPrompt reads first-run flags through ImageScanner, may
 * reset stored image-scan progress, and then shows a notice. checkAndPrompt uses its own context
 * argument, while the other methods use the constructor's context.
 */
package com.telsarix.v3mobilesecurity.privacyscan.dialog

import android.content.Context
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

class PrivacyScanDialogs(val context: Context) {
    // 개인정보 스캔 초기화 확인 dialog. 콜백을 실행할 수 있음.
    fun checkAndPrompt(
        context: Context,
        callback: (() -> Unit)? = null
    ) {
        val imageScanner = ImageScanner()

        val isFirstP = imageScanner.isFirstPrivacyScan(context)
        val isFirstI = imageScanner.isFirstImageScan(context)

        // The notice appears only when this is the first privacy scan and not the first image
        // scan. Otherwise the first-privacy-scan flag is cleared and the callback runs at once;
        // with a null callback the method simply returns Unit.
        if (!isFirstP || isFirstI) {
            imageScanner.resetFirstPrivacyScan(context)
            return callback?.invoke() ?: Unit
        }

        // Before the notice appears, an incomplete image scan has its last data and time set to 0,
        // its new time and id set to -1, and launchItemReset called.
        if (!imageScanner.isCompleteImageScan(context)) {
            imageScanner.setLastImageScanData(context, 0)
            imageScanner.setImageScanTime(context, 0)
            imageScanner.setNewImageScanTimeAndId(context, -1, -1)
            imageScanner.launchItemReset()
        }

        val title = context.getString(R.string.privacy_scan_notice_title)
        val message = context.getString(R.string.privacy_scan_notice_message)

        DialogHelper().showIconDialog(
            context,
            title,
            R.drawable.ic_privacy_scan_notice,
            message
        ) {
            // The first-privacy-scan flag is cleared only in this confirm handler, so dismissing
            // the notice another way leaves it set.
            imageScanner.resetFirstPrivacyScan(context)
            callback?.invoke()
        }
    }

    fun showConfirmDialog(callback: () -> Unit) {
        val message = context.getText(R.string.privacy_scan_confirm_message)
        val builder = AlertDialogBuilder(context, R.style.AlertDialogStyle)
        builder
            .setCancelable(true)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.privacy_scan_confirm_button)) { dialogInterface, _ ->
                dialogInterface.dismiss()
                callback()
            }
            .setNegativeButton(context.getString(R.string.dialog_cancel), null)
        val dialog = builder.create()
        // Cancelable stays true, so the back key closes the dialog without running the callback,
        // but touching outside does nothing; Cancel only dismisses.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun showOptionalDialog(showDialog: Boolean, callback: (() -> Unit)) {
        if (!showDialog) {
            callback()
            return
        }

        // dialog를 보여준다.
        val message = context.getText(R.string.privacy_scan_optional_message)
        val builder = AlertDialogBuilder(context, R.style.AlertDialogStyle)
        builder
            .setCancelable(true)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.dialog_ok)) { dialogInterface, _ ->
                dialogInterface.dismiss()
                callback()
            }
        // There is only a positive button, so closing with back never runs the callback.
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun showCompletionDialog(showDialog: Boolean, okCallback: () -> Unit) {
        if (!showDialog) {
            // 화면에 보여주지 않으니 바로 실행하게 한다.
            okCallback()
            return
        }

        val title = context.getString(R.string.privacy_scan_complete_title)
        val message = context.getString(R.string.privacy_scan_complete_message)

        // The left button gets no handler; only the right button runs okCallback.
        DialogHelper().showTwoButtonDialog(
            context,
            title,
            message,
            R.drawable.ic_privacy_scan_complete,
            onLeftClick = null,
            onRightClick = { okCallback() }
        )
    }

    fun showCountDialog(count: Int = 0, callback: () -> Unit) {
        // Only counts above 1 use the format string, e.g. 3 gives the formatted message with 3;
        // counts of 1, 0 or below all show the single message.
        val message = when {
            count > 1 -> {
                val formatString = context.getString(R.string.privacy_scan_count_message_format)
                String.format(formatString, count)
            }

            else -> {
                context.getString(R.string.privacy_scan_count_message_single)
            }
        }

        val builder = AlertDialogBuilder(context, R.style.AlertDialogStyle)
        builder
            .setCancelable(true)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.dialog_confirm)) { dialogInterface, _ ->
                dialogInterface.dismiss()
                callback()
            }
            .setNegativeButton(context.getString(R.string.dialog_cancel), null)

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
