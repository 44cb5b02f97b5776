/*
 * A dialog view for editing a start to end time range with one TimePicker. The four hour and
 * minute fields load from SecureScreenSettings at construction and collect picker edits for
 * whichever end is selected; OK writes both times back to prefs and calls onTimeSettingCallback,
 * while cancel only hides the view. Button and picker listeners are attached each time the view is
 * made visible, which also loads the selected time into the picker.
 */
package com.telsarix.v3mobilesecurity.renbero.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintLayout
import app.renbero.prefs.SecureScreenSettings
import app.ui.binding.TimePickerDialogBinding
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.util.Locale

class SecureScreenTimeDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = TimePickerDialogBinding.inflate(LayoutInflater.from(context), this, true)
    private val prefs = SecureScreenSettings(context)
    /**
     * Chooses which pair of fields picker changes write to; it starts on the start time.
     */
    private var isStartTimeSelected = true
    private var startHour: Int
    private var startMinute: Int
    private var endHour: Int
    private var endMinute: Int

    init {
        val start = prefs.autoStartTime
        val end = prefs.autoEndTime
        startHour = start.hour
        startMinute = start.minute
        endHour = end.hour
        endMinute = end.minute
    }

    /**
     * Builds "H:m" text, parses it as 24-hour time and reformats it with an AM/PM marker, e.g. 21
     * and 5 give "PM 09:05" in an English locale; if parsing fails the unformatted text is
     * returned.
     */
    private fun formatTime(hour: Int, minute: Int): String {
        var result = "$hour:$minute"
        val format1 = SimpleDateFormat("HH:mm", Locale.getDefault())
        val format2 = SimpleDateFormat("a hh:mm", Locale.getDefault())
        try {
            result = format1.parse(result)?.let { format2.format(it) } ?: result
        } catch (_: Exception) {}
        return result
    }

    var onTimeSettingCallback: () -> Unit = ::ignoreCallback
    private fun ignoreCallback() {}
    private fun selectStartTime() {
        isStartTimeSelected = true
        binding.startButton.isChecked = true
        binding.endButton.isChecked = false
        setPickerTime(startHour, startMinute)
    }
    // The minute is passed in before the hour is set, as setting the hour reports the picker's
    // old minute back into the stored one.
    private fun setPickerTime(hour: Int, minute: Int) {
        binding.timePicker.hour = hour
        binding.timePicker.minute = minute
    }
    private fun selectEndTime() {
        isStartTimeSelected = false
        binding.startButton.isChecked = false
        binding.endButton.isChecked = true
        setPickerTime(endHour, endMinute)
    }
    private fun confirmTime() {
        visibility = GONE
        // Prefs are written only here; after a cancel the edited fields stay in memory and
        // reappear the next time the dialog is shown.
        prefs.autoStartTime = LocalTime.of(startHour, startMinute)
        prefs.autoEndTime = LocalTime.of(endHour, endMinute)
        onTimeSettingCallback()
    }
    private fun cancelTime() {
        visibility = GONE
    }
    private fun onTimeChanged(@Suppress("UNUSED_PARAMETER") timePicker: TimePicker, hour: Int, minute: Int) {
        if (isStartTimeSelected) {
            startHour = hour
            startMinute = minute
        } else {
            endHour = hour
            endMinute = minute
        }
        // The label always shows both ends of the range, not just the one being edited.
        binding.timeText.text = timeString
    }

    val timeString: String
        get() {
            return "${formatTime(startHour, startMinute)} ~ ${formatTime(endHour, endMinute)}"
        }

    /**
     * Hiding through confirm or cancel also runs this override, but only VISIBLE rebinds the
     * listeners.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            binding.startButton.setOnClickListener {
                selectStartTime()
            }
            binding.endButton.setOnClickListener {
                selectEndTime()
            }
            binding.okButton.setOnClickListener {
                confirmTime()
            }
            binding.cancelButton.setOnClickListener {
                cancelTime()
            }
            binding.timePicker.setOnTimeChangedListener { timePicker, hour, minute ->
                onTimeChanged(timePicker, hour, minute)
            }
            // Changing the picker can fire the listener attached just above, which writes the
            // values back into the selected fields and refreshes timeText.
            if (isStartTimeSelected) {
                setPickerTime(startHour, startMinute)
            } else {
                setPickerTime(endHour, endMinute)
            }
        }
    }
}
