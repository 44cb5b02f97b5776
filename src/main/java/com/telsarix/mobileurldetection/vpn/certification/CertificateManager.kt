/*
 * Keeps one self-signed VPN certificate: it generates an alias and password, writes a P12 keystore
 * and a PEM copy into the app cache directory, copies the PEM out to a folder or a user-chosen
 * location, and reports an InstallStatus. All persistent state lives in one CertificateStorage
 * held by this object. getCredentials records alias and password, createCertificate records the
 * serial number, and exportCertificate or shareCertificate record where the copy went.
 * getCertificateState reads these records back and checks the files to choose a status.
 * exportCertificate and shareCertificate throw unless getCredentials has stored certificate info
 * first.
 */
package com.telsarix.mobileurldetection.vpn.certification

import android.content.Context
import android.content.Intent
import android.net.Uri
import cert.CertificateSpec
import certificate.CertificateFormat
import app.certs.CertificateExporter
import app.certs.CertificateGenerator
import com.telsarix.mobileurldetection.vpn.certification.activity.CertificateCopyActivity
import com.telsarix.mobileurldetection.vpn.certification.activity.CertificateInstallActivity
import com.telsarix.mobileurldetection.vpn.data.model.CertStorage
import com.telsarix.mobileurldetection.vpn.data.model.CertificationResult
import com.telsarix.mobileurldetection.vpn.data.model.DownloadState
import com.telsarix.mobileurldetection.vpn.data.model.InstallStatus
import com.telsarix.mobileurldetection.vpn.data.model.SavedPathRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.VpnLog
import util.SdkVersion
import net.calteria.existsSafely
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter

object CertificateManager {
    /**
     * Built on first use by getOrCreateStore from the first context passed in, then reused for
     * every later call whatever context those calls supply.
     */
    private var store: CertificateStorage? = null

    // Copies byte by byte and closes both streams
    private fun copy(input: FileInputStream, out: FileOutputStream) {
        input.use { inStream ->
            out.use { outStream ->
                while (true) {
                    // read() yields one byte as 0..255, or -1 at end of stream, which ends the
                    // loop.
                    val read = inStream.read()
                    if (read == -1) {
                        break
                    }
                    outStream.write(read)
                }
            }
        }
    }

    /**
     * On the first call this only generates and persists an alias and password with the current
     * time; no files are written here. If info is stored but the cache lacks either the P12 or the
     * PEM file, it clears the info and data and calls itself. The stored info is then null, so the
     * second pass takes the first branch and returns a fresh alias.
     */
    fun getCredentials(context: Context): CertificateSpec {
        val store = getOrCreateStore(context)
        val certificateInfo = store.getCertificateInfo()
        return if(certificateInfo == null) {
            val key = CertificateGenerator.createAlias()
            val password = CertificateGenerator.generatePassword()
            store.setCertificateInfo(VpnCertificateInfo(key, password, System.currentTimeMillis()))
            CertificateSpec(key, password.toCharArray())
        } else {
            val p12File = CertificateGenerator.resolveFile(context.cacheDir, certificateInfo.alias, CertificateFormat.P12)
            val crtFile = CertificateGenerator.resolveFile(context.cacheDir, certificateInfo.alias, CertificateFormat.PEM)
            if(!p12File.exists() or !crtFile.exists()) {
                store.clearCertificateInfo()
                store.clearCertificateData()
                getCredentials(context)
            } else {
                CertificateSpec(certificateInfo.alias, certificateInfo.password.toCharArray())
            }
        }
    }

    /**
     * No serial number gives EMPTY. A serial that CertificateGenerator.hasCertificate accepts
     * gives INSTALLED, with the saved path if one exists. Otherwise the saved record decides: a
     * FILE record whose file still exists gives NEED_INSTALL, and a missing file falls back to
     * resolveState. A SAF record gives NEED_INSTALL without checking the URI.
     */
    fun getCertificateState(context: Context): DownloadState {
        val serialNumber = getOrCreateStore(context).getSerialNumber()
        if(serialNumber == null) {
            return DownloadState(InstallStatus.EMPTY)
        }
        val hasCertificate = CertificateGenerator.hasCertificate(serialNumber)
        val certificateData = getOrCreateStore(context).getCertificateData()
        return if(hasCertificate){
            if(certificateData == null) {
                // Only the debug log depends on the SDK level; the result is INSTALLED either way.
                if(SdkVersion.isAtLeastQ()) {
                    VpnLog.debug("certPath 가 저장되지 않았습니다. 논리나 과정이 잘못 되었으므로 수정이 필요합니다")
                }
                DownloadState(InstallStatus.INSTALLED)
            } else {
                DownloadState(InstallStatus.INSTALLED, certificateData.savedPath, certificateData.savedType)
            }
        } else {
            if(certificateData == null) {
                resolveState(context)
            } else {
                if(certificateData.savedType == CertStorage.FILE) {
                    val file = File(certificateData.savedPath)
                    if(file.existsSafely()) {
                        DownloadState(InstallStatus.NEED_INSTALL, certificateData.savedPath, certificateData.savedType)
                    } else {
                        resolveState(context)
                    }
                } else {
                    DownloadState(InstallStatus.NEED_INSTALL, certificateData.savedPath, certificateData.savedType)
                }
            }
        }
    }


    /**
     * Fallback that looks only at the cache. No info or no PEM gives EMPTY. On Android 10+ an
     * existing PEM gives NEED_MOVE. Below that, the JKS file in the cache decides. Example:
     * Android 9 with the PEM present and no JKS gives NEED_INSTALL.
     */
    private fun resolveState(context: Context): DownloadState {
        val certificateInfo = getOrCreateStore(context).getCertificateInfo()

        return if(certificateInfo == null) {
            DownloadState(InstallStatus.EMPTY)
        } else {
            val pemFile = CertificateGenerator.resolveFile(context.cacheDir, certificateInfo.alias, CertificateFormat.PEM)
            if(pemFile.existsSafely()) {
                if(SdkVersion.isAtLeastQ()){
                    DownloadState(InstallStatus.NEED_MOVE)
                } else {
                    DownloadState(if(CertificateGenerator.resolveFile(context.cacheDir, certificateInfo.alias, CertificateFormat.JKS).existsSafely()) {
                        InstallStatus.INSTALLED
                    } else {
                        InstallStatus.NEED_INSTALL
                    })
                }
            } else {
                DownloadState(InstallStatus.EMPTY)
            }
        }
    }

    private fun getOrCreateStore(context: Context): CertificateStorage {
        if(store == null) {
            store = CertificateStorage(context)
        }
        return store as CertificateStorage
    }

    /**
     * Calls getCredentials first so an alias exists. On Android 10+ nothing is installed and
     * complete(true) is reported. Below that, the install activity receives the alias for both
     * arguments. ERROR clears the serial, info and data, so the next getCertificateState returns
     * EMPTY and the next getCredentials makes a new alias.
     */
    fun installCertificate(context: Context, complete: (Boolean) -> Unit) {
        val spec = getCredentials(context)

        if (SdkVersion.isAtLeastQ()) {
            VpnLog.debug("Certificates can only be installed below Android 10. Skipped the installation")
            complete(true)
        } else {
            CertificateInstallActivity.start(context, spec.alias, spec.alias) {
                when (it) {
                    CertificateInstallActivity.InstallResult.SUCCEED -> {
                        complete(true)
                    }
                    CertificateInstallActivity.InstallResult.FAILED -> {
                        complete(false)
                    }
                    CertificateInstallActivity.InstallResult.ERROR -> {
                        getOrCreateStore(context).clearSerialNumber()
                        getOrCreateStore(context).clearCertificateInfo()
                        getOrCreateStore(context).clearCertificateData()
                        complete(false)
                    }
                }
            }
        }
    }

    /**
     * 인증서를 생성합니다
     *
     * @param context - 현재 컨텍스트
     */
    fun createCertificate(context: Context, days: Int, complete: (CertificationResult) -> Unit) {
        // getCredentials may already have replaced a stale alias, so the file checks below use the
        // current one.
        val spec = getCredentials(context)
        val p12File = CertificateGenerator.resolveFile(context.cacheDir, spec.alias, CertificateFormat.P12)
        val pemFile = CertificateGenerator.resolveFile(context.cacheDir, spec.alias, CertificateFormat.PEM)
        // When both files exist, completion is reported at once on the calling thread and nothing
        // is launched.
        if(p12File.exists() && pemFile.exists()) {
            complete(CertificationResult.ALREADY_CREATED)
            return
        }
        // Key generation and file writing run on IO. The serial number is stored on Main before
        // the files are written, so a state query in between can see a serial number while the
        // files are still missing.
        CoroutineScope(Dispatchers.IO).launch {
            val certData = CertificateGenerator.createSelfSignedKeyStore(spec, days)
            withContext(Dispatchers.Main) {
                getOrCreateStore(context).setSerialNumber(certData.serialNumber)
            }
            FileOutputStream(p12File).use { p12 ->
                val keyStore = certData.keyStore
                // The P12 is protected with the same password that getCredentials stored.
                keyStore.store(p12, spec.password)

                FileWriter(pemFile).use {
                    // The certificate is looked up by alias in the new keystore. The PEM written
                    // here is the cache file that exportCertificate copies and that resolveState
                    // checks.
                    val pem = keyStore.getCertificate(spec.alias)
                    CertificateExporter.writeCertificate(pem, it) {
                        // SUCCEED_CREATE is posted to Main from the writer's callback.
                        CoroutineScope(Dispatchers.Main).launch {
                            complete(CertificationResult.SUCCEED_CREATE)
                        }
                    }
                }
            }
        }

        Thread {
        }.start()
    }

    fun exportCertificate(context: Context, certSaveDirectory: File, result: (DownloadState) -> Unit) {
        // Throws at once, before any coroutine starts, when no certificate info is stored.
        val alias = getOrCreateStore(context).getCertificateInfo()?.alias ?: throw IllegalStateException("인증서가 저장되지 않았습니다")
        CoroutineScope(Dispatchers.IO).launch {
            val crtFile = CertificateGenerator.resolveFile(certSaveDirectory, alias, CertificateFormat.PEM)
            val tempCertFile = CertificateGenerator.resolveFile(context.cacheDir, alias, CertificateFormat.PEM)

            val fos = FileOutputStream(crtFile)
            val fis = FileInputStream(tempCertFile)
            // copy closes both streams when it finishes.
            copy(fis, fos)

            // The FILE record is saved before the state is computed, so getCertificateState sees
            // it. Example: a serial that is not installed plus an existing copy gives NEED_INSTALL
            // with this path.
            getOrCreateStore(context).setCertificateData(SavedPathRecord(crtFile.absolutePath, CertStorage.FILE))
            withContext(Dispatchers.Main) {
                result(getCertificateState(context))

                // Asks the media scanner to index the new file so it shows up to other apps.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val contentUri = Uri.fromFile(crtFile)
                intent.data = contentUri
                context.sendBroadcast(intent)
            }
        }
    }

    /**
     * 인증서 파일을 외부로 내보냅니다
     *
     * @param context - 실행할 컨텍스트
     * @param result - 결과 콜백
     */
    fun shareCertificate(context: Context, result: (DownloadState) -> Unit) {
        // Same precondition as exportCertificate: the alias must already be stored.
        val alias: String = getOrCreateStore(context).getCertificateInfo()?.alias ?: throw IllegalStateException("인증서가 저장되지 않았습니다")
        CertificateCopyActivity.startActivity(context, alias) {
            // A null URI means nothing was saved. The previous record is kept, and the current
            // state is still reported.
            if(it != null) {
                VpnLog.info("saved uri : $it")
                // The URI string is stored as a SAF record, which getCertificateState treats as
                // NEED_INSTALL without checking the file when the certificate is not installed.
                getOrCreateStore(context).setCertificateData(SavedPathRecord(it.toString(), CertStorage.SAF))
            }
            result(getCertificateState(context))
        }
    }
}
