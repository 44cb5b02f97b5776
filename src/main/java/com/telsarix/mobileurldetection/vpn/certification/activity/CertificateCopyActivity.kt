package com.telsarix.mobileurldetection.vpn.certification.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import net.calteria.FileNames
import certificate.CertificateFormat
import app.logging.VpnLog
import java.io.FileOutputStream

/**
 * 외부로 PEM 파일을 복사하고 복사된 URI 를 콜백으로 반환하는 Activity 입니다.
 *
 * 기능
 * - 캐시 디렉토리의 PEM 인증서를 사용자가 선택한 external directory 경로에 복사
 * - 복사가 완료되면 URI 를 콜백으로 반환
 * - DER 인증서의 경우 지원하지 않음
 */
class CertificateCopyActivity : AppCompatActivity() {
    /**
     * The callback lives in the companion object, so there is only one slot. A later startActivity
     * call replaces the earlier listener.
     */
    companion object {
        private const val EXTRA_SECRET_KEY = "EXTRA_SECRET"
        private const val EXTRA_ALIAS_KEY = "EXTRA_ALIAS"

        /** 외부로 복사 작업이 완료된 파일에 대한 [Uri] 를 받는 콜백입니다. `null` 은 실패를 의미합니다. */
        private var uriCallback: ((Uri?) -> Unit)? = null

        /**
         * Activity Result Api 를 사용하여 작업 결과를 받아오고 `uri` 에 대한 복사 작업을 수행합니다.
         */
        private fun handlePickedUri(activity: CertificateCopyActivity,result: ActivityResult?) {
            val uri = result?.data?.data
            if (uri == null) {
                activity.finish()
                // A cancelled picker, or one that returns no URI, finishes the activity and
                // reports failure as null.
                uriCallback?.invoke(null)
            } else {
                VpnLog.info("selected uri: $uri")
                // The file copy runs off the main thread. Its result is posted back through
                // runOnUiThread.
                Thread { copyInBackground(activity,uri) }.start()
            }
        }

        private fun copyInBackground(activity: CertificateCopyActivity, uri: Uri) {
            try {
                activity.writeToUri(uri) { postCopyResult(activity,it) }
            } catch (e: Exception) {
                VpnLog.debug("파일 복사에 실패했습니다: $e")
                postCopyResult(activity, null)
            }
        }

        /**
         * `uri` 에 대한 복사 작업이 수행한 결과를 메인 스레드에 전파합니다.
         */
        private fun postCopyResult(activity: CertificateCopyActivity, uri: Uri?) {
            activity.runOnUiThread { deliverResult(activity,uri) }
        }

        private fun deliverResult(activity: CertificateCopyActivity,uri: Uri?) {
            activity.finish()
            uriCallback?.invoke(uri)
        }

        /**
         * 복사 결과를 받을 콜백을 등록하고 [CertificateCopyActivity] 를 실행합니다.
         */
        fun startActivity(context: Context, alias: String, savedUriListener: (Uri?) -> Unit) {
            uriCallback = savedUriListener
            val intent = Intent(context, CertificateCopyActivity::class.java).apply {
                // The value is the key itself. onCreate only checks that the extra is present.
                putExtra(EXTRA_SECRET_KEY, EXTRA_SECRET_KEY)
                putExtra(EXTRA_ALIAS_KEY, alias)
                // Limits the intent to this app's own package.
                setPackage(context.packageName)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var registerLauncher: ActivityResultLauncher<Intent>
    private lateinit var alias: String


    /** 생성된 인증서를 외부로 복사하기위해 [registerLauncher] 를 실행합니다. */
    private fun launchSaveDialog() {
        val certFormat = CertificateFormat.PEM
        val pemFile = FileNames.buildFile(cacheDir,alias,certFormat)

        // When the PEM file is absent, no picker is opened and failure is delivered as null.
        if(pemFile.exists()){
            val dialog = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/x-pem-file"

                val userFriendlyTypeExtName = certFormat.extension
                // The suggested file name is the alias followed by the format's extension string.
                putExtra(Intent.EXTRA_TITLE, alias + userFriendlyTypeExtName)
            }
            registerLauncher.launch(dialog)
        } else {
            VpnLog.debug("PEM 파일을 찾을 수 없습니다")
            deliverResult(this, null)
        }
    }

    /**
     * 캐시 디렉토리 내의 PEM 인증서 파일을 대상 스트림에 복사합니다.
     *
     * @param destination 복사할 대상 스트림
     */
    private fun writeCertificateTo(destination: FileOutputStream) {
        // PEM 파일 위치
        val cacheFile = FileNames.buildFile(cacheDir, alias, CertificateFormat.PEM)
        // Copies one byte at a time until read returns -1 at end of stream. An empty source file
        // gives an empty output.
        cacheFile.inputStream().use { input ->
            while (true) {
                val byte = input.read()
                if (byte == -1) break
                destination.write(byte)
            }
        }
    }

    /**
     * 사용자가 선택한 URI에 인증서 파일을 복사합니다.
     *
     * @param uri 파일이 저장될 URI
     * @param callback 작업 완료 후 호출될 콜백
     */
    private fun writeToUri(uri: Uri, callback: (Uri?) -> Unit) {
        contentResolver.openFileDescriptor(uri, "w").use { pfd ->
            pfd?.fileDescriptor?.let { fileDescriptor ->
                FileOutputStream(fileDescriptor).use { stream ->
                    writeCertificateTo(stream)  // 인증서 복사
                    // Closes the stream before the callback, so the data is written out before
                    // anyone uses the URI. The close from use() then runs a second time.
                    stream.close()
                    callback(uri)  // 성공 결과 반환
                }
            } ?: run {
                // Reached when openFileDescriptor returns null or has no descriptor.
                VpnLog.debug("파일을 복사 했지만 fileDescriptor 를 열 수 없습니다")
                callback(null)  // 실패 결과 반환
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // registerForActivityResult has to be called before the activity starts, which is why it
        // is done in onCreate.
        registerLauncher = registerForActivityResult(StartActivityForResult()) {
            handlePickedUri(this,it)
        }

        if(intent.hasExtra(EXTRA_SECRET_KEY) && intent.hasExtra(EXTRA_ALIAS_KEY)) {
            // Falls back to an empty alias when the extra holds no string.
            alias = intent.getStringExtra(EXTRA_ALIAS_KEY) ?: ""
            // 사용자에게 파일을 어느 위치에 저장할 것인지 묻습니다.
            if (savedInstanceState == null) launchSaveDialog()
        } else {
            Toast.makeText(this, "잘못된 접근 방법입니다", Toast.LENGTH_SHORT).show()
            VpnLog.debug("잘못된 접근 방법입니다. VpnPrepareActivity.startActivity() 함수를 통해 접근해주세요")
            finish()
        }
    }
}
