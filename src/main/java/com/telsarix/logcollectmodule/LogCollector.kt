/*
 * Collects the device logcat, optionally with the installed-package list and caller-supplied text,
 * and hands it to a share chooser or an email chooser. Collection runs on the Default dispatcher
 * and writes temp files into the cache directory. With an empty password the plain log file is
 * attached; otherwise the files are packed into one AES-encrypted zip. Any log file or zip over
 * 1,048,576 bytes is dropped rather than sent. showSendLogDialog adds a delayed progress dialog
 * whose cancel button stops collection and still opens an email without an attachment.
 */
package com.telsarix.logcollectmodule

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.appcompat.app.AlertDialog
import net.lingala.zip4j.model.enums.EncryptionMethod
import android.annotation.SuppressLint
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.ZipFile
import com.telsarix.v3mobilesecurity.R
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogCollector {
    fun clearLogcat() {
        runShellCommand("logcat -c")
    }

    /**
     * With an empty password this shares the plain log; otherwise it shares an encrypted zip
     * holding only the log, without the package list or extra data. If writing fails or the result
     * is too large, no chooser opens.
     */
    fun sendLogcatByEmail(activity: Activity?, subject: String? = null, pw: CharArray = charArrayOf()) {
        activity ?: return

        CoroutineScope(Dispatchers.Main).launch {
            val file = withContext(Dispatchers.Default) {
                if (pw.isEmpty()) {
                    writeEntireLogcat(activity)
                } else {
                    writeEncryptedZip(activity, pw)
                }
            }
            file?.let {
                val intent = buildFileIntent(activity, it)
                // Starting the chooser only when some activity can resolve it avoids an
                // ActivityNotFoundException.
                if (intent?.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }
        }
    }

    fun readLogcat(): String {
        val showLogProcess = runShellCommand("logcat -d")
        return readProcessOutput(showLogProcess)
    }

    fun readFilteredLogcat(option: String): String {
        // Passing an array keeps option as a single logcat argument, even if it contains spaces.
        val showLogProcess = Runtime.getRuntime().exec(arrayOf("logcat", "-d", option))
        return readProcessOutput(showLogProcess)
    }

    fun showSendLogDialog(
        context: Activity?,
        addressArray: Array<String>,
        emailSubject: String? = null,
        emailBody: String? = null,
        extraData: String? = null,
        pw: CharArray = charArrayOf(),
    ): Job? {
        context ?: return null

        // A reference holder lets the cancel button, built before the job exists, reach the job
        // assigned after launch.
        val collectJob = Ref.ObjectRef<Job?>()

        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setMessage(R.string.collecting_log_message)
        dialogBuilder.setPositiveButton(R.string.cancel) { dialogInterface, _ ->
            collectJob.element?.cancel()
            dialogInterface.dismiss()
        }
        val dialog = dialogBuilder.create()

        val dialogJob = CoroutineScope(Dispatchers.Main).launch {
            // The dialog appears only if collection takes longer than 500 ms, so quick collections
            // never flash it; the success path cancels this job to keep it from appearing late.
            delay(500L)
            // Showing a dialog on a finishing or destroyed activity would fail, so it is skipped
            // in that case.
            if (!context.isFinishing && !context.isDestroyed) {
                dialog.show()
            }
        }

        val originalJob = CoroutineScope(Dispatchers.Default).launch {
            try {
                val file = if (pw.isEmpty()) {
                    writeEntireLogcat(context)
                } else {
                    writeEncryptedZip(context, pw, extraData, true)
                }

                // Dismissing the dialog and starting the chooser must happen on the main thread,
                // so this launches a separate main-thread coroutine from the background job.
                CoroutineScope(Dispatchers.Main).launch {
                    dialogJob.cancel()
                    dialog.dismiss()

                    // A null file still yields an email with the addresses, subject and body but
                    // no attachment.
                    val intent = buildEmailIntent(context, file, addressArray, emailSubject, emailBody)
                    if (intent?.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    }
                    if (file != null) {
                        logMessage("showCollectDialogAndSendEmail, success: with file.")
                    } else {
                        logMessage("showCollectDialogAndSendEmail, success: no file.")
                    }
                }
            } catch (e: CancellationException) {
                logMessage("showCollectDialogAndSendEmail, canceled: $e")
                dialogJob.cancel()
                dialog.dismiss()
                CoroutineScope(Dispatchers.Main).launch {
                    val intent = buildEmailIntent(context, null, addressArray, emailSubject, emailBody)
                    if (intent?.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    }
                }
            }
        }
        collectJob.element = originalJob

        return originalJob
    }

    private fun logMessage(message: String) {
        // log로 출력할 부분입니다. (로그를 사용하지 않아 empty)
    }

    private fun runShellCommand(command: String) = Runtime.getRuntime().exec(command)

    private suspend fun writeEntireLogcat(context: Context): File? = withContext(Dispatchers.Default) {
        val showLogcatProcess = runShellCommand("logcat -d")
        val file = writeProcessResult(context, showLogcatProcess)

        // A missing file and an oversize file both give null, so callers never receive a log over
        // 1,048,576 bytes.
        if (file == null || file.length() > 1048576) {
            file?.run {
                logMessage("writeEntireLogcat failed, over size: ${file.length()}")
            }
            null
        } else {
            file
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private suspend fun writeInstalledAppList(context: Context): File? = withContext(Dispatchers.Default) {
        // Without QUERY_ALL_PACKAGES the list would be incomplete, so no package file is written.
        val queryAllPackagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.QUERY_ALL_PACKAGES)
        if (queryAllPackagePermission == PackageManager.PERMISSION_DENIED) {
            logMessage("writeInstalledAppList failed, QUERY_ALL_PACKAGES PERMISSION_DENIED")
            null
        } else {
            // On API 33 and later the flags are passed as a PackageInfoFlags object, and the int
            // overload is used below that.
            val installedPackageList = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getInstalledPackages(0)
            } else {
                context.packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(0L))
            }

            try {
                val file = File.createTempFile("package-", ".txt", context.cacheDir)
                file.bufferedWriter(Charset.defaultCharset()).use { writer ->
                    installedPackageList.forEach { packageInfo ->
                        val packageName = packageInfo.packageName
                        val versionName = packageInfo.versionName
                        // A label that throws while loading is written as fixed text, so one bad
                        // package does not abort the whole list.
                        val label = runCatching { packageInfo.applicationInfo?.loadLabel(context.packageManager) }.getOrDefault("loadLabel exception")
                        val installTime = packageInfo.firstInstallTime
                        val updateTime = packageInfo.lastUpdateTime

                        // Each line has the form name:version:label:firstInstall:lastUpdate, with
                        // both times as epoch milliseconds. For example, a package with a null
                        // versionName is written with the text "null" in that field.
                        writer.append("$packageName:$versionName:$label:$installTime:$updateTime")
                        writer.newLine()

                        if (!isActive) { return@forEach }
                    }
                }
                file
            } catch (e: Exception) {
                logMessage("writeInstalledAppList failed: $e")
                null
            }
        }
    }

    private suspend fun writeProcessResult(
        context: Context,
        process: Process,
        logName: String = "log-",
    ): File? = withContext(Dispatchers.Default) {
        try {
            val file = File.createTempFile(logName, ".txt", context.cacheDir)
            // The reader and writer are closed by use even when reading fails. Any exception makes
            // the result null instead of a partial file.
            BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                file.bufferedWriter(Charset.defaultCharset()).use { writer ->
                    while (true) {
                        val line = reader.readLine() ?: break
                        writer.append(line)
                        writer.newLine()
                        // Checking isActive after each line lets cancellation from the dialog stop
                        // a long logcat dump.
                        if (!isActive) { break }
                    }
                }
            }
            file
        } catch (e: Exception) {
            logMessage("writeProcessResult failed: $e")
            null
        }
    }

    private suspend fun writeExtraData(context: Context, extraData: String?): File? = withContext(Dispatchers.Default) {
        // A null extraData produces no file, so the zip then holds only the log and maybe the
        // package list.
        if (extraData == null) {
            null
        } else {
            try {
                val file = File.createTempFile("extraData-", ".txt", context.cacheDir)
                file.bufferedWriter(Charset.defaultCharset()).use { writer ->
                    extraData.lines().forEach { line ->
                        writer.append(line)
                        writer.newLine()
                        if (!isActive) { return@forEach }
                    }
                }
                file
            } catch (e: Exception) {
                logMessage("writeExtraData failed: $e")
                null
            }
        }
    }

    private suspend fun writeEncryptedZip(
        context: Context,
        passwordChars: CharArray,
        extraData: String? = null,
        includePackageInfo: Boolean = false,
    ): File? = withContext(Dispatchers.Default) {
        // If the log is missing or too large, no zip is built at all; the package list and extra
        // data are never sent on their own.
        val logFile = writeEntireLogcat(context) ?: return@withContext null
        val packageFile = if (includePackageInfo) {
            writeInstalledAppList(context)
        } else {
            null
        }
        val extraDataFile = writeExtraData(context, extraData)

        // With AES selected, each entry is encrypted with the password given to ZipFile below.
        val zipParameters = ZipParameters().apply {
            isEncryptFiles = true
            encryptionMethod = EncryptionMethod.AES
        }

        // The zip takes the log file's base name. For example, log-123.txt becomes log-123.zip in
        // the same cache directory.
        val zipFile = ZipFile("${context.cacheDir.absolutePath}/${logFile.nameWithoutExtension}.zip", passwordChars)

        val files = mutableListOf(logFile)
        packageFile?.let { files.add(it) }
        extraDataFile?.let { files.add(it) }

        try {
            // use closes the ZipFile so the archive is complete on disk before its length is read
            // below.
            zipFile.use {
                it.addFiles(files, zipParameters)
            }
        } catch (e: Exception) {
            logMessage("writeEncryptedEntireLogcat failed: $e")
            return@withContext null
        }

        val zipSize = zipFile.file.length()
        // This size limit is checked on the finished zip rather than on its inputs. A log that
        // passed its own check can still be rejected here once the other files are added.
        if (zipSize > 1048576) {
            logMessage("writeEncryptedEntireLogcat failed, over size: ${zipSize}")
            null
        } else {
            zipFile.file
        }
    }

    private fun buildEmailIntent(
        context: Context?,
        file: File?,
        emailList: Array<String>?,
        emailSubject: String?,
        emailBody: String?,
    ): Intent? {
        context ?: return null

        // ShareCompat sets the chooser's content type to text/plain. That type is replaced below
        // when a file is attached.
        val intentBuilder = ShareCompat.IntentBuilder(context)
            .setEmailTo(emailList)
            .setSubject(emailSubject)
            .setText(emailBody)
            .setType("text/plain")

        file?.run {
            val mimeType = if (file.extension == "zip") {
                "application/zip"
            } else {
                "text/plain"
            }

            // FileProvider throws if no provider is registered under the authority packageName
            // plus ".provider". The content URI lets the receiving app read a file in the private
            // cache directory.
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file);
            intentBuilder.setType(mimeType).addStream(uri)
        }

        return intentBuilder.createChooserIntent()
    }

    private fun buildFileIntent(
        context: Context?,
        file: File,
    ): Intent? {
        context ?: return null

        // The MIME type follows the file extension only: a .zip file is sent as application/zip,
        // and anything else as text/plain.
        val mimeType = if (file.extension == "zip") {
            "application/zip"
        } else {
            "text/plain"
        }
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)

        return ShareCompat.IntentBuilder(context)
            .setType(mimeType)
            .addStream(uri)
            .createChooserIntent()
    }

    /**
     * Each line is terminated with a newline, including the last one.
     */
    private fun readProcessOutput(process: Process): String {
        val stringBuilder = StringBuilder()
        try {
            BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    stringBuilder.append(line).append('\n')
                }
            }
        } catch (e: Exception) {
            // On a read error, the text gathered so far is returned with the exception's text
            // appended, and nothing is thrown to the caller.
            stringBuilder.append(e)
        }
        return stringBuilder.toString()
    }
}
