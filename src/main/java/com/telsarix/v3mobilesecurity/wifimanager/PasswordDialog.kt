/*
 * Shows a password prompt for one Wi-Fi network and passes the typed text to a callback. Call
 * setListener before the user can tap connect, because the click handler reads the lateinit
 * listener. showForNetwork loads the layout into a separate inner BaseDialog, makes it full width
 * and wires the buttons. PasswordTextWatcher keeps the connect button's enabled state and colour
 * in step with the input.
 */
package com.telsarix.v3mobilesecurity.wifimanager

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

/**
 * 와이파이 비밀번호 입력 다이얼로그
 */
class PasswordDialog(context: Context) : BaseDialog(context) {

    interface PasswordListener {
        fun onPasswordEntered(password: String)
    }

    class PasswordListenerAdapter(
        private val callback: (String) -> Unit
    ) : PasswordListener {
        override fun onPasswordEntered(password: String) {
            callback(password)
        }
    }

    /**
     * Tapping connect before setListener has run throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: PasswordListener
    /**
     * The layout, sizing and show() all go to this inner dialog, not to this PasswordDialog
     * instance, which only supplies the context for colour lookups.
     */
    private val dialog: BaseDialog = BaseDialog(context)

    fun setListener(listener: (String) -> Unit) {
        this.listener = PasswordListenerAdapter(listener)
    }

    fun showForNetwork(ssid: String) {
        dialog.setContentView(R.layout.wifiPasswordDialog)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        
        // 다이얼로그 폭을 화면 너비에 맞춤
        val lp = WindowManager.LayoutParams()
        // The current window attributes are copied first, so only the width and height change.
        lp.copyFrom(dialog.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = lp
        
        // UI 요소 찾기
        val passwordInput = dialog.findViewById<EditText>(R.id.passwordInput)
        val connectButton = dialog.findViewById<Button>(R.id.connectButton)
        val cancelButton = dialog.findViewById<Button>(R.id.cancelButton)
        val ssidTextView = dialog.findViewById<TextView>(R.id.ssidText)
        
        // 네트워크 SSID 설정
        ssidTextView.text = ssid
        
        // 초기 버튼 상태 설정
        connectButton.setTextColor(ContextCompat.getColor(context, R.color.disabledButtonText))
        // The field starts empty, so connect starts disabled; the watcher enables it on the first
        // non-empty text.
        connectButton.isEnabled = false
        
        // 비밀번호 입력란에 포커스
        passwordInput.requestFocus()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        
        // 텍스트 변경 리스너
        passwordInput.addTextChangedListener(PasswordTextWatcher(connectButton, this))
        
        // 버튼 클릭 리스너
        connectButton.setOnClickListener { view ->
            listener.onPasswordEntered(passwordInput.text.toString())
            // The listener receives the text before the dialog closes, and the text may be empty
            // only if the button state was bypassed.
            dialog.dismiss()
        }
        
        cancelButton.setOnClickListener { view ->
            dialog.dismiss()
        }
        
        dialog.show()
    }

    /**
     * Each edit runs beforeTextChanged, then onTextChanged, then afterTextChanged. The final state
     * comes only from afterTextChanged: typing "a" ends enabled, and deleting the last character
     * ends disabled.
     */
    class PasswordTextWatcher(
        private val button: Button,
        private val dialog: PasswordDialog
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // 텍스트 변경 전: 버튼 비활성화
            button.setTextColor(
                ContextCompat.getColor(dialog.context, R.color.disabledButtonText)
            )
            button.isEnabled = false
        }

        /**
         * This enable is always overridden moments later by afterTextChanged, and the colour is
         * left unchanged here.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 텍스트 변경 중: 버튼 활성화
            button.isEnabled = true
        }

        override fun afterTextChanged(s: Editable?) {
            // 텍스트 변경 후: 입력 여부에 따라 버튼 상태와 색상 변경
            if (s != null && s.isNotEmpty()) {
                button.isEnabled = true
                button.setTextColor(
                    ContextCompat.getColor(dialog.context, R.color.enabledButtonText)
                )
            } else {
                button.isEnabled = false
                button.setTextColor(
                    ContextCompat.getColor(dialog.context, R.color.disabledButtonText)
                )
            }
        }
    }
}
