/*
 * Decides when to prompt the user to rate the app and shows that prompt, tracking progress in two
 * stored preferences: "pref_rate_date" (the first recorded day, as yyyyMMdd) and "pref_rate_done"
 * (0 unset, 1 date recorded, 2 first prompt given, 3 never ask again). The expected order is
 * recordRateDate to start the clock, then shouldShowRateDialog, then showRateDialog when it
 * returns true. The check itself advances the stored state, and the dialog's checkbox and positive
 * button can also move it to 3.
 */
package com.telsarix.v3mobilesecurity.setting

import android.content.Context
import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RateAppHelper(private val context: Context) {

    /**
     * Holds the last dialog shown so the negative listener can dismiss it.
     */
    private var dialog: AlertDialog? = null

    /**
     * Has a side effect: a true result also advances "pref_rate_done", so a second call on the
     * same day returns false inside the 11 to 29 day window. For example, 15 days after recording
     * with state 1, it stores 2 and returns true, and later calls return false until day 30, when
     * it stores 3 and returns true once more.
     */
    fun shouldShowRateDialog(): Boolean {
        val preference = PreferenceStore.impl

        // 3 means the user is not asked again
        val doneValue =
            preference.getInt(context, "pref_rate_done", 0)
        if (doneValue == 3) {
            return false
        }

        val prevDate =
            preference.getString(context, "pref_rate_date", "") ?: ""

        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val today = dateFormat.format(Date())

        val deviceInfo = DeviceInfo()
        // Day count from the first recorded date to today, both formatted with the same yyyyMMdd
        // pattern.
        val compareValue = deviceInfo.getDaysBetween("yyyyMMdd", prevDate, today)

        // The early prompt needs state 1, so it happens at most once, and not at all if the
        // checkbox was unchecked back to 0.
        if (compareValue >= 11 && compareValue < 30 && doneValue == 1) {
            preference.putInt(
                context,
                "pref_rate_done",
                2
            )
            return true
        }

        // Reached for states 0, 1 or 2; storing 3 makes this the last prompt.
        if (compareValue >= 30) {
            preference.putInt(
                context,
                "pref_rate_done",
                3
            )
            return true
        }

        return false
    }

    /**
     * Only the first call stores anything; once a date exists, later calls return early, so the
     * interval always counts from the first recording.
     */
    fun recordRateDate() {
        val preference = PreferenceStore.impl
        val prevDate =
            preference.getString(context, "pref_rate_date", "") ?: ""

        if (prevDate.isNotEmpty()) {
            return
        }

        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val today = dateFormat.format(Date())

        // Date and state are written in one editor batch and committed together by apply().
        preference.edit(context).apply {
            putString(
                "pref_rate_date",
                today
            )
            putInt(
                "pref_rate_done",
                1
            )
            apply()
        }
    }

    fun showRateDialog() {
        val builder =
            AlertDialogBuilder(context, R.style.rate_dialog_theme)
        builder.setMessage(R.string.rate_dialog_message)
        builder.setTitle(R.string.rate_dialog_title)

        // 다시보지 않기
        val chckDontShowAgain = CheckBox(context).apply {
            text = context.getString(
                R.string.rate_dont_show_again
            )
            setButtonDrawable(R.drawable.rate_checkbox_button)
            setPadding(context.resources.getDimensionPixelOffset(R.dimen.rate_checkbox_padding_start), 0, 0, 0)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.rate_checkbox_text_color
                )
            )
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    PreferenceStore.impl.putInt(
                        context,
                        "pref_rate_done",
                        3
                    )
                } else {
                    PreferenceStore.impl.putInt(
                        context,
                        "pref_rate_done",
                        0
                    )
                }
            }
        }

        // The checkbox is wrapped in a FrameLayout so that the margins from the dimension
        // resources apply inside the dialog's custom view area.
        val layout = FrameLayout(context).apply {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin =
                context.resources.getDimensionPixelOffset(R.dimen.rate_checkbox_margin_left)
            params.topMargin =
                context.resources.getDimensionPixelOffset(R.dimen.rate_checkbox_margin_top)
            chckDontShowAgain.layoutParams = params
            addView(chckDontShowAgain)
        }
        builder.setView(layout)

        builder.setPositiveButton(
            context.getString(R.string.rate_dialog_positive),
            positiveListener
        )

        builder.setNegativeButton(
            R.string.rate_dialog_negative,
            negativeListener
        )
        // Back presses and outside touches do not close the dialog; only the two buttons do.
        builder.setCancelable(false)
        dialog = builder.show()
    }

    /**
     * These listener properties are set during construction, so they already exist whenever
     * showRateDialog passes them to the builder.
     */
    private val positiveListener = DialogInterface.OnClickListener { dialog, which ->
        val deviceInfo = DeviceInfo()
        deviceInfo.openUrlOrStore(
            context,
            context.getString(R.string.rate_store_url)
        )
        // Rating ends the prompts for good, whatever the checkbox state was.
        PreferenceStore.impl.putInt(
            context,
            "pref_rate_done",
            3
        )
    }

    /**
     * Only closes the dialog and leaves "pref_rate_done" as the check or the checkbox last set it.
     */
    private val negativeListener = DialogInterface.OnClickListener { dialog, which ->
        this.dialog?.dismiss()
    }

}
