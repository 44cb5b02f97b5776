/*
 * Shows the email-verification step with a code field, a countdown and resend and change-email
 * buttons, and forwards user actions to callbacks the host sets. startCountdown switches to Sent
 * and then checks updateCountdown on the main thread about every 100 ms. When the remaining time
 * drops below zero, it switches to Timeout. setMode sets the visibility and enabled state of each
 * child from the given Mode. startTime and timerJob are shared by the countdown methods and
 * onDetachedFromWindow, which cancels the loop.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.view

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.TextChangedWatcher
import app.ui.binding.EmailVerifyBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import android.annotation.SuppressLint

class IxroLixMailScreenVerifyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class Mode {
        Sent,
        Registering,
        Timeout,
        InvalidCode
    }

    private val binding = EmailVerifyBinding.inflateWithParent(LayoutInflater.from(context), this, true)

    var onTextVerifyChanged: (Boolean) -> Unit = {}
    var onChangeEmailButton: () -> Unit = {}
    var onResendButton: () -> Unit = {}
    var onTextDone: () -> Unit = {}

    /**
     * Stays -1 until startCountdown records the wall-clock start in milliseconds, which
     * updateCountdown measures from.
     */
    private var startTime = -1L
    private var timerJob: Job? = null

    init {
        val mailChangeButtonText = SpannableString(context.resources.getString(R.string.ixroLixChangeMail))
        // The span runs from 0 to the string length, so the whole label is underlined.
        mailChangeButtonText.setSpan(UnderlineSpan(), 0, mailChangeButtonText.length, 0)

        binding.mailChangeButton.text = mailChangeButtonText
        binding.mailChangeButton.setOnClickListener { onChangeEmailClicked() }
        binding.resendButton.setOnClickListener { onResendClicked() }
        with(binding.verifyEditText) {
            addTextChangedListener(
                TextChangedWatcher(onChanged = { text, _, _, _ -> onTextChanged(text) })
            )
            setOnEditorActionListener { v, actionId, evt -> onEditorAction(v, actionId, evt) }
        }
    }

    private fun onEditorAction(v: TextView, actionId: Int, evt: KeyEvent?): Boolean {
        // UNSPECIFIED is accepted as well as DONE, so keyboards that send no specific action still
        // trigger onTextDone; returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            onTextDone()
            return true
        }
        return false
    }

    private fun onTextChanged(text: CharSequence?) {
        binding.wrongText.visibility = GONE
        // Reports true for any non-empty text, so the host can react as soon as one character is
        // typed.
        onTextVerifyChanged(text.isNullOrEmpty().not())
    }

    private fun onChangeEmailClicked() {
        onChangeEmailButton()
    }

    private fun onResendClicked() {
        // Disabled at once to block repeated taps; only setMode(Timeout) enables it again.
        binding.resendButton.isEnabled = false
        onResendButton()
    }

    fun getVerifyCode() = binding.verifyEditText.text.toString()

    override fun onDetachedFromWindow() {
        timerJob?.cancel()
        super.onDetachedFromWindow()
    }

    fun hideChangeEmailButton() {
        binding.mailChangeButton.visibility = GONE
    }

    @SuppressLint("SetTextI18n")
    fun setMailAddressText(mail: String) {
        binding.mailAddress.text = "($mail)"
    }

    fun setMode(mode: Mode) {
        binding.idleText.visibility = if (mode == Mode.Sent) VISIBLE else GONE
        binding.runningText.visibility = if (mode == Mode.Registering) VISIBLE else GONE
        binding.runningProgress.visibility = if (mode == Mode.Registering) VISIBLE else GONE
        // The countdown text is visible in every mode except Timeout, where the resend button
        // takes its place.
        binding.timeoutText.visibility = if (mode == Mode.Timeout) GONE else VISIBLE
        binding.resendButton.visibility = if (mode == Mode.Timeout) VISIBLE else GONE
        binding.resendButton.isEnabled = mode == Mode.Timeout
        binding.wrongText.visibility = if (mode == Mode.InvalidCode || mode == Mode.Timeout) VISIBLE else GONE
        // The one text view shows the timeout message in Timeout and the invalid-code message in
        // InvalidCode; it is hidden for Sent and Registering.
        binding.wrongText.setText(if (mode == Mode.Timeout) R.string.ixroLixVerifyTimeout else R.string.ixroLixVerifyInvalidCode)
        // Input is locked while registering or after timeout; in the other modes the field takes
        // focus and the soft keyboard is requested.
        binding.verifyEditText.isEnabled = mode != Mode.Timeout && mode != Mode.Registering
        if (binding.verifyEditText.isEnabled) {
            binding.verifyEditText.requestFocus()
            ((context?.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager).showSoftInput(
                binding.verifyEditText,
                InputMethodManager.SHOW_IMPLICIT
            )
        }
    }

    fun focusVerifyCode() {
        binding.verifyEditText.requestFocus()
    }

    fun startCountdown(timeoutSeconds: Long) {
        setMode(Mode.Sent)
        startTime = System.currentTimeMillis()
        timerJob = CoroutineScope(Dispatchers.Main).launch {
            while (updateCountdown(timeoutSeconds)) {
                delay(100)
                yield()
            }
            setMode(Mode.Timeout)
        }
    }

    @SuppressLint("DefaultLocale")
    private fun updateCountdown(maxSec: Long): Boolean {
        val curremtSec = System.currentTimeMillis()
        // Elapsed time is truncated to whole seconds: for maxSec 180 and 65,400 ms elapsed, 180 -
        // 65 = 115, shown as 01:55.
        val remain = (maxSec - (curremtSec - startTime) / 1000).toInt()
        val str = if (remain >= 0) { // if (remain < 0) 부분 덕분에 마지막 업데이트가 되고, 타이머가 자동종료 됨.
            "%02d:%02d".format(remain / 60, remain % 60)
        } else {
            "00:00"
        }
        binding.timeoutText.text = str
        // Returning false ends the loop in startCountdown, but only after "00:00" has been
        // written.
        return remain >= 0
    }
}
