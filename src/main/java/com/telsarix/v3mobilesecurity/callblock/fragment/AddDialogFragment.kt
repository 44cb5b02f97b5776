/*
 * Shows a dialog that collects a phone number to block and hands it to the hosting
 * CallBlockActivity. The navigation argument paramType picks the title and hint: 0 selects the
 * first pair and any other value the second. It also sets how many characters enable the confirm
 * button. The confirm button, the keyboard Done action and the Enter key all launch
 * saveBlockedNumber in this fragment's coroutine scope, which runs on the main dispatcher under a
 * Job made in onCreateView. A blank entry clears the field and keeps the dialog open; otherwise
 * the number is passed on without separators and the dialog closes.
 */
package com.telsarix.v3mobilesecurity.callblock.fragment

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.callblock.CallBlockActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class AddDialogFragment : DialogFragment(), CoroutineScope, View.OnClickListener {
    /**
     * Assigned in onCreateView and read by coroutineContext, so launching a coroutine before the
     * view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var job: Job
    /**
     * Read lazily from the fragment's arguments; paramType is 0 when the caller passed none.
     */
    private val args by navArgs<AddDialogFragmentArgs>()

    /**
     * Built again on every read, so coroutines use whichever Job onCreateView created last and run
     * on the main thread.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A fresh Job each time the view is created, so a recreated view gets its own parent job.
        job = Job()
        return inflater.inflate(R.layout.layoutAddDialog, container, false).apply {
            // Clips the content to the view's outline, for example a rounded background.
            clipToOutline = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textTitle: TextView = view.findViewById(R.id.textTitle)
        val edtNumber: EditText = view.findViewById(R.id.editNumber)
        val buttonConfirm: Button = view.findViewById(R.id.buttonConfirm)
        val buttonCancel: Button = view.findViewById(R.id.buttonCancel)

        if (args.paramType == 0) {
            textTitle.text = getString(R.string.titleFirst)
            edtNumber.hint = getString(R.string.hintFirst)
        } else {
            textTitle.text = getString(R.string.titleSecond)
            edtNumber.hint = getString(R.string.hintSecond)
        }
        edtNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // The confirm button needs at least one character for type 0, two otherwise
            override fun afterTextChanged(editable: Editable?) {
                if (args.paramType == 0) {
                    // For type 0, typing "5" enables confirm; the other branch needs at least
                    // "55".
                    buttonConfirm.isEnabled = (editable?.length ?: 0) > 0
                } else {
                    buttonConfirm.isEnabled = (editable?.length ?: 0) > 1
                }
            }
        })
        // Returning true consumes the Done or Enter event; any other action falls through to the
        // default handling.
        edtNumber.setOnEditorActionListener(
            TextView.OnEditorActionListener { textView, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER)
                ) {
                    launch { saveBlockedNumber() }
                    true
                } else {
                    false
                }
            }
        )
        buttonConfirm.setOnClickListener(this)
        buttonCancel.setOnClickListener(this)
    }

    // Hands the entered number, without separators, to the activity; a blank entry is cleared instead
    private suspend fun saveBlockedNumber() {
        // Reads and writes views, so it is kept on the main thread whatever the caller's context.
        withContext(Dispatchers.Main) {
            val edtNumber = view?.findViewById<EditText>(R.id.editNumber)
            val number = edtNumber?.text?.toString()?.trim()
            // Whitespace-only input trims to empty, so the field is cleared and the dialog stays
            // open.
            if (number.isNullOrEmpty()) {
                edtNumber?.setText(null)
            } else {
                // For example, "555-123 4567" becomes "5551234567".
                val numberWithoutSeparators = PhoneNumberUtils.stripSeparators(number)
                (requireActivity() as CallBlockActivity).setBlockedNumber(numberWithoutSeparators)
                dismiss()
            }
        }
    }

    /**
     * Shared by both buttons and dispatched by view id; a click from any other view does nothing.
     */
    override fun onClick(view: View?) {
        view?.apply {
            if (id == R.id.buttonConfirm) {
                launch { saveBlockedNumber() }
            } else if (id == R.id.buttonCancel) {
                dismiss()
            }
        }
    }
}
