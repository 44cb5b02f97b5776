/*
 * Collects a Wi-Fi password for a network passed in through navigation arguments and, on confirm,
 * navigates to the QR display screen with the SSID, typed password, security type and hidden flag.
 * onCreate reads the arguments and onCreateView binds the password field and the confirm button.
 * onViewCreated focuses the field, raises the keyboard and keeps the button state in step with the
 * text, and onDestroyView lowers the keyboard again.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import com.telsarix.v3mobilesecurity.soda.R

class QrMakeFragment : androidx.fragment.app.Fragment() , View.OnClickListener {
    /* arguments 에서 전달된 값 */
    private lateinit var mSsid: String
    /**
     * mSsid and security are lateinit and are set only when arguments exist, so onClick needs the
     * fragment to have been created with arguments.
     */
    private lateinit var security: String
    private var hidden: Boolean = false

    private lateinit var password: EditText
    private lateinit var qrMakeBtn: Button
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_qrmake_completed) {
            val passwordText = password.text.toString()
            // The password is read at click time, so it is whatever the field holds then, not a
            // value stored earlier.
            val action = WifiQrFactory.createWifiQrShowFragment(mSsid,  passwordText, security, hidden)
            NavHostFragment.findNavController(this).navigate(action)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = QrMakeArgs.fromBundle(it)
            mSsid = args.ssid
            security = args.security
            hidden = args.hidden
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_wifi_manager_qr_make,container,false)
        password = view.findViewById(R.id.edit_qr_password)
        qrMakeBtn = view.findViewById(R.id.btn_qrmake_completed)
        // The button starts disabled so an empty password cannot be confirmed; only the text
        // watcher below turns it on.
        qrMakeBtn.isEnabled = false
        return view
    }

    override fun onDestroyView() {
        // The keyboard is hidden before super.onDestroyView, while the password field still exists
        // to supply its window token.
        val imm = context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(password.windowToken, 0)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_qrmake_completed).setOnClickListener(this)

        password.requestFocus()
        if (password.hasFocus()) {
            val imm = context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(password, InputMethodManager.SHOW_IMPLICIT)
        }
        password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //not use
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //not use
            }

            override fun afterTextChanged(s: Editable) {
                // Enabled and activated always match. Typing "a" turns both on with mainColorSafe,
                // and clearing back to empty turns both off with Line3.
                qrMakeBtn.isEnabled = s.isNotEmpty()
                qrMakeBtn.isActivated = s.isNotEmpty()
                if (qrMakeBtn.isEnabled) {
                    qrMakeBtn.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.mainColorSafe
                        )
                    )
                } else {

                    qrMakeBtn.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.Line3
                        )
                    )
                }
            }

        })
    }
}
