/*
 * Shows a dialog for picking the do-not-disturb schedule's start and end times, with two tabs that
 * switch which of two time pickers is visible. onCreate loads the stored "H:M" pair from
 * DoNotDisturbManager into one shared `times` list and seeds both pickers from it. Each picker
 * change rewrites one slot of that list and redraws the range text. Only the save button writes
 * the list back, calls the optional callback and dismisses; cancel dismisses without writing, so
 * picker edits are dropped.
 */
package com.telsarix.v3mobilesecurity.donotdisturb

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.TimePicker
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import com.google.android.material.tabs.TabLayout

class TimeRangeDialog(context: Context) : BaseDialog(context, R.style.dialogTheme) {

    /**
     * Optional: onSaveClicked checks isInitialized before calling it, so the dialog works even if
     * setSaveCallback was never called.
     */
    lateinit var callback: SaveCallback

    /**
     * 시간 변경시 지정된 포멧에 맞춰서 A시 B분 ~ C시 D분으로 표시 변경
     */
    private fun onStartTimeChanged(times: ArrayList<String>, dialog: TimeRangeDialog,
                                   format: String, timePicker: TimePicker?, hour: Int, minute: Int) {
        // Minutes are stored without padding, so 7:05 becomes "7:5"; DndTimeFormatter parses each
        // part with toInt, so this still formats as hour 7, minute 5.
        times[0] = "$hour:$minute"
        val text = String.format(format,
            DndTimeFormatter.formatTime(context, times[0]),
            DndTimeFormatter.formatTime(context, times[1])
        )
        dialog.findViewById<TextView>(R.id.timeRangeText).text = text
    }

    /**
     * 시간 변경시 지정된 포멧에 맞춰서 A시 B분 ~ C시 D분으로 표시 변경
     */
    private fun onEndTimeChanged(times: ArrayList<String>, dialog: TimeRangeDialog,
                                 format: String, timePicker: TimePicker?, hour: Int, minute: Int) {
        // Only slot 1 changes and slot 0 keeps the current start, so the text always shows both
        // ends of the range.
        times[1] = "$hour:$minute"
        val text = String.format(format,
            DndTimeFormatter.formatTime(context, times[0]),
            DndTimeFormatter.formatTime(context, times[1]))
        dialog.findViewById<TextView>(R.id.timeRangeText).text = text
    }

    /**
     * "취소" 클릭시, 팝업을 닫아준다.
     */
    private fun onCancelClicked(dialog: TimeRangeDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * "저장" 클릭시, 선택된 시간을 저장하고, 팝업을 닫아준다.
     */
    private fun onSaveClicked(dialog: TimeRangeDialog, times: ArrayList<String>, view: View) {
        // Writes both entries from the shared list, including one whose tab was never opened,
        // which then keeps its stored value.
        DoNotDisturbManager.getInstance().setScheduleTimes(context,times[0],times[1])
        if(this::callback.isInitialized)
            callback.onSettingsSaved()
        dialog.dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timeRangeDialogLayout)

        val dialog = this
        // 코너 처리
        findViewById<View>(R.id.dialogContainer).clipToOutline = true

        // 시간 선택 지정된 포멧.
        val format = context.getString(R.string.timeRangeFormat)

        // 탭 선택
        findViewById<TabLayout>(R.id.timeTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 shows only the start picker and 1 shows only the end picker; any
                // other position leaves visibility unchanged.
                when (tab.position) {
                    0 -> {
                        // 시작시간
                        dialog.findViewById<TimePicker>(R.id.startTimePicker).visibility = View.VISIBLE
                        dialog.findViewById<TimePicker>(R.id.endTimePicker).visibility = View.GONE
                    }
                    1 -> {
                        // 종료시간
                        dialog.findViewById<TimePicker>(R.id.startTimePicker).visibility = View.GONE
                        dialog.findViewById<TimePicker>(R.id.endTimePicker).visibility = View.VISIBLE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })



        // timePicker 에 설정된 시간을 적용
        val times = DoNotDisturbManager.getInstance().getScheduleTimes(context)
        // The first text is built from the stored values, before any picker listener is attached.
        findViewById<TextView>(R.id.timeRangeText).text = String.format(format,
            DndTimeFormatter.formatTime(context,times[0]),
            DndTimeFormatter.formatTime(context, times[1])
        )
        // 시작시간 세팅
        val startTimePicker = findViewById<TimePicker>(R.id.startTimePicker)
        val start = times[0].split(":")
        // These assignments run before setOnTimeChangedListener, so seeding the picker does not
        // call onStartTimeChanged.
        startTimePicker.hour = start[0].toInt()
        startTimePicker.minute = start[1].toInt()
        // The lambda captures the same `times` list that the save button passes on, which is how
        // picker edits reach onSaveClicked.
        startTimePicker.setOnTimeChangedListener {
                timePicker, hour, minute -> onStartTimeChanged(times,dialog,format, timePicker,hour,minute)
        }

        // 종료시간 세팅
        val endTimePicker = findViewById<TimePicker>(R.id.endTimePicker)
        val end = times[1].split(":")
        endTimePicker.hour = end[0].toInt()
        endTimePicker.minute = end[1].toInt()
        endTimePicker.setOnTimeChangedListener {
                timePicker, hour, minute ->  onEndTimeChanged(times,dialog,format, timePicker,hour,minute)
        }

        // "취소" 버튼 바인드
        // 팝업을 닫는다.
        findViewById<Button>(R.id.cancelButton).setOnClickListener {
            // Nothing is written here, so changes made in the pickers are lost.
            onCancelClicked(dialog,it)
        }

        // "저장" 버튼 설정
        findViewById<Button>(R.id.saveButton).setOnClickListener {
            onSaveClicked(dialog,times,it)
        }
    }

    interface SaveCallback {
        fun onSettingsSaved()
    }
    /**
     * Assigns the lateinit field; it must be called before save is clicked for onSettingsSaved to
     * run.
     */
    fun setSaveCallback(callback: SaveCallback) {
        this.callback = callback
    }
}
