/*
 * Finds groups of visually similar images from the device's external media store within a time
 * window. groupSimilarImages runs its phases in a fixed order: loadMediaBetween reads image rows,
 * upsertRecords inserts missing records into ReportDbHandler, purgeStaleRecords removes stored
 * records no longer found, and ensureRecordHashes fills in perceptual hashes from thumbnails via
 * ImageHasher. The stored records are then clustered greedily by the Hamming distance of their
 * hashes. A volatile running flag is set at the start and cleared by cancel; it is checked between
 * phases and inside worker loops, so cancellation ends work without throwing. Progress flows
 * through one synchronized ProgressTracker to onProgress on the main thread, and the finished
 * groups go to onGroupsReady.
 */
package com.telsarix.v3mobilesecurity.cleaner

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import java.util.concurrent.ArrayBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model2.SimilarImageModel

class MediaCleaner {
    /**
     * Receives (percent, per-mille) on the main thread and defaults to a no-op, so a caller need
     * not set it.
     */
    var onProgress: (Int, Int) -> Unit = ::ignoreProgress
    /**
     * Called once at the end of a run, from the IO context of groupSimilarImages, and skipped if
     * cancel cleared running first.
     */
    var onGroupsReady: (List<List<SimilarImageModel>>) -> Unit = ::ignoreGroups

    /**
     * Read once at construction; loadMediaBetween skips rows whose path does not contain it.
     */
    private val externalPath: String = Environment.getExternalStorageDirectory().absolutePath
    /**
     * Column set shared by loadMediaBetween and fileExists.
     */
    private val projection = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.DATE_ADDED,
        MediaStore.Files.FileColumns.MEDIA_TYPE,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.ORIENTATION,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
    )
    /**
     * Matches image rows whose DATA path equals the single bound argument; fileExists uses it to
     * test one file.
     */
    private val imageSelection = "(" +
        MediaStore.Files.FileColumns.MEDIA_TYPE +
        "=" +
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
        ") AND " +
        MediaStore.Files.FileColumns.DATA +
        "=?"
    /**
     * Restricts queries to images only, with no path or date filter, so date filtering happens in
     * code.
     */
    private val mediaTypeSelection = MediaStore.Files.FileColumns.MEDIA_TYPE +
        " = " +
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE

    private val hasher = ImageHasher()
    val database = ReportDbHandler()

    /**
     * Written by cancel from any thread and read by worker coroutines on pool threads, hence
     * volatile.
     */
    @Volatile
    private var running = false

    /**
     * startEpoch and endEpoch are milliseconds, compared exclusively against DATE_ADDED converted
     * to ms; scoreThreshold is the largest Hamming distance in bits between two 64-bit hashes that
     * still counts as similar.
     */
    suspend fun groupSimilarImages(
        context: Context,
        scoreThreshold: Int,
        startEpoch: Long,
        endEpoch: Long,
    ) = withContext(Dispatchers.IO) {
        running = true
        val currentItems = loadMediaBetween(context, startEpoch, endEpoch)
        // Three ticks per item, one in upsertRecords and two in ensureRecordHashes whichever
        // branch an item takes, so a finished run reaches 1000 per-mille; 10 items give a total of
        // 30.
        val tracker = ProgressTracker(currentItems.size * 3) { current, total ->
            onProgress(current, total)
        }
        if (!running) {
            return@withContext
        }
        upsertRecords(currentItems) { tracker.increment() }
        if (!running) {
            return@withContext
        }
        // Removes records in the range whose media is absent from this scan, for example images
        // deleted since the last run.
        purgeStaleRecords(currentItems, startEpoch, endEpoch)
        if (!running) {
            return@withContext
        }
        ensureRecordHashes(currentItems, context) { tracker.increment() }
        if (!running) {
            return@withContext
        }
        val groups = mutableListOf<List<SimilarImageModel>>()
        // Reads back from the database rather than currentItems so the hashes written by
        // ensureRecordHashes are used.
        val stored = database.listUsageBetween(startEpoch, endEpoch).orEmpty().toMutableList()
        val iterator = stored.listIterator()
        // Each pass takes the first remaining record as base and pulls in every later record
        // within threshold of the base only, so the result depends on list order; with threshold
        // 4, B at distance 3 from base A joins, while C at distance 6 from A stays even if it is 2
        // from B.
        while (coroutineContext.isActive && running && iterator.hasNext()) {
            val base = iterator.next()
            // Removing the base first keeps it from matching itself or joining a later group.
            iterator.remove()
            val group = mutableListOf(base)
            while (iterator.hasNext()) {
                val candidate = iterator.next()
                val distance = hammingDistance(base.imageHash, candidate.imageHash)
                // A threshold of 0 only groups identical hashes
                if ((scoreThreshold == 0 && distance == 0) || (distance in 1..scoreThreshold)) {
                    iterator.remove()
                    group.add(candidate)
                }
            }
            // Records with no match are dropped; only groups of two or more are reported.
            if (group.size > 1) {
                groups.add(group)
            }
            // Rewind to the start and count what is left to compare
            var index = 0
            while (iterator.hasPrevious()) {
                iterator.previous()
                index += 1
            }
            // Fewer than two remaining records cannot form a group, so the loop stops; otherwise
            // the iterator now sits at the start, ready for the next base.
            if (index < 2) {
                break
            }
        }
        if (!running) {
            return@withContext
        }
        onGroupsReady(groups)
    }

    /**
     * Only clears the flag; running phases notice it at their next check and return early, and the
     * next groupSimilarImages call sets it again.
     */
    fun cancel() {
        this.running = false
    }

    // Returns the given ids that no longer exist as images in the media store
    suspend fun findMissingMediaIds(context: Context, mediaIds: List<Long>): Set<Long> =
        withContext(Dispatchers.Default) {
            // Duplicate ids collapse here; every id seen in the media store is removed, so a null
            // cursor returns all the given ids.
            val missing = mediaIds.toMutableSet()
            val idArgs = Array(mediaIds.size) { "" }
            var index = 0
            for (mediaId in mediaIds) {
                idArgs[index] = mediaId.toString()
                index += 1
            }
            // Lists every image id with no id filter, so the cost grows with the whole image
            // library rather than with mediaIds.
            val cursor = context.contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                arrayOf(MediaStore.Files.FileColumns._ID),
                mediaTypeSelection,
                null,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC",
            )
            if (cursor != null) {
                val idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
                // On an empty cursor isAfterLast is already true, so nothing is removed.
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    missing.remove(cursor.getLong(idIndex))
                    cursor.moveToNext()
                }
                cursor.close()
            }
            missing
        }


    /**
     * Returns images whose path contains externalPath, leaving out rows with no path and paths
     * ending in .gif, whose added time in ms lies strictly between start and end; if cancelled it
     * stops early with a partial list.
     */
    private suspend fun loadMediaBetween(context: Context, start: Long, end: Long): MutableList<SimilarImageModel> =
        withContext(Dispatchers.Default) {
            val items = mutableListOf<SimilarImageModel>()
            val cursor = context.contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                projection,
                mediaTypeSelection,
                null,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC",
            ) ?: return@withContext items
            val idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
            val dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
            val nameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val dateIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
            val sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
            val bucketIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
            cursor.moveToFirst()
            while (!cursor.isAfterLast && running) {
                val id = cursor.getLong(idIndex)
                val path = cursor.getString(dataIndex)
                val name = cursor.getString(nameIndex)
                val added = cursor.getLong(dateIndex)
                val size = cursor.getLong(sizeIndex)
                val bucket = cursor.getString(bucketIndex)
                if (path == null) {
                    cursor.moveToNext()
                    continue
                } else if (path.contains(externalPath).not()) {
                    cursor.moveToNext()
                    continue
                } else if (path.endsWith(".gif")) {
                    cursor.moveToNext()
                    continue
                }
                // DATE_ADDED is in seconds; a value of 5 becomes 5000 ms and is kept only if start
                // < 5000 < end.
                val addedAt = added * 1000
                if (start < addedAt && addedAt < end) {
                    items.add(SimilarImageModel().apply {
                        mediaId = id
                        displayName = name ?: ""
                        imageUri = path
                        regexType = 0
                        exception = 0
                        fileSize = size
                        addedDate = addedAt
                        bucketDisplayName = bucket ?: ""
                    })
                }
                cursor.moveToNext()
            }
            cursor.close()
            if (items.size > 1) {
                // Sorts ascending by addedDate although the query was descending, so the list runs
                // oldest first.
                items.sortBy { it.addedDate }
            }
            items
        }

    /**
     * Deletion uses the same range as the load, so records outside the range are never touched.
     */
    private suspend fun purgeStaleRecords(items: List<SimilarImageModel>, start: Long, end: Long) =
        withContext(Dispatchers.IO) {
            val keepIds = items.map { it.mediaId }.toSet()
            val existing = database.listUsageBetween(start, end).orEmpty()

            existing.filterNot { keepIds.contains(it.mediaId) }
                .forEach { database.deleteBeforeEpoch(it.mediaId) }
        }

    /**
     * Inserts a record only for items that have none yet; existing records, and any hash they
     * hold, are left as they are.
     */
    private suspend fun upsertRecords(items: List<SimilarImageModel>, progress: () -> Unit) =
        withContext(Dispatchers.IO) {
            if (items.isEmpty()) {
                return@withContext
            }
            val workers = mutableListOf<Job>()
            // Capacity equals items.size so addAll fits; the queue is the only way work is shared
            // between workers, and poll never blocks.
            val queue = ArrayBlockingQueue<SimilarImageModel>(items.size)
            queue.addAll(items)
            // One worker per CPU core, each pulling items until the queue is empty or running is
            // cleared; join then waits for all of them.
            repeat(Runtime.getRuntime().availableProcessors()) {
                workers.add(launch {
                    while (coroutineContext.isActive && running) {
                        val item = queue.poll() ?: break
                        if (database.getUsageSummary(item.mediaId) == null) {
                            database.insertSimilarImage(item)
                        }
                        // A cancelled worker returns before ticking, so progress does not complete
                        // for a cancelled run.
                        if (!running) {
                            return@launch
                        }
                        progress()
                    }
                })
            }
            workers.forEach { it.join() }
        }

    /**
     * Makes sure each item's stored record has a hash: records that already have one get a
     * file-existence check, and the rest are hashed from a thumbnail.
     */
    private suspend fun ensureRecordHashes(
        items: List<SimilarImageModel>,
        context: Context,
        progress: () -> Unit,
    ) = withContext(Dispatchers.IO) {
        if (items.isEmpty()) {
            return@withContext
        }
        val workers = mutableListOf<Job>()
        val queue = ArrayBlockingQueue<Long>(items.size)
        queue.addAll(items.map { it.mediaId })
        repeat(Runtime.getRuntime().availableProcessors()) {
            workers.add(launch {
                while (coroutineContext.isActive && running) {
                    val mediaId = queue.poll() ?: return@launch
                    val record = database.getUsageSummary(mediaId)
                    // A hash of zero or below counts as missing, and an item with no record at all
                    // also falls through to hashing.
                    if (record != null && record.imageHash > 0) {
                        if (running) {
                            progress()
                            // The record is deleted once no image row carries its stored path
                            // anymore.
                            if (fileExists(context, record).not()) {
                                database.deleteBeforeEpoch(record.mediaId)
                            }
                        } else {
                            return@launch
                        }
                        if (running) {
                            progress()
                        } else {
                            return@launch
                        }
                        continue
                    }
                    val thumb = loadThumbnail(context, mediaId)
                    if (running) {
                        progress()
                    } else {
                        return@launch
                    }
                    val hash = hasher.computePerceptualHash(thumb)
                    if (running) {
                        progress()
                    } else {
                        return@launch
                    }
                    // A null hash deletes the record so it is never grouped; otherwise
                    // updateEventRange stores the hash for this mediaId.
                    if (hash == null) {
                        database.deleteBeforeEpoch(mediaId)
                    } else {
                        database.updateEventRange(hash, mediaId)
                    }
                }
            })
        }
        workers.forEach { it.join() }
    }

    /**
     * Counts the bits that differ; 0b1011 xor 0b0010 is 0b1001, a distance of 2.
     */
    private fun hammingDistance(a: Long, b: Long): Int = (a xor b).countOneBits()

    /**
     * True when at least one image row has DATA equal to the stored imageUri; a null cursor yields
     * false.
     */
    private fun fileExists(context: Context, item: SimilarImageModel): Boolean {
        val selectionArgs = arrayOf(item.imageUri)
        val uri = MediaStore.Files.getContentUri("external")
        val cursor = context.contentResolver.query(uri, projection, imageSelection, selectionArgs,null)
        val exists = cursor != null && cursor.moveToFirst()
        cursor?.close()
        return exists
    }


    /**
     * Requests a 200 by 200 thumbnail on Android Q and later and a MINI_KIND one on older
     * releases; any exception yields null, which is passed to the hasher as it is.
     */
    private suspend fun loadThumbnail(context: Context, mediaId: Long): Bitmap? =
        withContext(Dispatchers.Default) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        mediaId,
                    )
                    context.contentResolver.loadThumbnail(uri, Size(200, 200), null)
                } else {
                    MediaStore.Images.Thumbnails.getThumbnail(
                        context.contentResolver,
                        mediaId,
                        MediaStore.Images.Thumbnails.MINI_KIND,
                        null,
                    )
                }
            } catch (ex: Exception) {
                null
            }
        }

    /**
     * No-op defaults for the two callbacks.
     */
    private fun ignoreProgress(current: Int, total: Int) {}
    private fun ignoreGroups(groups: List<List<SimilarImageModel>>) {}

    /**
     * Turns ticks from concurrent workers into per-mille and reports only when that value changes,
     * so a run posts at most 1000 updates.
     */
    private class ProgressTracker(total: Int, val listener: (Int, Int) -> Unit) {
        /**
         * The floor of 1.0 avoids division by zero when a run has no items.
         */
        private val total = if (total > 0) total.toDouble() else 1.0
        private var current = 0
        /**
         * Declared after total so computePercent sees it set; it starts at 0.
         */
        private var lastUpdated = computePercent()

        @Synchronized
        fun increment() {
            ++current
            val percent = computePercent()
            if (lastUpdated != percent) {
                lastUpdated = percent
                CoroutineScope(Dispatchers.Main).launch {
                    listener(percent / 10, percent)
                }
            }
        }

        /**
         * Per-mille from 0 to 1000; 7 of 30 ticks gives 233, reported as listener(23, 233).
         */
        fun computePercent(): Int = (current * 1000f / total).toInt()
    }
}
