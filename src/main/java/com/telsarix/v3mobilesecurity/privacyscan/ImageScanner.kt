/*
 * Lists images from the device's external MediaStore, matches them with image-scan findings kept
 * by ReportDbHandler, and keeps scan flags and times in PreferenceStore. queryImages builds the
 * oldest-first query behind countImages and queryImageItems. collectItemsByCategory walks the
 * store newest first and keeps only rows whose id has a stored finding, marking those past the
 * marker saved by setNewImageScanTimeAndId. hasNewImagesSinceScan checks recent images against
 * scanned ids. Real-time scanning goes through StaticService intents and a RealTimeImageObserver
 * on the images URI, gated by isRealtimeImageScanEnabled.
 */
package com.telsarix.v3mobilesecurity.privacyscan

import android.app.Service
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.provider.MediaStore

import androidx.core.content.ContextCompat

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.privacyscan.observer.RealTimeImageObserver
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.utils.getIntOrDefault
import com.telsarix.v3mobilesecurity.utils.getLongOrDefault
import com.telsarix.v3mobilesecurity.utils.getStringOrDefault

import model2.ImageScanModel
import model2.PGalleryModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.math.min

/**
 * Holds no fields; every method reads its state from preferences, the report database or
 * MediaStore, so separate instances behave the same.
 */
class ImageScanner {

    /**
     * Returns an open cursor that the caller must close, or null when the resolver returns null.
     * Rows are ordered by DATE_ADDED and then _ID, so images added in the same second keep a fixed
     * order.
     */
    private fun queryImages(ctx: Context, sinceMs: Long?): Cursor? {
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE
        )
        // DATE_ADDED is in seconds, so the millisecond cutoff is integer-divided: 5999 ms becomes
        // 5, which still includes rows added during second 5. A null sinceMs gives no selection,
        // so every image is returned.
        val where = sinceMs?.let { MediaStore.Images.ImageColumns.DATE_ADDED + " >= " + (it / 1000) }
        val resolver = ctx.contentResolver
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val order = MediaStore.Images.ImageColumns.DATE_ADDED + " ASC, " + MediaStore.Images.ImageColumns._ID + " ASC"

        return resolver.query(uri, projection, where, null, order)
    }

    /**
     * The isFirst getters default to true, so they read true until the matching reset stores
     * false.
     */
    fun resetFirstImageScan(context: Context?) {
        PreferenceStore.putBoolean(context, "pref_is_first_imagescan", false)
    }

    fun resetFirstPrivacyScan(context: Context?) {
        PreferenceStore.putBoolean(context, "pref_is_first_privacy_scan", false)
    }

    fun resetFirstHiddenGallery(context: Context) {
        PreferenceStore.putBoolean(context, "pref_is_first_hiddengallery", false)
    }

    fun resetFirstImageScanResult(context: Context?) {
        PreferenceStore.putBoolean(context, "pref_is_first_imagescan_result", false)
    }

    /**
     * isCompleteImageScan reads true when this has never been called.
     */
    fun setCompleteImageScan(context: Context?, isComplete: Boolean) {
        PreferenceStore.putBoolean(context, "pref_is_complete_imagescan", isComplete)
    }

    fun setLastImageScanData(context: Context?, lastTime: Long) {
        PreferenceStore.putLong(context, "pref_last_imagescan_data", lastTime)
    }

    /**
     * This pair is read back by getNewImageScanRange and used in collectItemsByCategory as a
     * boundary of time in milliseconds plus a MediaStore _ID.
     */
    fun setNewImageScanTimeAndId(context: Context?, milliTime: Long, id: Long) {
        PreferenceStore.putLong(context, "pref_new_imagescan_time", milliTime)
        PreferenceStore.putLong(context, "pref_new_imagescan_id", id)
    }

    fun setImageScanTime(context: Context?, milliTime: Long) {
        PreferenceStore.putLong(context, "pref_imagescan_time", milliTime)
    }

    fun setNewImageScanData(context: Context?, hasNewData: Boolean) {
        PreferenceStore.putBoolean(context, "pref_is_new_imagescan_data", hasNewData)
    }

    fun setRealtimeImageScan(context: Context?, enable: Boolean) {
        PreferenceStore.putBoolean(context, "pref_realtime_imagescan", enable)
    }

    /**
     * A null cursor counts as 0; otherwise the cursor is closed after its row count is read.
     */
    fun countImages(ctx: Context, sinceMs: Long?): Int {
        val cursor = queryImages(ctx, sinceMs)
        return if (cursor == null) {
            0
        } else {
            cursor.use { it.count }
        }
    }

    fun getLastImageScanData(context: Context?): Long {
        return PreferenceStore.getLong(context, "pref_last_imagescan_data", 0L)
    }

    /**
     * Both values are -1 when never stored; a marker time of -1 lets any positive image time count
     * as newer.
     */
    fun getNewImageScanRange(context: Context?): kotlin.Pair<Long, Long> {
        val markerMs = PreferenceStore.getLong(context, "pref_new_imagescan_time", -1L)
        val markerId = PreferenceStore.getLong(context, "pref_new_imagescan_id", -1L)
        return kotlin.Pair(markerMs, markerId)
    }

    fun getImageScanTime(context: Context?): Long {
        return PreferenceStore.getLong(context, "pref_imagescan_time", 0L)
    }


    /**
     * Returns an empty list when the cursor is null or empty, or when the id or data column is
     * missing.
     */
    fun queryImageItems(ctx: Context, sinceMs: Long?): ArrayList<ImageScanModel> {
        val repo = arrayListOf<ImageScanModel>()
        queryImages(ctx, sinceMs)?.use { cursor ->
            val coId = cursor.getColumnIndex(MediaStore.Images.Media._ID)
            val coData = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            val coDisplayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            val coDateAdded = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
            val coSize = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
            // return@use leaves only the lambda, so the empty list is still returned.
            if (!cursor.moveToFirst() || coId < 0 || coData < 0) return@use

            while (!cursor.isAfterLast) {
                // Every skip must call moveToNext before continue, or the loop would read the same
                // row forever.
                val id: Long? = if (cursor.isNull(coId)) null else cursor.getLong(coId)
                if (id == null) {
                    cursor.moveToNext()
                    continue
                }

                val data = cursor.getStringOrDefault(coData, "")
                // Rows with an empty path are dropped as well.
                if (data.isEmpty()) {
                    cursor.moveToNext()
                    continue
                }


                ImageScanModel().also { p ->
                    p.mediaId = id
                    p.imageUri = data
                    p.displayName = cursor.getStringOrDefault(coDisplayName, "")
                    // Seconds become milliseconds; a missing date falls back to now in seconds, so
                    // 1700 s gives 1700000 ms. auxValue and updateDate both get this value.
                    val addedMs = cursor.getLongOrDefault(coDateAdded, System.currentTimeMillis() / 1000) * 1000
                    p.auxValue = addedMs
                    p.updateDate = addedMs
                    p.fileSize = cursor.getLongOrDefault(coSize, 0)
                    repo.add(p)
                }

                cursor.moveToNext()
            }
        }

        return repo
    }

    /**
     * Returns the matching gallery items and the sum of their byte sizes; a null context or no
     * stored findings gives an empty list and 0.
     */
    fun collectItemsByCategory(context: Context?, category: Int): Pair<List<PGalleryModel>, Long> {
        if (context == null) return kotlin.Pair(emptyList(), 0L)

        // 103 is every type: the finds the user has not excepted, as the single types and the
        // total count (countFlagged) take them.
        val planned = when (category) {
            103 -> ReportDbHandler().listImageScans()
            else -> ReportDbHandler().listImageScansByType(category)
        }?.associateBy { it.mediaId }?.toMutableMap()

        if (planned.isNullOrEmpty()) return kotlin.Pair(emptyList(), 0L)

        val result = ArrayList<PGalleryModel>()
        var totalSize: Long = 0
        val newScanMarker = getNewImageScanRange(context)
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.ImageColumns.ORIENTATION
        )

        val resolver = context.contentResolver
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val sortBy = MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC"

        // No selection is applied: the whole store is walked newest first and filtered against the
        // planned ids.
        resolver.query(uri, projection, null, null, sortBy)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val coId = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                val coData = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val coDisplayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                val coDateAdded = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                val coSize = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
                val coOrientation = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)
                if (coId < 0 || coData < 0) return@use

                val defaultThumb = context.getString(R.string.default_thumbnail)
                // The loop ends early once every planned id has been matched, so the rest of the
                // store is not read.
                while (!cursor.isAfterLast && !planned.isNullOrEmpty()) {
                    val id: Long? = if (cursor.isNull(coId)) null else cursor.getLong(coId)
                    if (id == null) {
                        cursor.moveToNext()
                        continue
                    }

                    // remove both looks up and consumes the finding, so it matches one row at
                    // most; rows with no finding, or a finding with no regexType, are skipped.
                    val rec = planned.remove(id)
                    val patternId = rec?.regexType
                    val liveTs = rec?.updateDate ?: -1L
                    if (patternId == null) {
                        cursor.moveToNext()
                        continue
                    }

                    val data = if (cursor.isNull(coData)) null else cursor.getString(coData)
                    if (data.isNullOrEmpty()) {
                        cursor.moveToNext()
                        continue
                    }

                    val p = PGalleryModel()
                    p.apply {
                        // Fields are filled crosswise: fileSize holds the media id and scanTime
                        // holds the byte size; the selection test and totalSize below depend on
                        // this.
                        fileSize = id
                        oriPath = data
                        name = cursor.getStringOrDefault(coDisplayName, data)
                        // timestamp is in seconds: a positive stored updateDate in milliseconds is
                        // divided by 1000, else DATE_ADDED is used, else the current time.
                        timestamp = if (0 < liveTs) liveTs / 1000 else cursor.getLongOrDefault(coDateAdded, System.currentTimeMillis() / 1000)
                        fileType = 0
                        scanTime = cursor.getLongOrDefault(coSize, 0)
                        degree = cursor.getIntOrDefault(coOrientation, 0)
                        thumbnailPath = defaultThumb
                        imageScanRegex = patternId
                        val (markerMs, markerId) = newScanMarker
                        // With marker (5000, 42): an image at second 6 is selected; at second 5 it
                        // is selected only when its id is 43 or more. A marker id below 1 disables
                        // the tie rule, and sub-second parts are lost by the seconds conversion.
                        selected = if(markerMs < timestamp * 1000 || ((timestamp * 1000 == markerMs) && 1 <= markerId && markerId < fileSize) )
                            true
                        else
                            false
                    }
                    // scanTime holds the byte size here, so totalSize sums sizes.
                    totalSize += p.scanTime
                    result.add(p)

                    cursor.moveToNext()
                }
            }
        }

        return kotlin.Pair(result, totalSize)
    }

    fun hasErrorState(context: Context?): Boolean {
        return PreferenceStore.getBoolean(context, "pref_error_state", false)
    }

    fun hasNewImageScanData(context: Context?): Boolean {
        return PreferenceStore.getBoolean(context, "pref_is_new_imagescan_data", false)
    }

    /**
     * The cutoff is the earlier of the two stored times; both default to 0, so a missing one makes
     * the query cover every image.
     */
    fun hasNewImagesSinceScan(context: Context): Boolean {
        val targetMs = min(getLastImageScanData(context), getImageScanTime(context))
        val cursor = context.run {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED)

            // No sort order is given, since only the presence of an unscanned id matters.
            contentResolver.query(
                uri,
                projection,
                MediaStore.Images.Media.DATE_ADDED + " >= " + targetMs / 1000,
                null,
                null
            )
        }

        // When the database yields null or no ids, any row found makes the result true.
        val scannedIds = ReportDbHandler().listRecentImageScans()?.map { it.mediaId }?.toSet()
        var hasNewImage = false

        cursor?.use { imageCursor ->
            if (imageCursor.moveToFirst()) {
                val coId = imageCursor.getColumnIndex(MediaStore.Images.Media._ID)
                // A missing id column leaves the result false.
                if (coId < 0) return@use

                while (true) {
                    if (imageCursor.isAfterLast) break

                    val id: Long? = if (imageCursor.isNull(coId)) null else imageCursor.getLong(coId)

                    // An image unknown to the database counts as new; rows without an id are skipped
                    if (scannedIds.isNullOrEmpty() || (id != null && !scannedIds.contains(id))) {
                        hasNewImage = true
                        break
                    }
                    imageCursor.moveToNext()
                }
            }
        }
        return hasNewImage
    }

    fun isFirstImageScan(context: Context?): Boolean {
        return PreferenceStore.getBoolean(context, "pref_is_first_imagescan", true)
    }

    fun isFirstPrivacyScan(context: Context?): Boolean {
        return PreferenceStore.getBoolean(context, "pref_is_first_privacy_scan", true)
    }

    fun isFirstHiddenGallery(context: Context?): Boolean {
        return PreferenceStore.getBoolean(context, "pref_is_first_hiddengallery", true)
    }

    fun isFirstImageScanResult(context: Context?): Boolean {
        return PreferenceStore.getBoolean(context, "pref_is_first_imagescan_result", true)
    }

    fun isCompleteImageScan(context: Context?): Boolean {
        return PreferenceStore.getBoolean(context, "pref_is_complete_imagescan", true)
    }


    /**
     * Runs in a new scope tied to no lifecycle and returns before the updates finish; each recent
     * scan record gets updateUsage with 1.
     */
    fun launchItemReset() {
        CoroutineScope(Dispatchers.Default).launch {
            ReportDbHandler().let { handle ->
                handle.listRecentImageScans()?.forEach {
                    handle.updateUsage(it, 1)
                }
            }
        }
    }

    /**
     * Runs the database update on the caller's thread.
     */
    fun markItemState(id: Long) {
        ReportDbHandler().updateLastUpdate(id, 1)
    }

    /**
     * Deletes through the Files table by _id; the database call runs even when nothing was
     * deleted. True only when exactly one row was removed.
     */
    fun deleteImage(ctx: Context, id: Long): Boolean {
        val uri = MediaStore.Files.getContentUri("external")
        val cond = arrayOf("" + id)
        val count = ctx.contentResolver.delete(uri, "_id=?", cond)

        ReportDbHandler().deleteOlder(id)
        return if (1 == count) true else false
    }

    /**
     * Returns false when either argument is null, real-time scanning is off, or registration
     * throws. notifyForDescendants is true, so changes to URIs under the images URI also reach the
     * observer.
     */
    fun registerImageObserver(service: Service?, observer: RealTimeImageObserver?): Boolean {
        if(service == null) return false
        if(observer == null) return false
        
        var isRegistered = false

        if (isRealtimeImageScanEnabled(service)) {
            try {
                service.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
                isRegistered = true
            } catch (e: Exception) {

            }
        }
        return isRegistered
    }

    /**
     * Unlike registration this does not check the real-time setting, so it still works after the
     * setting is turned off.
     */
    fun unregisterImageObserver(service: Service?, observer: RealTimeImageObserver?): Boolean{
        if(service == null) return false
        if(observer == null) return false

        var isUnregistered = false

        try {
            service.contentResolver.unregisterContentObserver(observer)
            isUnregistered = true
        } catch(e: Exception) {

        }
        return isUnregistered
    }

    /**
     * exceptionText and exceptionDetail both return the exception's toString text.
     */
    private fun exceptionText(e: Exception) = e.toString()

    private fun exceptionDetail(e: Exception) = e.toString()

    /**
     * Both the AppHelper flag and the stored preference must be true; the preference defaults to
     * false.
     */
    fun isRealtimeImageScanEnabled(context: Context?): Boolean {
        if(context == null) return false

        return (AppHelper().isFlagEnabled(context)) &&
                PreferenceStore.getBoolean(context, "pref_realtime_imagescan", false)
    }

    /**
     * Does nothing when the "icon" preference is false (it defaults to true). A failure to start
     * the service is logged at debug level and not rethrown.
     */
    fun requestUnregisterImageObserver(context: Context?) {
        if(context == null) return

        if (!PreferenceStore.getBoolean(context, "icon", true)) {
            return
        }

        val service = Intent(context, StaticService::class.java)
        // This differs from requestRegisterImageObserver only in the request code.
        service.putExtra("req_code", StaticService.REQ_UNREGISTER_OBSERVER)

        try {
            ContextCompat.startForegroundService(context, service)
        } catch (e: Exception) {
            VmdLogger.Logger.d { exceptionText(e) }
        }
    }

    /**
     * Same gating and error handling as requestUnregisterImageObserver, with the register request
     * code.
     */
    fun requestRegisterImageObserver(context: Context?) {
        if(context == null) return

        if (!PreferenceStore.getBoolean(context, "icon", true)) {
            return
        }

        val service = Intent(context, StaticService::class.java)
        service.putExtra("req_code", StaticService.REQ_REGISTER_OBSERVER)

        try {
            ContextCompat.startForegroundService(context, service)
        } catch (e: Exception) {
            VmdLogger.Logger.d { exceptionDetail(e) }
        }
    }

    /**
     * Read back by hasErrorState, which defaults to false.
     */
    fun setErrorState(context: Context?, error: Boolean) {
        PreferenceStore.putBoolean(context, "pref_error_state", error)
    }

}
