/*
 * Scans new or changed images for personal data as MediaStore reports them. onChange checks the
 * feature setting, special access and whether a manual scan is running, then reads the item's row
 * on a background coroutine and skips empty or already recorded images. It runs text recognition
 * on the file and passes the text, with spaces removed, to classifyDocument. markCategory stores a
 * recognized passport, resident registration or driver's license image with a category code, bumps
 * the matching counter and posts a notification. pendingUris is shared by overlapping callbacks so
 * one URI is not scanned twice at once.
 */
package com.telsarix.v3mobilesecurity.privacyscan.observer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanProcessor
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner2
import com.telsarix.v3mobilesecurity.privacyscan.PrivacyNotifier
import com.telsarix.v3mobilesecurity.privacyscan.PrivacyPrefs.Companion.ScanModeAnnotation
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import model2.ImageScanModel
import permission.PermissionHelper
import lorrador.ContentType
import lorrador.LorraDor
import lorrador.PrivacyType
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * MediaStore 변경 감지 시 실시간 이미지 개인정보 스캔을 담당합니다.
 * URI 중복 체크 후 OCR 결과를 PrivacyType에 따라 분류합니다.
 */
class RealTimeImageObserver(private val context: Context) : ContentObserver(null) {

    /**
     * Keys are URI hash codes, and an entry exists only while that URI's scan is in progress; each
     * early return after insertion removes it again.
     */
    private val pendingUris = ConcurrentHashMap<Int, String>()

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        if (uri == null) return

        // 실시간 이미지 스캔 기능이 비활성화 상태이면 리턴
        if (!ImageScanner().isRealtimeImageScanEnabled(context)) return

        // 특수 접근 권한(All files access) 체크 리턴
        if (!PermissionHelper.hasSpecialAccess(context)) return

        // The checks above run on the observer's calling thread. Everything from here runs on
        // Dispatchers.Default, in a new scope for each change, so callbacks do not wait for one
        // another.
        CoroutineScope(Dispatchers.Default).launch {
            if (!canOpenUri(uri))
                return@launch

            // Check if manual image scan is running
            if (ImageScanner2.getInstance().isRunning()) return@launch

            // Check Media data?
            val mediaItem = queryMediaItem(uri)
            if (mediaItem == null || mediaItem.fileSize <= 0) return@launch

            // Check scanned or not
            if (pendingUris.putIfAbsent(uri.hashCode(), uri.toString()) != null) return@launch

            // Check already scanned document?
            if (hasDocumentRecord(mediaItem)) {
                pendingUris.remove(uri.hashCode())
                return@launch
            }

            // A null result, which includes files on removable storage, releases the claim and
            // skips the image.
            val imageFile = resolveExternalFile(mediaItem.imageUri) ?: run {
                pendingUris.remove(uri.hashCode())
                return@launch
            }
            // Recognition runs on the IO dispatcher. A null result skips classification, but the
            // claim is still released below.
            val ocrResult = withContext(Dispatchers.IO) {
                val processor = ImageScanProcessor()
                val recognizedText = processor.recognizeText(context, imageFile)
                processor.close()
                recognizedText
            }
            ocrResult?.let {
                // Spaces are stripped before classification, so "M 123 45" becomes "M12345".
                classifyDocument(mediaItem, it.replace(" ", ""))
            }

            // Remove Pending URI
            pendingUris.remove(uri.hashCode())

            VmdLogger.logger.log { "ImageScanObserver, RealTimeImageObserver, scanned: $uri, mediaId: ${mediaItem.mediaId}" }
        }
    }

    /**
     * Returns null when the cursor is null or empty, or when the row has no usable ID or DATA
     * path. A missing name falls back to "" and a missing size to 0, and onChange skips any item
     * whose size is 0.
     */
    private fun queryMediaItem(uri: Uri): ImageScanModel? {
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use { c ->
            if (!c.moveToFirst()) return null

            val mediaIndex = c.getColumnIndex(MediaStore.Images.Media._ID)
            val dataIndex = c.getColumnIndex(MediaStore.Images.Media.DATA)
            val nameIndex = c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            val sizeIndex = c.getColumnIndex(MediaStore.Images.Media.SIZE)

            val mediaId = if (mediaIndex >= 0 && !c.isNull(mediaIndex)) c.getLong(mediaIndex) else return null
            val data = if (!c.isNull(dataIndex)) c.getString(dataIndex) else return null
            if (data.isNullOrEmpty()) return null

            return ImageScanModel().apply {
                this.mediaId = mediaId
                this.imageUri = data
                this.displayName = if (nameIndex >= 0 && !c.isNull(nameIndex)) c.getString(nameIndex) ?: "" else ""
                this.fileSize = if (sizeIndex >= 0 && !c.isNull(sizeIndex)) c.getLong(sizeIndex) else 0L
            }

        }
        return null
    }

    private fun resolveExternalFile(path: String?): File? {
        if (path == null) return null
        return try {
            val file = File(path)
            // isExternalStorageRemovable throws IllegalArgumentException for a path that is not on
            // a known storage volume, and the catch turns that into null.
            if (Environment.isExternalStorageRemovable(file)) null else file
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Checks read access by opening and then closing a file descriptor. An exception counts as not
     * openable unless the open had already succeeded.
     */
    private fun canOpenUri(uri: Uri): Boolean {
        var opened = false
        try {
            context.contentResolver.openFileDescriptor(uri, "r")?.let {
                opened = true
                it.close()
            }
        } catch (e: Exception) {
            // Opening or closing failed; the result stays as determined so far
        }
        return opened
    }

    private fun hasDocumentRecord(mediaItem: ImageScanModel): Boolean {
        // The image counts as already handled when the query returns a list whose first element is
        // non-null. A null or empty list means it has not been recorded.
        val usageList = ReportDbHandler().listImageScansSince(mediaItem.mediaId)
        return usageList?.getOrNull(0) != null
    }

    private fun classifyDocument(mediaItem: ImageScanModel, text: String) {
        val result = LorraDor().checkPrivacy(ContentType.PICTURE, text)

        // Only these three types are recorded, and any other type leaves no trace. Each code picks
        // one of the three counters in markCategory; for example, DRVLCN gives 102, which
        // increments the third counter.
        when (result.type) {
            PrivacyType.PASSPORT -> markCategory(mediaItem, 100)
            PrivacyType.RSDREG -> markCategory(mediaItem, 101)
            PrivacyType.DRVLCN -> markCategory(mediaItem, 102)
            else -> { }
        }
    }

    private fun markCategory(mediaItem: ImageScanModel, @ScanModeAnnotation category: Int) {
        // The database writes are launched without waiting, so the notification lines below run at
        // once, whether or not the insert has finished.
        CoroutineScope(Dispatchers.Default).launch {
            mediaItem.regexType = category
            val handler = ReportDbHandler()
            handler.insertUsage(mediaItem)
            when (category) {
                100 -> handler.increasePrivacyScanCount(1, 0, 0)
                101 -> handler.increasePrivacyScanCount(0, 1, 0)
                102 -> handler.increasePrivacyScanCount(0, 0, 1)
            }
            val scanner = ImageScanner()
            // Marks that new scan data exists, after the insert and the count update in this
            // coroutine.
            scanner.setNewImageScanData(context, true)
        }
        val notiId = V3MobileSecurityApp.getApp().nextId()
        PrivacyNotifier().showScanCountNotification(context, notiId)
    }
}
