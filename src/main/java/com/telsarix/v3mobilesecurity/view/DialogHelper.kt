/*
 * Builds and shows the app's dialogs and one bottom sheet from a Context. There are two families
 * of dialog. The layout-based family inflates a layout into a BaseDialog, fills the title, text
 * and buttons by view id, and closes the dialog before running the click callback. The Material
 * alert family all goes through buildAlertDialog, which runs the listener first and then
 * dismisses. Every public method calls show() itself, so callers receive a dialog that is already
 * on screen, or one whose show() failure was caught.
 */
package com.telsarix.v3mobilesecurity.view

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

/**
 * Holds no state. Each call inflates a new view and creates a new dialog.
 */
class DialogHelper {

    /**
     * The dialog is not cancelable, so the back key does not close it and only the button does.
     * The dialog object is returned even when show() throws, because that exception is discarded.
     */
    fun showSimpleDialog(
        context: Context,
        title: String,
        message: String,
        btnStr: String,
        onClick: ((View) -> Unit)? = null,
    ): BaseDialog {
        return BaseDialog(context, R.style.FloatingDialogTheme).apply {
            val view = View.inflate(context, R.layout.dialog_simple, null)
            // Clips the children to the outline that the root background defines, so content stays
            // inside the layout's shape.
            view.clipToOutline = true
            setContentView(view)
            setCancelable(false)
            // Each lookup uses ?., so if the layout lacks one of these ids, that field is skipped
            // instead of throwing.
            view.findViewById<TextView>(R.id.title)?.text = title
            view.findViewById<TextView>(R.id.description)?.text = message
            view.findViewById<MaterialButton>(R.id.button)?.run {
                text = btnStr
                setOnClickListener {
                    // The dialog is dismissed before the callback runs, so the callback can open
                    // another dialog while this one is already closing.
                    dismiss()
                    onClick?.invoke(it)
                }
            }
        }.also {
            // show() can throw when the context's window is gone, for example when an Activity is
            // finishing. The exception is dropped silently here, whereas showIconDialog logs it.
            try {
                it.show()
            } catch (_: Exception) {}
        }
    }

    /**
     * Cancelability is not set here, so it stays at BaseDialog's default. Only the right button
     * reaches callback.
     */
    fun showTwoButtonSheet(
        context: Context,
        title: String,
        descStr: String,
        leftBntStr: String = context.getString(R.string.permission_dialog_cancel),
        rightBntStr: String = context.getString(R.string.app_ok),
        callback: (View) -> Unit
    ): BaseDialog {
        return BaseDialog(context, R.style.FloatingDialogTheme).apply {
            val view = View.inflate(context, R.layout.dialog_depth2, null)
            view.clipToOutline = true
            setContentView(view)
            view.findViewById<MaterialButton>(R.id.left_button)?.run {
                text = leftBntStr
                // The left button only closes the dialog, and callback is never told about it.
                setOnClickListener { dismiss() }
            }
            view.findViewById<MaterialButton>(R.id.right_button)?.run {
                text = rightBntStr
                setOnClickListener {
                    dismiss()
                    callback.invoke(it)
                }
            }
            view.findViewById<TextView>(R.id.title)?.text = title
            view.findViewById<TextView>(R.id.description)?.text = descStr
        }.also {
            // show() is not wrapped in try here, so any exception reaches the caller.
            it.show()
        }
    }

    /**
     * Follows the same flow as showSimpleDialog but uses the dialog_info layout, including the
     * non-cancelable setting and the discarded show() exception.
     */
    fun showInfoDialog(
        context: Context,
        title: String,
        message: String,
        btnStr: String,
        onClick: ((View) -> Unit)? = null,
    ): BaseDialog {
        return BaseDialog(context, R.style.FloatingDialogTheme).apply {
            val view = View.inflate(context, R.layout.dialog_info, null)
            view.clipToOutline = true
            setContentView(view)
            setCancelable(false)
            view.findViewById<TextView>(R.id.title)?.text = title
            view.findViewById<TextView>(R.id.description)?.text = message
            view.findViewById<MaterialButton>(R.id.button)?.run {
                text = btnStr
                setOnClickListener {
                    dismiss()
                    onClick?.invoke(it)
                }
            }
        }.also {
            try {
                it.show()
            } catch (_: Exception) {}
        }
    }

    /**
     * onLeftClick and onRightClick have no defaults and come after parameters that do. Callers
     * therefore pass them by name, and null is allowed, in order to keep the default button texts.
     */
    fun showTwoButtonDialog(
        context: Context,
        title: String,
        description: String,
        @DrawableRes resId: Int,
        leftBtnText: String = context.getString(R.string.permission_dialog_cancel),
        rightBtnText: String = context.getString(R.string.app_ok),
        onLeftClick: ((View) -> Unit)?,
        onRightClick: ((View) -> Unit)?,
        rightTextColor: Int? = null
    ): BaseDialog {
        // The view is inflated before the dialog exists. The listeners below run inside apply, so
        // their dismiss() calls close this dialog.
        val view = View.inflate(context, R.layout.dialog_depth2_2_buttons, null)
        view.clipToOutline = true
        return BaseDialog(context, R.style.FloatingDialogTheme).apply {
            setContentView(view)
            view.findViewById<TextView>(R.id.depth2_title)?.text = title
            view.findViewById<TextView>(R.id.depth2_description)?.text = description
            // resId is passed straight to setImageResource, so it must be a drawable resource id.
            view.findViewById<ImageView>(R.id.image)?.setImageResource(resId)
            view.findViewById<MaterialButton>(R.id.button_left)?.run {
                text = leftBtnText
                setOnClickListener {
                    dismiss()
                    onLeftClick?.invoke(it)
                }
            }
            view.findViewById<MaterialButton>(R.id.button_right)?.run {
                text = rightBtnText
                setOnClickListener {
                    dismiss()
                    onRightClick?.invoke(it)
                }
                // Only non-zero values are applied as the text color
                if (rightTextColor != null && rightTextColor != 0) setTextColor(rightTextColor)
            }
        }.also {
            // show() is not guarded, so an exception here propagates to the caller.
            it.show()
        }
    }

    /**
     * Returns nothing and takes no callback. Tapping outside the sheet or pressing btn_done closes
     * it.
     */
    fun showBottomSheet(context: Context) {
        val view = View.inflate(context, R.layout.bottom_sheet_dialog_depth1, null)
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetAcceptEULADialog)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        // This lookup has no ?., so the layout must contain btn_done, or the call throws before
        // the sheet is shown.
        view.findViewById<TextView>(R.id.btn_done).setOnClickListener { bottomSheetDialog.dismiss() }
        bottomSheetDialog.show()
    }

    /**
     * Builds the dialog but does not show it. showIconDialog, its only caller, calls show().
     * msgResId and confirmResId carry text, which is assigned to the views as it is.
     */
    private fun createIconDialog(
        context: Context,
        title: CharSequence,
        @DrawableRes resId: Int,
        msgResId: CharSequence,
        confirmResId: CharSequence,
        onConfirm: () -> Unit
    ): BaseDialog {
        val view = View.inflate(context, R.layout.dialog_info_icon, null)
        view.clipToOutline = true
        return BaseDialog(context, R.style.FloatingDialogTheme).apply {
            setContentView(view)
            setCancelable(false)
            // These lookups have no ?., so dialog_info_icon must contain all four ids.
            view.findViewById<TextView>(R.id.icon_title).text = title
            view.findViewById<ImageView>(R.id.icon).setImageResource(resId)
            view.findViewById<TextView>(R.id.msg).text = msgResId
            view.findViewById<Button>(R.id.confirm_button).apply {
                text = confirmResId
                setOnClickListener {
                    dismiss()
                    onConfirm()
                }
            }
        }
    }

    /**
     * onDismiss runs on every way the dialog can close: the button, the back key (the dialog is
     * cancelable), or a dismiss() call. Touches outside the dialog are disabled.
     */
    fun showDismissDialog(context: Context, onDismiss: () -> Unit = { }) {
        val builder =
            AlertDialogBuilder(context, R.style.ExitAlertDialogTheme)
        // The only button sits in the negative slot and is labelled with the OK string. It just
        // dismisses, which in turn fires onDismiss.
        builder.setCancelable(true)
            .setTitle(R.string.vmd_exit_dialog_title)
            .setMessage(R.string.vmd_exit_dialog_msg)
            .setNegativeButton(R.string.app_ok) { dialog, which ->
                dialog.dismiss()
            }
        val dialog: Dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDismissListener {
            onDismiss.invoke()
        }
        dialog.show()
    }

    /**
     * Passing negativeText = null makes buildAlertDialog add only the OK button. listener, if
     * given, runs before the dialog is dismissed.
     */
    fun showMessageDialog(context: Context, title: String, message: String, listener: DialogInterface.OnClickListener? = null): Dialog {
        return buildAlertDialog(
            context = context,
            theme = R.style.ThemeOverlay_Material3_MaterialAlertDialog,
            title = title,
            message = message,
            negativeText = null,
            positiveText = context.getString(R.string.app_ok),
            positiveOnClick = listener,
        )
    }

    /**
     * Both listeners are nullable and have no default. Passing null leaves that button only
     * dismissing the dialog.
     */
    fun showConfirmDialog(
        ctx: Activity,
        title: String?,
        message: String,
        negativeBtnText: String = ctx.getString(R.string.app_cancel),
        positiveBtnText: String = ctx.getString(R.string.permission_dialog_ok),
        negativeOnClick: DialogInterface.OnClickListener?,
        positiveOnClick: DialogInterface.OnClickListener?
    ): Dialog {
        val theme = R.style.ThemeOverlay_Material3_MaterialAlertDialog
        return buildAlertDialog(
            context = ctx,
            theme = theme,
            title = title,
            message = message,
            negativeText = negativeBtnText,
            positiveText = positiveBtnText,
            negativeOnClick = negativeOnClick,
            positiveOnClick = positiveOnClick,
        )
    }

    /**
     * Matches showConfirmDialog except for the theme, which here is
     * Theme_Material3_DayNight_DialogWhenLarge.
     */
    fun showConfirmDialogWithTheme(
        ctx: Activity,
        title: String?,
        message: String,
        negativeBtnText: String = ctx.getString(R.string.app_cancel),
        positiveBtnText: String = ctx.getString(R.string.permission_dialog_ok),
        negativeOnClick: DialogInterface.OnClickListener?,
        positiveOnClick: DialogInterface.OnClickListener?
    ): Dialog {
        val theme = R.style.Theme_Material3_DayNight_DialogWhenLarge
        return buildAlertDialog(
            context = ctx,
            theme = theme,
            title = title,
            message = message,
            negativeText = negativeBtnText,
            positiveText = positiveBtnText,
            negativeOnClick = negativeOnClick,
            positiveOnClick = positiveOnClick,
        )
    }

    /**
     * A null title leaves the title out, and a null negativeText leaves the negative button out.
     * The positive button is always added. Each button calls its listener with the dialog and
     * button id, then dismisses.
     */
    private fun buildAlertDialog(
        context: Context,
        theme: Int,
        title: String?,
        message: String,
        negativeText: String?,
        positiveText: String,
        negativeOnClick: DialogInterface.OnClickListener? = null,
        positiveOnClick: DialogInterface.OnClickListener? = null,
    ): Dialog {
        val builder = AlertDialogBuilder(context, theme)
        // The back key can cancel the dialog, but outside taps are turned off after create().
        builder.setCancelable(true)
        if (title != null) builder.setTitle(title)
        builder.setMessage(message)
        if (negativeText != null) {
            builder.setNegativeButton(negativeText) { dialog, which ->
                negativeOnClick?.onClick(dialog, which)
                dialog.dismiss()
            }
        }
        builder.setPositiveButton(positiveText) { dialog, which ->
            positiveOnClick?.onClick(dialog, which)
            dialog.dismiss()
        }
        // setCanceledOnTouchOutside is a Dialog method, so it is applied after create() rather
        // than on the builder.
        val dialog: Dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        // The dialog is shown here, so every wrapper returns a dialog already on screen. This
        // show() is unguarded and may throw.
        dialog.show()
        return dialog
    }

    fun showIconDialog(
        context: Context,
        title: CharSequence,
        @DrawableRes resId: Int,
        message: CharSequence,
        btnStr: CharSequence = context.getString(R.string.app_ok),
        click: () -> Unit
    ) {
        // createIconDialog returns the dialog without showing it, so the try below is the only
        // place it is shown.
        val dialog = createIconDialog(context, title, resId, message, btnStr, click)
        try {
            dialog.show()
        } catch (ex: Exception) {
            // The message is built by string interpolation, so a null ex.message becomes the text
            // "null". The throwable itself is passed along as well.
            VmdLogger.error("${ex.message}", ex)
        }
    }
}
