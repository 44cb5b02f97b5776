/*
 * Shows a bottom sheet after a call that lets the user close it, add the caller to contacts, or
 * report the number under one of nine reasons. show builds the view, routes every button to
 * onClick, and opens the sheet as an overlay window that closes itself after five seconds. The
 * class is its own coroutine scope, tied to a Job that show creates and dismissal cancels. show
 * must run first because it sets the lateinit fields.
 */
package com.telsarix.v3mobilesecurity.callblock.dialog

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model2.CallBlockModel
import kotlin.coroutines.CoroutineContext

/**
 *  발신번호 차단 화면
 */
class CallBlockReportDialog(val context: Context, val number: String) :
    CoroutineScope,
    View.OnClickListener {
    /**
     * A new job is created on each show. Both dismissal and animateEnding cancel it, which stops
     * the auto-close timer and any report check still waiting.
     */
    private lateinit var job: Job
    private lateinit var itemView: View
    private lateinit var endingDialog: BottomSheetDialog
    /**
     * Holds the measured height of the selection layout, which the layout listener fills in.
     */
    private var dialogHeight = 0

    fun show() {
        job = Job()
        // 차단 신고 선택 화면
        itemView = LayoutInflater.from(context).inflate(R.layout.dialog_call_ending, null)

        // 발신번호 표시
        itemView.findViewById<TextView>(R.id.tv_phone_number).text = number

        // 아이템의 버튼에 click listen 설정
        val buttons = arrayOf(R.id.btn_close, R.id.btn_cancel, R.id.btn_add_contact, R.id.btn_report)
        buttons.forEach {
            itemView.findViewById<View>(it).setOnClickListener(this)
        }

        // 토글 버튼에 click listen 설정
        val toggleButtons = arrayOf(
            R.id.toggle_reason_1, R.id.toggle_reason_2, R.id.toggle_reason_3,
            R.id.toggle_reason_4, R.id.toggle_reason_5, R.id.toggle_reason_6,
            R.id.toggle_reason_7, R.id.toggle_reason_8, R.id.toggle_reason_9
        )
        toggleButtons.forEach {
            itemView.findViewById<View>(it).setOnClickListener(this)
        }

        // The selection layout has no measured size until its first layout, so the peek height is
        // set here. The listener removes itself so it runs only once. endingDialog is assigned
        // below before the sheet is shown, so it is ready when this fires.
        itemView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val selectionLayout = itemView.findViewById<ConstraintLayout>(R.id.layout_selection)
                dialogHeight = selectionLayout.measuredHeight
                endingDialog.behavior.setPeekHeight(dialogHeight, true)
            }
        })

        endingDialog = BottomSheetDialog(context)
        endingDialog.setContentView(itemView)
        endingDialog.setCanceledOnTouchOutside(true)

        endingDialog.behavior.setPeekHeight(dialogHeight, true)
        endingDialog.setOnDismissListener {
            job.cancel()
        }

        // Picks the window type by API level: below 25 uses TYPE_TOAST, 25 uses TYPE_PHONE, and 26
        // or later uses TYPE_APPLICATION_OVERLAY.
        val osVersion = android.os.Build.VERSION.SDK_INT
        if (osVersion < 25) {
            endingDialog.window?.setType(WindowManager.LayoutParams.TYPE_TOAST)
        } else if (osVersion < 26) {
            endingDialog.window?.setType(WindowManager.LayoutParams.TYPE_PHONE)
        } else {
            endingDialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        }

        endingDialog.setOnShowListener {
            launch {
                delay(5000)
                endingDialog.dismiss()
            }
        }

        endingDialog.show()
    }

    /**
     * This is computed on each access, so every launch runs on the main thread under the current
     * job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private suspend fun animateEnding() {
        withContext(Dispatchers.Main) {
            // Cancelling stops the auto-close timer, so the ending layout stays visible. The lines
            // below have no suspension point and still run, but any later launch in this scope
            // starts nothing.
            job.cancel()
            itemView.findViewById<ConstraintLayout>(R.id.layout_selection).visibility = View.INVISIBLE
            val endingLayout = itemView.findViewById<ConstraintLayout>(R.id.layout_ending)
            endingLayout.visibility = View.VISIBLE
            endingDialog.behavior.setPeekHeight(endingLayout.measuredHeight, true)
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.btn_close, R.id.btn_cancel -> {
                    // X 버튼, 취소
                    endingDialog.dismiss()
                }

                R.id.btn_add_contact -> {
                    // 주소록 추가
                    endingDialog.dismiss()
                    addToContacts()
                }

                R.id.btn_report -> {
                    launch {
                        val countEntries = withContext(Dispatchers.IO) {
                            ReportDbHandler().countCallBlocks()
                        }
                        // The count is read on IO and compared on main. With 299 saved records the
                        // ending layout is shown; with 300 or more only the limit toast appears.
                        if (countEntries < 300) {
                            animateEnding()
                        } else {
                            Toast.makeText(context, R.string.call_block_report_limit, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                R.id.toggle_reason_1, R.id.toggle_reason_2, R.id.toggle_reason_3,
                R.id.toggle_reason_4, R.id.toggle_reason_5, R.id.toggle_reason_6,
                R.id.toggle_reason_7, R.id.toggle_reason_8, R.id.toggle_reason_9 -> {
                    endingDialog.dismiss()
                    // Each toggle's tag holds its reason index as text. A toggle with no tag gives
                    // null, and submitReason returns without saving.
                    submitReason((it.tag as String?)?.toInt())
                }
            }
        }
    }

    private fun submitReason(reason: Int?) {
        reason ?: return
        // reason indexes this array directly, so tag values must lie within its bounds.
        val categoryList = context.resources.getStringArray(R.array.call_block_categories)
        val callBlockInfo = CallBlockModel().apply {
            setPhoneNumber(number)
            setCategory(reason)
        }
        // 신고 내역 저장
        CoroutineScope(Dispatchers.IO).launch {
            ReportDbHandler().insertUsageRecord(callBlockInfo)
        }
        Toast.makeText(context, context.getString(R.string.call_block_reported, number, categoryList[reason]), Toast.LENGTH_SHORT).show()
    }

    private fun addToContacts() {
        val intent = Intent(Intent.ACTION_INSERT).apply {
            type = ContactsContract.Contacts.CONTENT_TYPE
            putExtra(ContactsContract.Intents.Insert.PHONE, number)
            // Starting an activity from a context that is not an Activity requires a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
