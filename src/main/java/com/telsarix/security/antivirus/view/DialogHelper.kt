/*
 * Builds and shows app dialogs in two styles. The first style is AlertDialogs from
 * AlertDialog.Builder with a themed title, message and buttons. The second is plain Dialogs
 * inflated from custom layouts, whose title, contents and button views are filled in by ID. Each
 * button handler goes through a small private method that pairs the caller's callback with
 * dismissing the dialog. For AlertDialogs the callback runs first, while layout dialogs are
 * dismissed first. Methods named show display the dialog at once, and those that return a Dialog
 * hand back the visible instance.
 */
package com.telsarix.security.antivirus.view

import com.telsarix.security.antivirus.R
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.button.MaterialButton

class DialogHelper {
    /**
     * Uses the regular dialog theme; showAlert is the same apart from the alert theme. The
     * listeners come after the defaulted button labels, so callers that keep the default labels
     * must pass the listeners by name.
     */
    public fun showDialog(
        ctx : Activity,
        title: String,
        contents: String,
        negativeStr : String = ctx.getString(R.string.dialog_negative),
        positiveStr : String = ctx.getString(R.string.dialog_positive),
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?
    ) {
        createAlertDialog(ctx, R.style.dialog_theme, title, contents, negativeStr, positiveStr, positiveListener,negativeListener).apply { show() }
    }

    public fun createAlertDialog(
        ctx: Activity,
        theme: Int,
        title: String,
        contents: String,
        negativeStr: String = ctx.getString(R.string.dialog_negative),
        positiveStr: String = ctx.getString(R.string.dialog_positive),
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener : DialogInterface.OnClickListener?
    ): AlertDialog {
        // The dialog can be closed with back but not by touching outside it. A null listener still
        // leaves its button in place, and that button just closes the dialog.
        val builder = AlertDialog.Builder(ctx, theme)
        builder.apply {
            setCancelable(true)
            setTitle(title)
            setMessage(contents)
            setPositiveButton(positiveStr) { di, which ->
                onPositiveClick(positiveListener, di, which)
            }
            setNegativeButton(negativeStr) { di, which ->
                onNegativeClick(negativeListener, di, which)
            }
        }

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * The caller's listener runs while the dialog is still open, and the dismiss follows.
     */
    private fun onPositiveClick(positiveListener: DialogInterface.OnClickListener?, di: DialogInterface, which: Int) {
        positiveListener?.onClick(di, which)
        di.dismiss()
    }

    private fun onNegativeClick(negativeListener: DialogInterface.OnClickListener?, di: DialogInterface, which: Int) {
        negativeListener?.onClick(di, which)
        di.dismiss()
    }

    public fun showAlert(
        ctx : Activity,
        title: String,
        contents: String,
        negativeStr : String = ctx.getString(R.string.dialog_negative),
        positiveStr : String = ctx.getString(R.string.dialog_positive),
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?
    ) {
        createAlertDialog(ctx, R.style.alert_theme, title, contents, negativeStr, positiveStr, positiveListener,negativeListener).apply { show() }
    }

    public fun showConfirmDialog(context: Context, title: String, contents: String, callback: ((dialogInterface: DialogInterface, which: Int) -> Unit)? = null): Dialog {
        return createConfirmDialog(context, title, contents, callback).apply { show() }
    }

    /**
     * Cancelable is switched off below, so the layout's single button is the only way to close the
     * dialog. A null title or btnStr leaves that view with empty text.
     */
    private fun createLayoutDialog(context: Context, layoutId: Int, title: String?, contents: String, btnStr: String?, callback: View.OnClickListener? = null): Dialog {
        val dialog = Dialog(context, R.style.layout_dialog_theme)
        val layout = View.inflate(context, layoutId, null)
        layout.apply {
            // Clips children to the view's outline, so the content follows the shape of the
            // layout's background.
            clipToOutline = true
        }
        dialog.setContentView(layout)
        layout.findViewById<TextView>(R.id.dialog_title).apply {
            text = title
        }
        layout.findViewById<TextView>(R.id.dialog_contents).apply {
            text = contents
        }

        layout.findViewById<MaterialButton>(R.id.dialog_button).apply {
            text = btnStr
            setOnClickListener {
                onLayoutButtonClick(dialog, callback, it)
            }
        }

        dialog.setCancelable(false)
        return dialog
    }

    public fun showSimpleDialog(context: Context, titleStr: String, contentStr: String, btnStr: String, callback: View.OnClickListener? = null): Dialog {
        return createLayoutDialog(context, R.layout.dialog_single_button, titleStr, contentStr, btnStr, callback).apply { show() }
    }

    /**
     * Dismisses before invoking the callback, so anything the callback opens appears after this
     * dialog is gone.
     */
    private fun onLayoutButtonClick(dialog: Dialog, callback: View.OnClickListener?, it: View?) {
        dialog.dismiss()
        callback?.onClick(it)
    }

    private fun createConfirmDialog(context: Context, title: String, contents: String, callback: ((dialogInterface: DialogInterface, which: Int) -> Unit)? = null): Dialog {
        val builder = AlertDialog.Builder(context, R.style.alert_theme)
        builder.apply {
            setCancelable(true)
            setTitle(title)
            setMessage(contents)
            // Without a callback a null listener is passed, and the OK button still closes the
            // dialog.
            setPositiveButton(R.string.dialog_ok, if (callback != null) DialogInterface.OnClickListener { dialogInterface, which -> invokeDialogCallback(callback, dialogInterface, which) } else null)
        }

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun invokeDialogCallback(callback: (dialogInterface: DialogInterface, which: Int) -> Unit, dialogInterface: DialogInterface, which: Int) {
        callback.invoke(dialogInterface, which)
    }

    /**
     * Shown immediately and left cancelable, so a back press closes it without either button, and
     * the callback is not called.
     */
    fun showCallbackDialog(context: Context, title: String, descStr: String, rightBntStr: String = context.getString(R.string.dialog_ok), leftBntStr: String = context.getString(R.string.dialog_cancel), callback: (view: View) -> Unit): Dialog {
        val dialog = Dialog(context, R.style.layout_dialog_theme)
        val layout = dialog.layoutInflater.inflate(R.layout.dialog_two_buttons, null)
        layout.apply {
            clipToOutline = true
        }
        dialog.setContentView(layout)
        layout.findViewById<TextView>(R.id.dialog_title).apply {
            text = title
        }
        layout.findViewById<MaterialButton>(R.id.dialog_right_button).apply {
            text = rightBntStr
            setOnClickListener {
                onRightButtonClick(dialog, callback, it)
            }
        }
        layout.findViewById<MaterialButton>(R.id.dialog_left_button).apply {
            text = leftBntStr
            setOnClickListener {
                onLeftButtonClick(dialog, it)
            }
        }
        layout.findViewById<TextView>(R.id.dialog_contents).apply {
            text = descStr
        }

        dialog.show()
        return dialog
    }

    /**
     * The right button dismisses the dialog and then passes the clicked view to the callback. The
     * left button only dismisses, so the callback fires only for the right button.
     */
    private fun onRightButtonClick(dialog: Dialog, callback: (view: View) -> Unit, it: View?) {
        dialog.dismiss()
        callback.invoke(it!!)
    }

    private fun onLeftButtonClick(dialog: Dialog, it: View) {
        dialog.dismiss()
    }

}
