/*
 * Lets the user pick a date range and start a photo scan from this screen, then move to the result
 * list once the scan hands back its groups. The two date labels open Material date pickers that
 * write into the shared cleanerData start and end values, and observers on those values refresh
 * the labels. A picked range where the end value falls before the start value triggers a warning
 * that collapses the range and reopens the same picker. Two scan buttons share one click throttle
 * and hand off to a progress dialog, whose stop request goes through a confirmation dialog.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.ui.binding.CleanResultBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.dialog.CleanerProgressDialog
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.concurrent.TimeUnit

@TrackedScreen(name = "08_12_00 CLEANER_PHOTO")
class CleanerImageFragment : CleanerFragment() {
    private lateinit var binding: CleanResultBinding
    private var confirmDialog: AlertDialog? = null
    /**
     * Shared by both scan buttons, so a tap on either blocks the other for a second; the initial
     * -1 lets the first tap through.
     */
    private var lastClickTime = -1L
    private var scanDialog: CleanerProgressDialog? = null

    /**
     * True when the range is inverted, that is, the endDate value is earlier than the startDate
     * value.
     */
    private fun isStartBeforeEnd(): Boolean =
        cleanerData.endDate.value!! < cleanerData.startDate.value!!

    /**
     * Formatting and re-parsing drops any time fields the dateFormat pattern does not hold; with a
     * date-only pattern, 14:30 on a day becomes 00:00 that day. A failed parse falls back to the
     * current time.
     */
    private fun toStartOfDay(time: Long): Long {
        val formattedDate = cleanerData.dateFormat.format(time)
        return cleanerData.dateFormat.parse(formattedDate)?.time ?: System.currentTimeMillis()
    }

    private fun showDatePicker(
        initialSelection: Long,
        onDateSelected: (Long) -> Unit
    ) {
        // DateValidatorPointBackward.now() disables future days, so the picker only offers dates
        // up to today.
        val picker = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setValidator(DateValidatorPointBackward.now())
                    .build()
            )
            .setSelection(initialSelection)
            .build()

        picker.show(childFragmentManager, "DATE_PICKER")
        picker.addOnPositiveButtonClickListener { selection ->
            onDateSelected(selection)
        }
    }

    private fun showStartDatePicker() {
        // Opened from currentDateText and seeded with endDate; with a date-only format, a pick on
        // a given day stores 00:00 plus one day minus 1 ms, which is 23:59:59.999 of that day.
        showDatePicker(cleanerData.endDate.value!!) { selectedTime ->
            val startOfDay = toStartOfDay(selectedTime)
            // Last millisecond of the selected day
            cleanerData.endDate.value = startOfDay + TimeUnit.DAYS.toMillis(1) - 1
            if (isStartBeforeEnd()) {
                showRangeWarning {
                    showStartDatePicker()
                }
            }
        }
    }

    private fun showEndDatePicker() {
        // Opened from previousDateText and seeded with startDate; unlike the other picker, the
        // picker's selection is stored unchanged.
        showDatePicker(cleanerData.startDate.value!!) { selectedTime ->
            cleanerData.startDate.value = selectedTime
            if (isStartBeforeEnd()) {
                showRangeWarning {
                    showEndDatePicker()
                }
            }
        }
    }

    private fun showRangeWarning(onConfirmed: () -> Unit) {
        DialogHelper().showInfoDialog(
            context,
            getString(R.string.cleaner_date_range_title),
            getString(R.string.cleaner_date_range_message),
            getString(R.string.dialog_confirm)
        ) {
            // The confirm callback hides the view it is given, then sets startDate equal to
            // endDate so the range is no longer inverted before the picker reopens.
            it.visibility = View.GONE
            cleanerData.startDate.value = cleanerData.endDate.value
            onConfirmed()
        }
    }

    /**
     * startDate is passed in the parameter slot named endTime and endDate in the slot named
     * startTime. Each call replaces scanDialog, which the stop dialog and onDestroyView act on.
     */
    private fun startScan(scanType: Int) {
        val endTime = cleanerData.startDate.value!!
        val startTime = cleanerData.endDate.value!!
        scanDialog = CleanerProgressDialog(
            context,
            scanType,
            endTime,
            startTime,
            {
                // The first callback stores its argument with setGroups, closes any open stop
                // prompt and navigates to the list for the same scanType.
                cleanerData.setGroups(it)
                confirmDialog?.dismiss()
                val navDirections = CleanerImageFragmentDirections.actionToCleanerImageList(scanType)
                findNavController()?.navigateSafely(navDirections)
            },
            {
                showConfirmDialog(context!!)
            }
        )
    }

    private fun showConfirmDialog(context: Context) {
        // Dismissing the previous dialog first keeps at most one stop prompt open.
        confirmDialog?.dismiss()
        confirmDialog = MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
            .setCancelable(true)
            .setTitle(context.getString(R.string.cleaner_stop_title))
            .setMessage(context.getString(R.string.cleaner_stop_message))
            .setNegativeButton(R.string.dialog_cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(context.getString(R.string.cleaner_stop_confirm)) { dialog, _ ->
                dialog.dismiss()
                // Confirming stop asks the progress dialog to stop cleaning and then closes it.
                scanDialog?.stopCleaning()
                scanDialog?.dismiss()
            }
            .create().also { it.show() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return CleanResultBinding.inflate(inflater, container, false).also { viewBinding ->
            binding = viewBinding
            binding.similarLayout.setOnClickListener {
                // Ignore repeated clicks within one second
                if (System.currentTimeMillis() < lastClickTime + 1000) {
                    return@setOnClickListener
                }
                lastClickTime = System.currentTimeMillis()
                // The similar-photo scan uses the current sort order type, while the duplicate
                // scan below always passes 0.
                startScan(cleanerData.sortOrder.type)
            }
            binding.duplicateLayout.setOnClickListener {
                if (System.currentTimeMillis() < lastClickTime + 1000) {
                    return@setOnClickListener
                }
                lastClickTime = System.currentTimeMillis()
                startScan(0)
            }
            binding.previousDateText.setOnClickListener {
                showEndDatePicker()
            }
            binding.currentDateText.setOnClickListener {
                showStartDatePicker()
            }
            // Observers tied to viewLifecycleOwner stop with the view; null values leave the label
            // text unchanged.
            cleanerData.startDate.observe(viewLifecycleOwner) {
                it?.let {
                    binding.previousDateText.text = cleanerData.dateFormat.format(it)
                }
            }
            cleanerData.endDate.observe(viewLifecycleOwner) {
                it?.let {
                    binding.currentDateText.text = cleanerData.dateFormat.format(it)
                }
            }
        }.root
    }

    override fun onDestroyView() {
        // Closes both dialogs so they do not stay on screen after the view is gone.
        scanDialog?.dismiss()
        confirmDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created: it records the preference flag and clears any
        // earlier selection in cleanerData.
        PreferenceStore.putBoolean(context, "is_enter_similar_image", true)
        cleanerData.clearSelection()
    }
}
