/*
 * Asks the user to confirm before okListener runs, unless an earlier confirmation saved a
 * suppressed flag in WarningDialogPrefs. In that case okListener runs at once and no dialog
 * appears. Otherwise a checkbox is styled and put inside a FrameLayout that becomes the dialog's
 * custom view. OK saves the checkbox state and then calls okListener. Cancel calls only
 * cancelListener and saves nothing.
 */
package app.tooltip

import android.content.Context
import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.brirenor.DensityConverter
import com.telsarix.boostermodule.R
import com.telsarix.boostermodule.internal.model.WarningDialogPrefs

object ConfirmDialogHelper {

  private fun CheckBox.onOkClicked(context: Context, okListener: () -> Unit, dialog: DialogInterface) {
    // The state is saved only on OK, so a ticked box followed by Cancel is not remembered, and OK
    // with the box unticked writes false.
    WarningDialogPrefs.setWarningDialogSuppressed(context, isChecked)
    dialog.dismiss()
    okListener()
  }

  fun show(context: Context, okListener: () -> Unit, cancelListener: () -> Unit) {
    // Skip the dialog when it has been suppressed before.
    if (WarningDialogPrefs.isWarningDialogSuppressed(context)) {
      okListener()
      return
    }

    val checkBox = CheckBox(context).apply {
      text = context.getString(R.string.warning_dialog_checkbox)
      setButtonDrawable(R.drawable.warning_dialog_checkbox_button)
      setPadding(DensityConverter.dpToPx(context, 8f).toInt(), 0, 0, 0)
      setTextColor(ContextCompat.getColor(context, R.color.warning_dialog_checkbox_text))
      isChecked = false

      // The margins are given in dp and converted to pixels: 24dp on the left and 6dp on top.
      layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
      ).apply {
        leftMargin = DensityConverter.dpToPx(context, 24f).toInt()
        topMargin = DensityConverter.dpToPx(context, 6f).toInt()
      }
    }

    // The checkbox uses FrameLayout.LayoutParams, so its parent must be a FrameLayout for those
    // margins to apply.
    val checkBoxContainer = FrameLayout(context).apply {
      addView(checkBox)
    }

    AlertDialogBuilder(context, R.style.warning_dialog_theme).apply {
      setMessage(R.string.warning_dialog_message)
      setTitle(R.string.warning_dialog_title)
      setView(checkBoxContainer)
      setPositiveButton(R.string.warning_dialog_positive) { dialog, _ ->
        checkBox.onOkClicked(context, okListener, dialog)
      }
      setNegativeButton(R.string.warning_dialog_negative) { dialog, _ ->
        dialog.dismiss()
        cancelListener()
      }
      // Back presses and outside taps cannot close the dialog, so it closes only through one of
      // its two buttons.
      setCancelable(false)
    }.show()
  }
}
