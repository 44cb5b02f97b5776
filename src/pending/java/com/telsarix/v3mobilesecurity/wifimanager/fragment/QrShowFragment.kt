/*
 * Renders a Wi-Fi network as a QR code in the WIFI: text form, using values received through
 * navigation arguments, and returns to the previous screen when the confirm button is pressed.
 * onCreate stores the arguments and onCreateView binds the views. onViewCreated fills the SSID
 * label, hides the description when there is no password and draws the code only when an SSID is
 * present.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.telsarix.v3mobilesecurity.soda.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder

class QrShowFragment : androidx.fragment.app.Fragment(),View.OnClickListener {
    /* arguments 에서 전달된 값 */
    private var ssid: String? = null
    private var password: String? = null
    /**
     * Without arguments the code is built as WPA and not hidden.
     */
    private var security: String = "WPA"
    private var hidden: Boolean = false

    private var qrImageView: ImageView? = null
    private var ssidView: TextView? = null
    private var descriptionView: TextView? = null
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_qrshow_completed) {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = QrShowArgs.fromBundle(it)
            ssid = args.ssid
            password = args.password
            security = args.security
            hidden = args.hidden
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_wifi_manager_qr_show, container, false)
        view.findViewById<Button>(R.id.btn_qrshow_completed).setOnClickListener(this)
        qrImageView = view.findViewById(R.id.qrImage)
        ssidView =  view.findViewById(R.id.qrImageSsid)
        descriptionView = view.findViewById(R.id.qrImageDes2)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ssidView?.text = ssid
        if (password.isNullOrEmpty() || password.equals("")) {
            descriptionView?.visibility = View.GONE
        }
        ssid?.let { showQrCode(it,password,security,hidden) }
    }

    private fun showQrCode(ssid: String, password: String?, security: String, hidden:Boolean) {
        val writer = MultiFormatWriter()
        // Only the SSID and password pass through escapeQr; security and hidden are inserted as
        // given, and the text is encoded into a 1200 by 1200 QR matrix.
        val text = "WIFI:S:${escapeQr(ssid)};P:${password?.let { escapeQr(it) }};T:${security};H:${hidden};;"
        val bitMatrix: BitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, 1200, 1200)
        val encoder = BarcodeEncoder()
        val bitmap: Bitmap = encoder.createBitmap(bitMatrix)
        qrImageView?.setImageBitmap(bitmap)
        // bringToFront raises the image above its sibling views in the same parent.
        qrImageView?.bringToFront()
    }

    /**
     * Puts a backslash before every backslash, semicolon, comma, colon or double quote, so
     * "Cafe;1" becomes "Cafe\;1" and the field separators stay unambiguous.
     */
    private fun escapeQr(value: String): String =
        value.replace(Regex("""([\\;,:"])"""), "\\\\$1")
}
