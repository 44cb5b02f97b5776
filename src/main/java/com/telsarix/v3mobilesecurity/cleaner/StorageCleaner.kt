/*
 * Finds storage-cleanup candidates in four independent background scans: large and APK files under
 * the storage root, images in screenshot buckets from MediaStore, launchable user apps idle for
 * over a month, and files under Download. Each scan runs on Dispatchers.Default and collects items
 * into its own list. It posts each item to a per-item callback on the main thread as it is found,
 * then posts the whole list once to the matching list callback. The callbacks are public vars
 * defaulting to no-ops, so they should be assigned before startScans or early items are missed.
 * deleteMediaFile removes a MediaStore row by id.
 */
package com.telsarix.v3mobilesecurity.cleaner

import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.telsarix.v3mobilesecurity.cleaner.data.ApplicationItem
import com.telsarix.v3mobilesecurity.cleaner.data.FileType
import com.telsarix.v3mobilesecurity.cleaner.data.ItemType
import com.telsarix.v3mobilesecurity.cleaner.data.ScreenShotItem
import com.telsarix.v3mobilesecurity.cleaner.data.StorageItem
import com.telsarix.v3mobilesecurity.utils.PackageHelper
import com.telsarix.v3mobilesecurity.utils.getApplicationInfoOrNull
import com.telsarix.v3mobilesecurity.utils.getInstalledApplicationsOrNull
import java.io.File
import java.util.Calendar
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StorageCleaner {
    companion object {
        /**
         * 700 MiB, or 734,003,200 bytes; classifyFile adds TYPE_LARGE only when a file is strictly
         * larger than this.
         */
        const val LARGE_FILE_SIZE = 1024L * 1024 * 700
        const val ANDROID_DIR = "Android"
        const val DOWNLOAD_DIR = "Download"
        /**
         * Matched with contains, so a package name holding this string anywhere is excluded from
         * both old-app passes.
         */
        const val APP_PACKAGE_PREFIX = "com.telsarix."
        /**
         * Thirty days in milliseconds (2,592,000,000); the age levels compare against one, two and
         * three times this.
         */
        const val ONE_MONTH_MILLIS = 1000L * 60 * 60 * 24 * 30
        /**
         * Age levels mean more than one, two or three months since last use, and higher is older.
         */
        const val AGE_LEVEL_1 = 1
        const val AGE_LEVEL_2 = 2
        const val AGE_LEVEL_3 = 3

        const val SIMILAR_IMAGE_KEY: String = "is_enter_similar_image"
    }

    /**
     * Up to Android 10 this uses the legacy external storage directory; newer versions build the
     * primary volume path under getStorageDirectory.
     */
    private fun getStorageRootPath() = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
        Environment.getExternalStorageDirectory().path
    else
        Environment.getStorageDirectory().path + "/self/primary/"

    /**
     * Every callback is invoked on Dispatchers.Main. Item callbacks fire once per found item, and
     * list callbacks fire once at the end with the same list the scan filled.
     */
    var largeFileItemCallback: (StorageItem) -> Unit = ::noOpLargeFileItem
    var largeFileListCallback: (List<StorageItem>) -> Unit = ::noOpLargeFileList
    var screenshotItemCallback: (ScreenShotItem) -> Unit = ::noOpScreenshotItem
    var screenshotListCallback: (List<ScreenShotItem>) -> Unit = ::noOpScreenshotList
    var appItemCallback: (ApplicationItem) -> Unit = ::noOpAppItem
    var appListCallback: (List<ApplicationItem>) -> Unit = ::noOpAppList
    var downloadItemCallback: (StorageItem) -> Unit = ::noOpDownloadItem
    var downloadListCallback: (List<StorageItem>) -> Unit = ::noOpDownloadList

    /**
     * No-op defaults let a scan run and finish when no listener has been assigned.
     */
    private fun noOpLargeFileItem(item: StorageItem) {}
    private fun noOpLargeFileList(items: List<StorageItem>) {}
    private fun noOpScreenshotItem(item: ScreenShotItem) {}
    private fun noOpScreenshotList(items: List<ScreenShotItem>) {}
    private fun noOpAppItem(item: ApplicationItem) {}
    private fun noOpAppList(items: List<ApplicationItem>) {}
    private fun noOpDownloadItem(item: StorageItem) {}
    private fun noOpDownloadList(items: List<StorageItem>) {}

    /**
     * Returns a File for the given path, or null if it cannot be created.
     */
    private fun safeFile(path: String): File? = try {
        // A failed construction yields null, so the caller skips that path instead of failing the
        // whole coroutine.
        File(path)
    } catch (_: Exception) {
        null
    }

    private suspend fun scanFilesRecursive(
        filepath: String,
        onFileItem: suspend (StorageItem) -> Unit
    ) {
        val file = safeFile(filepath) ?: return
        // Zero-length regular files are skipped, which also covers paths that no longer exist;
        // directories always pass.
        if (!file.isDirectory && file.length() <= 0L) return

        val item = StorageItem(
            ItemType.TYPE_DOWNLOAD, DOWNLOAD_DIR,
            file.name, file.path, file.length(),
            if (file.isDirectory) FileType.DIRECTORY else FileType.fromFileName(file.name)
        )

        // Only leaves are reported: regular files and directories whose listing is empty or null.
        // For Download/a/b.pdf only b.pdf is reported, while an empty Download/c is reported as a
        // DIRECTORY item.
        if (!file.isDirectory || file.listFiles().isNullOrEmpty()) {
            onFileItem(item)
        }

        // For a regular file listFiles gives null, so this loop does nothing and the recursion
        // stops.
        for (child in file.listFiles() ?: emptyArray()) {
            scanFilesRecursive(child.path, onFileItem)
        }
    }

    /**
     * The Download directory itself is never reported, only what lies beneath it. Every item is
     * typed TYPE_DOWNLOAD with group DOWNLOAD_DIR.
     */
    private fun launchDownloadScan(): Job = CoroutineScope(Dispatchers.Default).launch {
        val downloadDir = File(getStorageRootPath(), Environment.DIRECTORY_DOWNLOADS)
        val storageItems = mutableListOf<StorageItem>()

        for (child in downloadDir.listFiles() ?: emptyArray()) {
            scanFilesRecursive(child.path) { item ->
                storageItems.add(item)
                // The scan suspends until the main-thread callback returns, and the list itself is
                // only mutated on the background coroutine.
                withContext(Dispatchers.Main) { downloadItemCallback(item) }
            }
        }

        withContext(Dispatchers.Main) { downloadListCallback(storageItems) }
    }

    private suspend fun queryScreenshots(
        context: Context,
        onResult: suspend (ScreenShotItem) -> Unit
    ) {
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.ORIENTATION,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
        )

        // Reads every image row on the external volume, newest first. A null cursor returns early,
        // and the launcher still posts an empty list.
        val cursor = context.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            projection,
            "media_type=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}",
            null,
            MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        ) ?: return

        // All columns are in the projection, so none of these indices should be -1.
        val idIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
        val dataIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
        val nameIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
        val dateIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
        val sizeIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
        val orientIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION)
        val bucketIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)

        while (cursor.moveToNext()) {
            // Rows without a bucket name are skipped. The bucket must equal Screenshots or
            // Screenshot ignoring case, so a bucket named "Screenshots 2" is not included.
            val rawBucket = cursor.getString(bucketIdx) ?: continue
            if (!rawBucket.equals("Screenshots", true) && !rawBucket.equals("Screenshot", true)) continue
            // Arguments in order: type, row id, file path, display name, orientation, DATE_ADDED
            // (seconds since epoch in MediaStore) and size.
            onResult(
                ScreenShotItem(
                    ItemType.TYPE_SCREEN,
                    cursor.getLong(idIdx),
                    cursor.getString(dataIdx),
                    cursor.getString(nameIdx),
                    cursor.getInt(orientIdx),
                    cursor.getLong(dateIdx),
                    cursor.getLong(sizeIdx)
                )
            )
        }
        cursor.close()
    }

    private fun launchScreenshotScan(context: Context): Job = CoroutineScope(Dispatchers.Default).launch {
        val screenshots = mutableListOf<ScreenShotItem>()
        queryScreenshots(context) { item ->
            screenshots.add(item)
            withContext(Dispatchers.Main) { screenshotItemCallback(item) }
        }
        withContext(Dispatchers.Main) { screenshotListCallback(screenshots) }
    }

    /**
     * Depth-first walk that skips any entry named Android at every depth. fileGroupName is the
     * immediate parent directory's name, so files directly under the root get an empty group.
     */
    private suspend fun scanLargeFiles(
        filepath: String,
        fileGroupName: String,
        onLargeFile: suspend (StorageItem) -> Unit
    ) {
        val file = safeFile(filepath) ?: return
        for (child in file.listFiles() ?: emptyArray()) {
            if (child.name == ANDROID_DIR) continue
            if (child.isDirectory) {
                scanLargeFiles(child.path, child.name, onLargeFile)
            } else {
                if (child.length() <= 0L) continue
                // One file can yield zero, one or two items. An 800 MB game.apk is reported as
                // both TYPE_APK and TYPE_LARGE, while a 10 MB photo.jpg produces an empty set and
                // is not reported.
                for (itemType in classifyFile(child.name, child.length())) {
                    onLargeFile(
                        StorageItem(
                            itemType, fileGroupName,
                            child.name, child.path, child.length(),
                            FileType.fromFileName(child.name)
                        )
                    )
                }
            }
        }
    }

    private fun launchLargeFileScan(): Job = CoroutineScope(Dispatchers.Default).launch {
        val largeFiles = mutableListOf<StorageItem>()
        scanLargeFiles(getStorageRootPath(), "") { item ->
            largeFiles.add(item)
            withContext(Dispatchers.Main) { largeFileItemCallback(item) }
        }
        withContext(Dispatchers.Main) { largeFileListCallback(largeFiles) }
    }

    /**
     * Runs two passes over launchable user apps: first those with no usage record in the last
     * year, then those with one. Both feed one list.
     */
    private fun launchOldAppScan(context: Context): Job = CoroutineScope(Dispatchers.Default).launch {
        val pm = context.packageManager
        val olderApps = mutableListOf<ApplicationItem>()
        val usageStatsMgr = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

        // The usage window runs from one year ago to now.
        val cal = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }
        // Daily buckets give many entries per package. Sorting newest first makes distinctBy keep
        // each package's latest use. Without usage access the query returns no stats, so every
        // candidate app falls to the first pass.
        val allStats = usageStatsMgr.queryUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            cal.timeInMillis,
            System.currentTimeMillis()
        ).sortedByDescending { it.lastTimeUsed }

        // Keep the most recent entry per package, then order by last use ascending
        val deduplicatedStats = allStats.distinctBy { it.packageName }
            .sortedBy { it.lastTimeUsed }

        val now = System.currentTimeMillis()
        // Keeps non-system apps that have a launcher intent. A null result becomes an empty list,
        // and then both passes report nothing.
        val installedPackages = pm.getInstalledApplicationsOrNull(PackageManager.GET_META_DATA)
            ?.filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
            ?.filter { pm.getLaunchIntentForPackage(it.packageName) != null }
            ?.map { it.packageName }
            ?: emptyList()

        // Apps with no usage record in the past year
        val neverUsedApps = installedPackages.filter {
            // An app counts as used when its name contains any recorded package name as a
            // substring.
            !it.contains(APP_PACKAGE_PREFIX) && deduplicatedStats.none { usageStat -> it.contains(usageStat.packageName) }
        }

        for (pkg in neverUsedApps) {
            val appInfo = pm.getApplicationInfoOrNull(pkg, 0) ?: continue
            // With no usage record, the APK file's modification time stands in for last use. A
            // missing or non-positive timestamp skips the app.
            val lastTimeUsed = (safeFile(appInfo.sourceDir)?.lastModified() ?: -1L).takeIf { it > 0 } ?: continue
            val deltaTime = now - lastTimeUsed

            // Checked from the largest threshold down, so each delta gets the highest level it
            // exceeds. For example, 75 days is over 60 but not 90, giving level 2; 20 days hits
            // continue and is not reported.
            val ageLevel = when {
                deltaTime > ONE_MONTH_MILLIS * 3 -> AGE_LEVEL_3
                deltaTime > ONE_MONTH_MILLIS * 2 -> AGE_LEVEL_2
                deltaTime > ONE_MONTH_MILLIS -> AGE_LEVEL_1
                else -> continue
            }

            // Size is only the length of the base APK file, or 0 when it cannot be read.
            val appSize = safeFile(appInfo.publicSourceDir)?.length() ?: 0L
            val item = ApplicationItem(ItemType.TYPE_OLD, pkg, lastTimeUsed, appSize, ageLevel)
            olderApps.add(item)
            withContext(Dispatchers.Main) { appItemCallback(item) }
        }

        // Stats are in ascending last-use order, so the longest-idle apps are reported first in
        // this pass.
        for (stat in deduplicatedStats) {
            if (!installedPackages.contains(stat.packageName)) continue  // not an installed launchable user app
            if (stat.packageName.contains(APP_PACKAGE_PREFIX)) continue   // own apps

            val appInfo = pm.getApplicationInfoOrNull(stat.packageName, 0) ?: continue
            if (!PackageHelper.isPackageInstalled(context, stat.packageName)) continue

            // A zero or negative lastTimeUsed falls back to the APK file's modification time.
            val lastTimeUsed = stat.lastTimeUsed.takeIf { it > 0 } ?: File(appInfo.sourceDir).lastModified()
            val deltaTime = now - lastTimeUsed

            val ageLevel = when {
                deltaTime > ONE_MONTH_MILLIS * 3 -> AGE_LEVEL_3
                deltaTime > ONE_MONTH_MILLIS * 2 -> AGE_LEVEL_2
                deltaTime > ONE_MONTH_MILLIS -> AGE_LEVEL_1
                else -> continue
            }

            val appSize = safeFile(appInfo.publicSourceDir)?.length() ?: 0L
            val item = ApplicationItem(ItemType.TYPE_OLD, stat.packageName, lastTimeUsed, appSize, ageLevel)
            olderApps.add(item)
            withContext(Dispatchers.Main) { appItemCallback(item) }
        }

        // The list holds first-pass items followed by second-pass items.
        withContext(Dispatchers.Main) { appListCallback(olderApps) }
    }

    /**
     * Returns the text after the last dot, or the whole name if it has no dot. For example, README
     * yields README, which matches nothing.
     */
    private fun getFileExtension(filepath: String): String = filepath.split(".").let { it[it.size - 1] }

    /**
     * An empty set means the file is neither an APK nor large, and scanLargeFiles then reports
     * nothing for it.
     */
    private fun classifyFile(name: String, length: Long): HashSet<ItemType> {
        val result = HashSet<ItemType>()
        when (getFileExtension(name).lowercase(Locale.ROOT)) {
            "apk" -> result.add(ItemType.TYPE_APK)
            else -> {}
        }
        if (length > LARGE_FILE_SIZE) result.add(ItemType.TYPE_LARGE)
        return result
    }

    /**
     * The four scans run concurrently and their Jobs are not kept, so each list callback fires
     * independently and in no fixed order.
     */
    fun startScans(context: Context) {
        launchLargeFileScan()
        launchScreenshotScan(context)
        launchOldAppScan(context)
        launchDownloadScan()
    }

    /**
     * Deletes by _ID as a bound selection argument and returns true only when exactly one row was
     * removed.
     */
    fun deleteMediaFile(ctx: Context, id: Long): Boolean {
        val deleted = ctx.contentResolver.delete(
            MediaStore.Files.getContentUri("external"),
            MediaStore.Files.FileColumns._ID + "=?",
            arrayOf("" + id)
        )
        return 1 == deleted
    }
}
