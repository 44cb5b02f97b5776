/*
 * Collects a Wi-Fi password for a network whose SSID, security type and hidden flag arrive as
 * navigation arguments, then passes all four to the QR display screen. The make button starts
 * disabled, and a text watcher enables it only while the password field is non-empty, so a tap
 * always sends a non-empty password. The soft keyboard is shown when the view is created and
 * hidden again as the view is destroyed.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.content.Context.INPUT_METHOD_SERVICE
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
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely

@TrackedScreen(name = "26_02_00 WIFI_QR")
class WifiQrMakeFragment : WifiBaseFragment(), View.OnClickListener {
    private lateinit var passwordEdit : EditText
    /**
     * Set only in onCreate when arguments exist, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ssid : String
    private lateinit var security : String
    private var hidden : Boolean = false
    private lateinit var qrMakeBtn : Button



    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.qr_make_button -> {
                    val password = passwordEdit.text.toString()
                // Bundles the typed password with the three values copied from the arguments. With
                // no NavController, the safe call skips navigation.
                val action = QrMakeFragmentDirections.actionToQrShow(this.ssid, password, this.security, this.hidden)
                findNavController()?.navigateSafely(action)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = WifiQrMakeFragmentArgs.fromBundle(it)
            this.ssid = args.wifiSsid
            this.security = args.wifiSecurity
            this.hidden = args.wifiHidden

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_wifi_qr_make, container, false)
        passwordEdit = view.findViewById(R.id.password_edit)
        qrMakeBtn = view.findViewById(R.id.qr_make_button)
        // Starts disabled so an empty password cannot be submitted before the watcher first runs.
        qrMakeBtn.isEnabled = false

        return view
    }

    override fun onDestroyView() {
        val imm: InputMethodManager = context!!.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Needs the password field's window token, so this runs before super.onDestroyView while
        // the field is still attached.
        imm.hideSoftInputFromWindow(passwordEdit.windowToken, 0)
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.qr_make_button).setOnClickListener(this)

            passwordEdit.requestFocus()
            // Shows the keyboard only if the field actually took focus, and SHOW_IMPLICIT requests
            // it without forcing it.
            if (passwordEdit.hasFocus()) {
                val imm: InputMethodManager = context!!.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(passwordEdit, InputMethodManager.SHOW_IMPLICIT)
            }
            passwordEdit.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // Enabled and activated follow the length: typing "a" gives length 1 and the
                    // enabled colour, and deleting it gives 0 and the disabled colour.
                    qrMakeBtn.isEnabled = s.length > 0
                    qrMakeBtn.isActivated = s.length > 0
                    if (qrMakeBtn.isEnabled)
                        qrMakeBtn.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.button_enabled))
                    else
                        qrMakeBtn.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.button_disabled))
                }
            })
    }
}
