package com.telsarix.mobileurldetection.vpn.certification.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.security.KeyChain
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import app.logging.VpnLog
import certificate.CertificateFormat
import net.calteria.FileNames

/**
 * Hands the PEM certificate made by CertificateManager to the system's certificate installer
 * (KeyChain, below Android 10) and reports the outcome through the callback given to [start].
 */
class CertificateInstallActivity : AppCompatActivity() {
    enum class InstallResult { SUCCEED, FAILED, ERROR }

    companion object {
        private const val EXTRA_ALIAS_KEY = "EXTRA_ALIAS"
        private const val EXTRA_NAME_KEY = "EXTRA_NAME"

        private var resultCallback: ((InstallResult) -> Unit)? = null

        fun start(context: Context, alias: String, name: String, callback: (InstallResult) -> Unit) {
            resultCallback = callback
            val intent = Intent(context, CertificateInstallActivity::class.java).apply {
                putExtra(EXTRA_ALIAS_KEY, alias)
                putExtra(EXTRA_NAME_KEY, name)
                setPackage(context.packageName)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var installLauncher: ActivityResultLauncher<Intent>

    private fun deliver(result: InstallResult) {
        finish()
        resultCallback?.invoke(result)
    }

    private fun onInstallResult(result: ActivityResult) {
        deliver(if (result.resultCode == RESULT_OK) InstallResult.SUCCEED else InstallResult.FAILED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installLauncher = registerForActivityResult(StartActivityForResult()) { onInstallResult(it) }
        // Re-created while the installer shows: its answer still comes back to this launcher.
        if (savedInstanceState != null) return
        val alias = intent.getStringExtra(EXTRA_ALIAS_KEY)
        if (alias == null) {
            deliver(InstallResult.ERROR)
            return
        }
        try {
            val pem = FileNames.buildFile(cacheDir, alias, CertificateFormat.PEM).readBytes()
            val install = KeyChain.createInstallIntent().apply {
                putExtra(KeyChain.EXTRA_CERTIFICATE, pem)
                putExtra(KeyChain.EXTRA_NAME, intent.getStringExtra(EXTRA_NAME_KEY) ?: alias)
            }
            installLauncher.launch(install)
        } catch (e: Exception) {
            VpnLog.error(e.message, e)
            deliver(InstallResult.ERROR)
        }
    }
}
