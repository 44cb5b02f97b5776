/*
 * Scans device images for identity documents using parallel coroutine workers and reports progress
 * through a shared flow. A start call is refused with STATUS_BUSY while a job is active. The
 * manual scan queries images from a stored time cursor and inserts detections; the excepted scan
 * takes a given list and updates records for its hits. Each job resets the counters, fills a queue
 * and launches one worker per processor; each worker polls the queue, recognizes text with
 * ImageScanProcessor, classifies it and emits a PROGRESS event. A completion handler closes the
 * engine, stores the per-type totals and emits a final COMPLETE, CANCELED or ERROR event.
 */
package com.telsarix.v3mobilesecurity.privacyscan

import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.annotation.IntDef
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableSharedFlow
import model2.ImageScanModel
import lorrador.ContentType
import lorrador.LorraDor
import lorrador.PrivacyType

class ImageScanner2 private constructor() {
    /**
     * One snapshot of scan progress; message is set only for ERROR events, where it holds the
     * failure's toString().
     */
    class ProgressEvent(
        val totalCount: Int,
        val scannedCount: Int,
        val detectedCount: Int,
        val state: ScanState,
        val message: String?
    )

    /**
     * START is emitted after the queue is built, but not when a manual scan finds no images;
     * PROGRESS follows for handled images, and the completion handler ends each job with one of
     * COMPLETE, CANCELED or ERROR.
     */
    enum class ScanState {
        START,
        PROGRESS,
        COMPLETE,
        CANCELED,
        ERROR
    }

    /**
     * Highest auxValue seen by a manual scan on API 23 and below; it is only written on the main
     * thread in updateMaxTimestampInternal.
     */
    private var timestamp: Long = 0

    // Worker info
    private var job: Job? = null
    /**
     * Text recognizer created at the start of each job body and closed by the completion handler.
     */
    private var engine: ImageScanProcessor? = null

    // Scan count data
    private var totalCount = 0
    /**
     * These counters are atomic because several worker coroutines update them at once. The plain
     * totalCount field above is written once per job, before the workers start, and is read by the
     * completion handler.
     */
    private val scannedCount = AtomicInteger(0)
    private val detectedCount = AtomicInteger(0)
    /**
     * Per-document-type tallies, incremented in countDocumentType and written to the database in
     * one call when the job ends.
     */
    private val passportCount = AtomicInteger(0)
    private val rsdregCount = AtomicInteger(0)
    private val drvlcnCount = AtomicInteger(0)
    private val database = ReportDbHandler()
    /**
     * Highest auxValue seen by a manual scan on API 24 and up; it is not reset between scans.
     */
    private val timestampCounter = AtomicLong(0)

    // Producer/Consumer
    private val progressFlow = MutableSharedFlow<ProgressEvent>(
        replay = 0,  // Don't replay the last value to new subscribers
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Cancels the active job and returns STATUS_STARTED, or returns STATUS_EMPTY if no job is
     * active; the CANCELED event comes from the completion handler, not from here.
     */
    @ResultCode
    fun cancelScan(): Int {
        return if (job?.isActive == true) {
            job?.cancel()
            STATUS_STARTED
        } else {
            STATUS_EMPTY
        }
    }

    /**
     * Replay is 0, so a collector sees only events sent after it subscribes. With one buffered
     * slot and DROP_OLDEST, a slow collector may miss intermediate PROGRESS events.
     */
    fun getProgressFlow(): MutableSharedFlow<ProgressEvent> {
        return progressFlow
    }

    fun isRunning(): Boolean {
        return job?.isActive == true
    }

    /**
     * Rescans a caller-supplied image list and returns STATUS_STARTED at once while the work runs
     * in the background.
     */
    @ResultCode
    fun startExceptedImageScan(ctx: Context, imageList: List<ImageScanModel>): Int {
        if (isRunning()) {
            return STATUS_BUSY
        }

        // This check also protects the queue below, since ArrayBlockingQueue rejects a capacity of
        // zero.
        if (imageList.isEmpty()) {
            return STATUS_EMPTY
        }

        // The handler ignores failures, so an exception in the job is not rethrown; it still
        // reaches invokeOnCompletion and becomes an ERROR event.
        val exceptionHandler = ExceptedScanExceptionHandler(CoroutineExceptionHandler)
        // The background job keeps only the application context, never the caller's context.
        val appContext = ctx.applicationContext
        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch(exceptionHandler) {
            engine = ImageScanProcessor()

            // 카운트 초기화
            scannedCount.set(0)
            detectedCount.set(0)
            passportCount.set(0)
            rsdregCount.set(0)
            drvlcnCount.set(0)

            // Detections in this mode store the code, set exception to 0 and pass the item to
            // updateUsage instead of inserting it.
            var recordDetection: (file: ImageScanModel, docType: Int) -> Unit = { file: ImageScanModel, docType: Int ->
                file.regexType = docType
                file.exception = 0
                database.updateUsage(file, null)
            }

            totalCount = imageList.size

            // Capacity equals the list size and the queue is filled from the list, so it starts
            // full and is only drained.
            val queue = ArrayBlockingQueue(totalCount, false, imageList)

            // One worker per processor, e.g. 8 on an eight-core device, all polling the same
            // queue.
            val launchCount = Runtime.getRuntime().availableProcessors()
            emitProgress(totalCount, 0, 0, ScanState.START, null)
            VmdLogger.info { "ImageScanner, startExceptedImageScan, launchCount: $launchCount, scanned/totalCount: 0/$totalCount" }
            repeat(launchCount) {
                launch {
                    while (isActive) {
                        // poll never blocks and returns null once the queue is empty, which ends
                        // the worker; each image is taken by exactly one worker, and isActive
                        // stops the loop early on cancellation.
                        val item = queue.poll() ?: break
                        scanImage(appContext, item, null, recordDetection, false)
                    }
                }
            }
        }

        // If the job has already finished, this handler runs at once. The parent completes only
        // after all workers end, so the counters read here are final.
        job?.invokeOnCompletion { throwable ->
            engine?.close()

            // Update scan counts at once
            if (totalCount > 0) {
                val passport: Int = passportCount.get()
                val rsdreg: Int = rsdregCount.get()
                val drvlcn: Int = drvlcnCount.get()

                // The database is written only when at least one document type was found.
                if (passport > 0 || rsdreg > 0 || drvlcn > 0) {
                    ReportDbHandler().increasePrivacyScanCount(passport, rsdreg, drvlcn)
                }
            }

            // Cancellation arrives as CancellationException and null means a normal finish; any
            // other throwable is a failure that the exception handler swallowed.
            when (throwable) {
                is CancellationException -> {
                    VmdLogger.info { "ImageScanner, startExceptedImageScan, invokeOnCompletion, canceled, scannedCount/totalCount: ${scannedCount}/${totalCount}, detectedCount: ${detectedCount}" }
                    // tryEmit is used because this handler is not a suspend context.
                    tryEmitProgress(totalCount, scannedCount.get(), detectedCount.get(), ScanState.CANCELED, null)
                }

                null -> {
                    VmdLogger.info { "ImageScanner, startExceptedImageScan, end, scannedCount/totalCount: ${scannedCount}/${totalCount}, detectedCount: ${detectedCount}" }
                    tryEmitProgress(totalCount, scannedCount.get(), detectedCount.get(), ScanState.COMPLETE, null)
                }

                else -> {
                    VmdLogger.info { "ImageScanner, startExceptedImageScan, invokeOnCompletion, $throwable" }
                    tryEmitProgress(totalCount, scannedCount.get(), detectedCount.get(), ScanState.ERROR, throwable.toString())
                }
            }
        }
        return STATUS_STARTED
    }

    /**
     * Incremental scan of device images; it returns STATUS_STARTED even if no images turn out to
     * need scanning.
     */
    @ResultCode
    fun startManualImageScan(ctx: Context): Int {
        if (isRunning()) {
            return STATUS_BUSY
        }
        // Captured before launch: it is stored as the image scan time at once, and as the last
        // scan data only on success.
        val newTimestamp = System.currentTimeMillis()
        val handler = ManualScanExceptionHandler(CoroutineExceptionHandler)
        val appContext = ctx.applicationContext
        // Supplies the stored scan times and flags and the image query used below.
        val imageScanner = ImageScanner()

        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch(handler) {
            engine = ImageScanProcessor()

            // 카운트 초기화
            scannedCount.set(0)
            detectedCount.set(0)
            passportCount.set(0)
            rsdregCount.set(0)
            drvlcnCount.set(0)

            // Data caching
            val imageScanTime = imageScanner.getImageScanTime(appContext)
            // The query starts from the earlier of these two times, e.g. a last scan of 1000 and a
            // scan time of 1500 give 1000.
            val lastScanTime = imageScanner.getLastImageScanData(appContext)

            // 변수 초기화
            var startTimestamp = if (lastScanTime < imageScanTime) lastScanTime else imageScanTime
            // The scan is marked incomplete and error-free before any work; only the normal
            // completion branch sets complete back to true.
            imageScanner.setCompleteImageScan(appContext, false)
            imageScanner.setImageScanTime(appContext, newTimestamp)
            imageScanner.setErrorState(appContext, false)

            // exception & previous 이미지
            val exceptionImages = database.listRecentImageScans()?.map {
                it.mediaId
            }?.toSet()

            val previousImageScanData = database.listImageScans()?.map {
                it.mediaId
            }?.toSet()

            // When the classifier version changed, the query starts from 0 so every image is
            // offered again. checkPrevious then skips only ids from listImageScans, so ids from
            // listRecentImageScans get rescanned.
            val checkPrivacyVersionUp: Boolean = LorraDor().updateVersionIfChanged(appContext)
            if (checkPrivacyVersionUp) startTimestamp = 0L

            //만약 checkPrivacyVersionUp 시 예외 이미지(exceptionImages)는 비교하지 않고 진행
            var checkPrevious: (Long) -> Boolean = { mediaId ->
                if (checkPrivacyVersionUp) {
                    startTimestamp = 0L
                    previousImageScanData?.contains(mediaId) == true
                } else {
                    previousImageScanData?.contains(mediaId) == true || exceptionImages?.contains(mediaId) == true
                }
            }

            // Unlike the excepted scan, detections here are inserted as new usage records.
            var recordDetection: (file: ImageScanModel, docType: Int) -> Unit = { file: ImageScanModel, docType: Int ->
                file.regexType = docType
                database.insertUsage(file)
            }

            var imageList = imageScanner.queryImageItems(appContext, startTimestamp)
            totalCount = imageList.size

            // With no images the job ends normally without a START event, so the completion
            // handler reports COMPLETE with 0/0, stores newTimestamp and shows the no-detection
            // notification.
            if (totalCount <= 0) return@launch

            var queue: ArrayBlockingQueue<ImageScanModel> = ArrayBlockingQueue(totalCount, false, imageList)

            val launchCount = Runtime.getRuntime().availableProcessors()
            emitProgress(totalCount, 0, 0, ScanState.START, null)
            VmdLogger.info { "ImageScanner, startManualImageScan, launchCount: $launchCount, scanned/totalCount: 0/$totalCount" }
            repeat(launchCount) {
                launch {
                    while (isActive) {
                        val item = queue.poll() ?: break
                        scanImage(appContext, item, checkPrevious, recordDetection, true)
                    }
                }
            }
        }

        job?.invokeOnCompletion { throwable ->
            engine?.close()

            // Update scan counts at once
            if (totalCount > 0) {
                val passport: Int = passportCount.get()
                val rsdreg: Int = rsdregCount.get()
                val drvlcn: Int = drvlcnCount.get()

                if (passport > 0 || rsdreg > 0 || drvlcn > 0) {
                    database.increasePrivacyScanCount(passport, rsdreg, drvlcn)
                }
            }

            when (throwable) {
                is CancellationException -> {
                    VmdLogger.info { "ImageScanner, startManualImageScan, invokeOnCompletion, canceled, scannedCount/totalCount: ${scannedCount}/${totalCount}, detectedCount: ${detectedCount}" }
                    // On cancel, the stored value is the highest auxValue reached so far rather
                    // than newTimestamp, and the scan stays marked incomplete.
                    imageScanner.setLastImageScanData(appContext, getCurrentTimestamp())
                    imageScanner.setCompleteImageScan(appContext, false)
                    tryEmitProgress(totalCount, scannedCount.get(), detectedCount.get(), ScanState.CANCELED, null)
                }

                null -> {
                    VmdLogger.info { "ImageScanner, startManualImageScan, end, scannedCount/totalCount: ${scannedCount}/${totalCount}, detectedCount: ${detectedCount}" }
                    // Only a normal finish stores newTimestamp and marks the scan complete.
                    imageScanner.setLastImageScanData(appContext, newTimestamp)
                    imageScanner.setCompleteImageScan(appContext, true)
                    tryEmitProgress(totalCount, scannedCount.get(), detectedCount.get(), ScanState.COMPLETE, null)
                    // The notification shown depends on whether this job detected anything.
                    if (detectedCount.get() > 0) {
                        PrivacyNotifier().showScanCountNotification(appContext)
                    } else {
                        PrivacyNotifier().showScanNotification(appContext)
                    }
                }

                else -> {
                    VmdLogger.info { "ImageScanner, startManualImageScan, invokeOnCompletion, $throwable" }
                    // Errors store the same partial cursor as cancellation and also set the error
                    // flag.
                    imageScanner.setLastImageScanData(appContext, getCurrentTimestamp())
                    imageScanner.setErrorState(appContext, true)
                    imageScanner.setCompleteImageScan(appContext, false)
                    tryEmitProgress(totalCount, scannedCount.get(), detectedCount.get(), ScanState.ERROR, throwable.toString())
                }
            }
        }
        return STATUS_STARTED
    }

    /**
     * Handles one image: it skips the image if checkPrevious says so, or else recognizes text,
     * classifies it, emits progress and records any detection; manual scans also advance the
     * timestamp cursor.
     */
    private suspend fun scanImage(
        context: Context,
        targetData: ImageScanModel,
        checkPrevious: ((Long) -> Boolean)?,
        recordDetection: ((ImageScanModel, Int) -> Unit)?,
        manual: Boolean = true
    ) {
        // A skipped image still counts as scanned, but it does not advance the cursor.
        if (checkPrevious?.invoke(targetData.mediaId) == true) {
            emitProgress(totalCount, scannedCount.incrementAndGet(), detectedCount.get(), ScanState.PROGRESS, null)
            return
        }

        // Next statements has heavy memory load, make an checkpoint
        yield()
        val file = getNonRemovableFile(targetData.imageUri)
        // A missing or removable file returns without counting as scanned or emitting progress, so
        // scannedCount can finish below totalCount.
        if (file == null) return

        yield()
        // Spaces are removed before classification; a null engine or null text gives -1.
        val docType = engine?.recognizeText(context, file)?.replace(" ", "")?.let {
            countDocumentType(it)
        } ?: -1

        // Emit progress
        yield()
        // A negative code means no document. Otherwise both counters rise, and the detection is
        // recorded after the event is emitted.
        if (docType < 0) {
            emitProgress(totalCount, scannedCount.incrementAndGet(), detectedCount.get(), ScanState.PROGRESS, null)
        } else {
            emitProgress(totalCount, scannedCount.incrementAndGet(), detectedCount.incrementAndGet(), ScanState.PROGRESS, null)
            recordDetection?.invoke(targetData, docType)
        }

        // Update cursor for scanning next CP
        if (!manual) {
            // Excepted scans keep no cursor.
            return
        }

        // auxValue feeds the cursor that the cancel and error branches store.
        updateMaxTimestampInternal(targetData.auxValue)
    }

    /**
     * Keeps the maximum value seen, e.g. a current 500 stays 500 for 300 and becomes 700 for 700.
     */
    private suspend fun updateMaxTimestampInternal(timestampValue: Long) {
        // AtomicLong.updateAndGet needs API 24, so older devices serialize the update through the
        // main thread instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            timestampCounter.updateAndGet { current ->
                if (timestampValue <= current) current else timestampValue
            }
        } else {
            // Updates the plain field on a single thread
            withContext(Dispatchers.Main) {
                if (timestampValue > this@ImageScanner2.timestamp) {
                    this@ImageScanner2.timestamp = timestampValue
                }
            }
        }
    }

    /**
     * Reads whichever of the two fields this API level writes.
     */
    private fun getCurrentTimestamp(): Long =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) timestampCounter.get() else timestamp

    companion object {
        /**
         * Volatile plus the second check inside synchronized lets only one instance be created
         * across threads.
         */
        @Volatile
        private var instance: ImageScanner2? = null

        // Others
        const val STATUS_STARTED: Int = 0
        const val STATUS_EMPTY: Int = -1
        const val STATUS_BUSY: Int = -2

        /**
         * Restricts annotated return values to the three status codes for lint.
         */
        @IntDef(STATUS_STARTED, STATUS_EMPTY, STATUS_BUSY)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class ResultCode

        @JvmStatic
        fun getInstance(): ImageScanner2 {
            return getInstanceOrNull() ?: synchronized(this) {
                getInstanceOrNull() ?: ImageScanner2().also { instance = it }
            }
        }

        private inline fun getInstanceOrNull(): ImageScanner2? = instance
    }

    /**
     * Returns a File only for a non-null path on non-removable storage.
     */
    private fun getNonRemovableFile(path: String?): File? {
        path ?: return null
        try {
            val sourceFile = File(path)
            // Files on removable storage are skipped
            if (Environment.isExternalStorageRemovable(sourceFile))
                return null
            return sourceFile
        } catch (error: Exception) {
            // isExternalStorageRemovable throws IllegalArgumentException for a path outside known
            // storage; that and any other exception give null.
            return null
        }
    }

    /**
     * Maps the classifier result to the code stored in regexType and bumps the matching per-type
     * counter; any other type returns -1.
     */
    private fun countDocumentType(text: String?): Int {
        text ?: return -1
        val document = LorraDor().checkPrivacy(ContentType.PICTURE, text).type
        return when (document) {
            PrivacyType.PASSPORT -> {
                passportCount.incrementAndGet()
                100
            }

            PrivacyType.RSDREG -> {
                rsdregCount.incrementAndGet()
                101
            }

            PrivacyType.DRVLCN -> {
                drvlcnCount.incrementAndGet()
                102
            }

            else -> -1
        }
    }

    /**
     * Suspending emit used by the workers; with DROP_OLDEST it does not wait for collectors, and
     * with replay 0 the event is lost if nobody is subscribed.
     */
    private suspend fun emitProgress(total: Int, scanned: Int, detected: Int, state: ScanState, message: String?) {
        VmdLogger.debug { "progressEmit: $scanned/$total" }
        progressFlow.emit(ProgressEvent(total, scanned, detected, state, message))
    }

    /**
     * Non-suspending variant for the completion handler; with DROP_OLDEST it does not fail for
     * lack of buffer space.
     */
    private fun tryEmitProgress(total: Int, scanned: Int, detected: Int, state: ScanState, message: String?) {
        VmdLogger.debug { "progressTryEmit: $scanned/$total" }
        progressFlow.tryEmit(ProgressEvent(total, scanned, detected, state, message))
    }
}
