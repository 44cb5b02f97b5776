/*
 * Obtains the draw-over-other-apps permission on Android 10 and later, starts OverlayService once
 * it is held, and reports the outcome through a callback stored in the companion object. A caller
 * stores the callback with setResultCallback before starting this activity. onCreate then either
 * reports at once or opens the system overlay-permission screen, and notifyResultAndFinish
 * re-checks the permission when that screen returns. Every path that completes clears the callback
 * and finishes the activity.
 */
package com.telsarix.mobileurldetection.vpn.options

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

class StartDrawOverlayServiceActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any launch, because the launcher must be registered before the
     * activity reaches its started state.
     */
    private lateinit var registerLauncher: ActivityResultLauncher<Intent>

    companion object OverlayCallbackHolder {

        private const val REQUEST_CODE = 1234

        // Static and shared by all instances, so it survives from the caller's setResultCallback
        // until this activity clears it.
        private var resultCallback : ((Boolean) -> Unit)? = null

        fun setResultCallback(listener: ((Boolean) -> Unit)?) {
            resultCallback = listener
        }

        fun getResultCallback(): ((Boolean) -> Unit)? {
            return resultCallback
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The returned ActivityResult is ignored; the outcome comes from a fresh
        // Settings.canDrawOverlays check.
        registerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            notifyResultAndFinish()
        }


        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            if (Settings.canDrawOverlays(this)) {
                startService(Intent(this, OverlayService::class.java))
                resultCallback?.invoke(true)
                resultCallback = null
                finish()
            } else {
                // The package URI opens the permission page for this app only.
                val viewIntent: Intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName")
                )
                registerLauncher.launch(viewIntent)
            }

        }else {
            // Below Android 10 no overlay permission is checked, so success is reported without
            // starting OverlayService.
            resultCallback?.invoke(true)
            resultCallback = null
            finish()
        }

    }

    private fun notifyResultAndFinish() {
        // On versions below Android 10 neither branch runs, so the callback is cleared without
        // being invoked.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            if (Settings.canDrawOverlays(this)) {
                startService(Intent(this, OverlayService::class.java))
                resultCallback?.invoke(true)
            }else{
                resultCallback?.invoke(false)
            }
        }
        resultCallback = null
        finish()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            notifyResultAndFinish()
        }
    }
}
