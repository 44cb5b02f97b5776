/*
 * Email entry view that, once inflated, hides its error row, focuses the field and asks the
 * keyboard to show. Each text change is checked against Patterns.EMAIL_ADDRESS and the result goes
 * to onTextEmailChanged, while Done or unspecified IME actions call onTextDone. Callers read the
 * text with getEmailAddress and preset it with setEmail, setFixEmail or clearEmail.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import android.annotation.SuppressLint
import com.telsarix.v3mobilesecurity.view.common.TextChangedWatcher
import app.ui.binding.IxroLixMailEditBinding

class IxroLixMailScreenEditView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        binding = IxroLixMailEditBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )


        binding.errorView.visibility = View.GONE
        binding.emailEditText.addTextChangedListener(
            TextChangedWatcher(
                onChanged = { text, _, _, _ ->
                    onEmailTextChanged(text)
                }
            )
        )
        binding.emailEditText.requestFocus()
        binding.emailEditText.setOnEditorActionListener { _, actionId, _ ->
            onEditorAction(actionId)
        }

        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binding.emailEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The error row shows only for non-empty invalid text: "abc" shows it and reports false, an
     * empty field hides it yet still reports false, and a matching address hides it and reports
     * true.
     */
    private fun onEmailTextChanged(sequence: CharSequence?) {
        val isEmailValid = Patterns.EMAIL_ADDRESS.matcher(sequence ?: "").matches()
        val isEmpty = sequence.isNullOrEmpty()
        binding.errorView.visibility = if (!isEmailValid && !isEmpty) View.VISIBLE else View.GONE
        onTextEmailChanged(isEmailValid)
    }

    private fun onEditorAction(actionId: Int): Boolean {
        // Returning true marks the action consumed; any other action returns false and gets the
        // editor's default handling.
        return if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            onTextDone()
            true
        } else {
            false
        }
    }

    var onTextEmailChanged: ((Boolean) -> Unit) = { }
    var onTextDone: (() -> Unit) = { }

    private var binding: IxroLixMailEditBinding

    /**
     * Returns the text as typed, with no validation or trimming.
     */
    fun getEmailAddress(): String {
        return binding.emailEditText.text.toString()
    }

    @SuppressLint("SetTextI18n")
    fun clearEmail() {
        binding.emailEditText.setText("")
        binding.errorView.visibility = View.GONE
    }

    fun showError() {
        binding.errorView.visibility = View.VISIBLE
    }

    fun setEmail(email: String) {
        binding.emailEditText.setText(email)
        binding.errorView.visibility = View.GONE
    }

    /**
     * Unlike setEmail, disables the field so it can't be edited and leaves the error row as it is.
     */
    fun setFixEmail(email: String) {
        binding.emailEditText.setText(email)
        binding.emailEditText.isEnabled = false
    }
}
