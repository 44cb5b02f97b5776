/*
 * Renders a Wi-Fi network as a QR code from the SSID, password, security type and hidden flag
 * received as navigation arguments. onCreate copies the arguments and onCreateView binds the image
 * and text views. onViewCreated then shows the SSID, hides the password label when the password is
 * empty and draws the code, which it does only when an SSID was given.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder

@TrackedScreen(name = "26_02_00 WIFI_QR (QR 코드)")
class WifiQrShowFragment : WifiBaseFragment(), View.OnClickListener {
    private var ssid: String? = null
    private var password: String? = null
    private var security: String = "WPA"
    private var hidden : Boolean = false
    private var qrImage: ImageView? = null
    private var ssidText: TextView? = null
    private var passwordText: TextView? = null

    /**
     * Builds a payload such as WIFI:S:Home;P:pw;T:WPA;H:false;; with the SSID and password escaped
     * but the security type and hidden flag inserted as given. It encodes this as a 1200 by 1200
     * QR matrix and shows the bitmap on top of its siblings.
     */
    private fun generateQrCode(ssid: String, password: String?, security: String, hidden : Boolean) {
        // Wi-Fi network configuration in the WIFI: QR payload format
        val matrix =
            com.google.zxing.MultiFormatWriter().encode("WIFI:S:${escapeWifiField(ssid)};P:${password?.let { escapeWifiField(it) }};T:$security;H:$hidden;;", BarcodeFormat.QR_CODE, 1200, 1200)
        val bitmap = BarcodeEncoder().createBitmap(matrix)

        qrImage?.setImageBitmap(bitmap)
        qrImage?.bringToFront()
    }

    /**
     * Backslash is escaped first so the backslashes added for the other characters are not
     * doubled: "a;b" becomes "a\;b" and "a\b" becomes "a\\b".
     */
    private fun escapeWifiField(value: String): String =
        value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace(":", "\\:").replace("\"", "\\\"")


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.qr_close_button -> findNavController()?.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = WifiQrShowFragmentArgs.fromBundle(it)
            this.ssid = args.wifiSsid
            this.password = args.wifiPassword
            this.security = args.wifiSecurity
            this.hidden = args.wifiHidden


        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_wifi_qr_show, container, false)
        view.findViewById<Button>(R.id.qr_close_button).setOnClickListener(this)
        qrImage = view.findViewById(R.id.qr_image)
        ssidText = view.findViewById(R.id.ssid_text)
        passwordText = view.findViewById(R.id.password_text)


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            ssidText?.text = this.ssid


        // A null password fails both tests, so the label stays visible and only an empty string
        // hides it.
        if (password?.length == 0 || password == "")
            passwordText?.visibility = View.GONE


        this.ssid?.let {
            generateQrCode(
                it,
                this.password, this.security, this.hidden)
        }
    }
}
