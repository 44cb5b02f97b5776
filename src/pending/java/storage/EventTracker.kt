/*
 * Keeps the scanned storage results (media, large files, apps, screenshots and downloads) as
 * observable lists, along with selection state, and edits those lists in place. Each edit changes
 * the list currently held and assigns that same list object back to its LiveData, so observers are
 * notified. Removing a file or screenshot walks all four file lists and matches entries by name
 * plus pathsMatch, which from SDK 30 also treats two spellings of the primary storage root as one
 * path. getSelectionSize totals sizes straight from the lists using type filters and a 700 MiB
 * cap.
 */
package storage

import android.os.Build
import android.os.Environment
import com.telsarix.v3mobilesecurity.cleaner.data.ApplicationItem
import com.telsarix.v3mobilesecurity.cleaner.data.FileType
import com.telsarix.v3mobilesecurity.cleaner.data.ItemType
import com.telsarix.v3mobilesecurity.cleaner.data.ScreenShotItem
import com.telsarix.v3mobilesecurity.cleaner.data.StorageItem
import com.telsarix.v3mobilesecurity.utils.MutableNonNullLiveData

class EventTracker {
    val mediaFiles: MutableNonNullLiveData<MutableList<StorageItem>> =
        MutableNonNullLiveData(mutableListOf())
    val largeFiles: MutableNonNullLiveData<MutableList<StorageItem>> =
        MutableNonNullLiveData(mutableListOf())
    val apps: MutableNonNullLiveData<MutableList<ApplicationItem>> =
        MutableNonNullLiveData(mutableListOf())
    val screenShots: MutableNonNullLiveData<MutableList<ScreenShotItem>> =
        MutableNonNullLiveData(mutableListOf())
    val downloadFiles: MutableNonNullLiveData<MutableList<StorageItem>> =
        MutableNonNullLiveData(mutableListOf())
    val selectedSize: MutableNonNullLiveData<Long> = MutableNonNullLiveData(0L)
    /**
     * Filled by callers outside this class; clearSelection empties it together with
     * selectedScreenShots and selection.items.
     */
    val selectedStorageItems: MutableList<StorageItem> = mutableListOf()
    val selectedScreenShots: MutableList<ScreenShotItem> = mutableListOf()
    val selection = Logger()

    /**
     * Null until externalRootPath first runs, then holds the external storage root with a trailing
     * slash, or "" if that lookup threw.
     */
    private var externalRootCache: String? = null

    /**
     * Removes every matching entry from downloads, media, large files and screenshots, comparing
     * the screenshot's display name with each entry's name and its path through pathsMatch. Each
     * list is reassigned even when nothing matched, so observers fire every time.
     */
    fun removeScreenShot(item: ScreenShotItem) {
        removeScreenShotFromDownloads(item)
        removeScreenShotFromMedia(item)
        removeScreenShotFromLarge(item)
        removeScreenShotFromScreenShots(item)
    }

    /**
     * Same sweep as removeScreenShot over the same four lists, keyed on the item's file name
     * instead of a display name.
     */
    fun removeStorageItem(item: StorageItem) {
        removeStorageFromDownloads(item)
        removeStorageFromMedia(item)
        removeStorageFromLarge(item)
        removeStorageFromScreenShots(item)
    }

    fun removeApp(item: ApplicationItem) {
        // also hands back the same list after removeAll, so the assignment only republishes it;
        // apps are matched by packageName alone, so every entry with that package goes.
        apps.value = apps.value.also { list ->
            list.removeAll { isSameApp(item, it) }
        }
    }

    /**
     * self is this tracker passed in explicitly; both the name and the path must match for an
     * entry to be removed.
     */
    private fun isSameDownloadedFile(a: StorageItem, self: EventTracker, b: StorageItem): Boolean {
        return a.fileNameValue == b.fileNameValue && self.pathsMatch(a.pathValue, b.pathValue)
    }

    private fun removeStorageFromDownloads(item: StorageItem) {
        downloadFiles.value = downloadFiles.value.also { list ->
            val self = this
            list.removeAll { isSameDownloadedFile(item, self, it) }
        }
    }

    /**
     * The comparator puts b before a, so sizes 10, 30, 20 come out as 30, 20, 10. Lists of zero or
     * one entry skip sorting but are still reassigned.
     */
    fun sortMediaBySize() {
        mediaFiles.value = mediaFiles.value.apply {
            if (size > 1) sortWith { a, b ->
                b.fileSizeValue.compareTo(a.fileSizeValue)
            }
        }
    }

    fun sortDownloadsBySize() {
        downloadFiles.value = downloadFiles.value.apply {
            if (size > 1) sortWith { a, b ->
                b.fileSizeValue.compareTo(a.fileSizeValue)
            }
        }
    }

    fun sortLargeBySize() {
        largeFiles.value = largeFiles.value.apply {
            if (size > 1) sortWith { a, b ->
                b.fileSizeValue.compareTo(a.fileSizeValue)
            }
        }
    }

    /**
     * Orders by lastUsedMillis ascending, smallest value first; names play no part in the order.
     */
    fun sortAppsByName() {
        apps.value = apps.value.apply {
            if (size > 1) sortWith { a, b ->
                compareValues(a.lastUsedMillis, b.lastUsedMillis)
            }
        }
    }

    fun sortScreenShotsBySize() {
        screenShots.value = screenShots.value.apply {
            if (size > 1) sortWith { a, b ->
                b.fileSizeValue.compareTo(a.fileSizeValue)
            }
        }
    }

    /**
     * selectedSize is left unchanged here.
     */
    fun clearSelection() {
        selectedStorageItems.clear()
        selectedScreenShots.clear()
        selection.items.clear()
    }

    /**
     * True as soon as any one of the five lists has an entry.
     */
    fun hasItems(): Boolean {
        return mediaFiles.value.isNotEmpty() ||
                largeFiles.value.isNotEmpty() ||
                apps.value.isNotEmpty() ||
                screenShots.value.isNotEmpty() ||
                downloadFiles.value.isNotEmpty()
    }

    /**
     * Adds up one subtotal per list from its full contents, not from selectedStorageItems. The cap
     * 700L * 1024 * 1024 is 734,003,200 bytes, computed in Long. For example, media APKs of 100
     * MiB and 800 MiB add only the 100 MiB one, and media that is not TYPE_APK adds nothing.
     */
    fun getSelectionSize(): Long {
        val mediaSelection = mediaFiles.value
            .filter { it.typeValue == ItemType.TYPE_APK && it.fileSizeValue < 700L * 1024 * 1024 }
            .sumOf { it.fileSizeValue }

        val largeSelection = largeFiles.value
            .filter { it.typeValue == ItemType.TYPE_LARGE }
            .sumOf { it.fileSizeValue }

        // App sizes are summed with no type or size filter.
        val appsSelection = apps.value.sumOf { it.appSizeBytes }

        val screenSelection = screenShots.value
            .filter { it.fileSizeValue < 700L * 1024 * 1024 }
            .sumOf { it.fileSizeValue }

        // A download counts only if it is TYPE_DOWNLOAD, under the cap, and its file type is not
        // APK; all three filters must pass.
        val downloadSelection = downloadFiles.value
            .filter { it.typeValue == ItemType.TYPE_DOWNLOAD }
            .filter { it.fileSizeValue < 700L * 1024 * 1024 }
            .filter { it.fileTypeValue != FileType.APK }
            .sumOf { it.fileSizeValue }

        return mediaSelection + largeSelection + appsSelection + screenSelection + downloadSelection
    }

    private fun removeScreenShotFromDownloads(item: ScreenShotItem) {
        downloadFiles.value = downloadFiles.value.also { list ->
            list.removeAll { isSameScreenShotDownload(item, this, it) }
        }
    }

    private fun removeStorageFromMedia(item: StorageItem) {
        mediaFiles.value = mediaFiles.value.also { list ->
            list.removeAll { isSameStorageFile(item, this, it) }
        }
    }

    private fun removeScreenShotFromMedia(item: ScreenShotItem) {
        mediaFiles.value = mediaFiles.value.also { list ->
            list.removeAll { isSameScreenShotMedia(item, this, it) }
        }
    }

    private fun removeStorageFromLarge(item: StorageItem) {
        largeFiles.value = largeFiles.value.also { list ->
            list.removeAll { isSameStorageLarge(item, this, it) }
        }
    }

    private fun removeScreenShotFromLarge(item: ScreenShotItem) {
        largeFiles.value = largeFiles.value.also { list ->
            list.removeAll { isSameScreenShotLarge(item, this, it) }
        }
    }

    private fun removeStorageFromScreenShots(item: StorageItem) {
        screenShots.value = screenShots.value.also { list ->
            list.removeAll { isSameStorageScreenShot(item, this, it) }
        }
    }

    private fun removeScreenShotFromScreenShots(item: ScreenShotItem) {
        screenShots.value = screenShots.value.also { list ->
            list.removeAll { isSameScreenShot(item, this, it) }
        }
    }

    private fun isSameStorageFile(a: StorageItem, self: EventTracker, b: StorageItem): Boolean {
        return a.fileNameValue == b.fileNameValue && self.pathsMatch(a.pathValue, b.pathValue)
    }

    private fun isSameScreenShotMedia(a: ScreenShotItem, self: EventTracker, b: StorageItem): Boolean {
        return a.displayNameValue == b.fileNameValue && self.pathsMatch(a.pathValue, b.pathValue)
    }

    private fun isSameScreenShotDownload(a: ScreenShotItem, self: EventTracker, b: StorageItem): Boolean {
        return a.displayNameValue == b.fileNameValue && self.pathsMatch(a.pathValue, b.pathValue)
    }

    private fun isSameStorageLarge(a: StorageItem, self: EventTracker, b: StorageItem): Boolean {
        return a.fileNameValue == b.fileNameValue && self.pathsMatch(a.pathValue, b.pathValue)
    }

    private fun isSameScreenShotLarge(a: ScreenShotItem, self: EventTracker, b: StorageItem): Boolean {
        return a.displayNameValue == b.fileNameValue && self.pathsMatch(a.pathValue, b.pathValue)
    }

    private fun isSameApp(a: ApplicationItem, b: ApplicationItem): Boolean {
        return a.packageName == b.packageName
    }

    private fun isSameScreenShot(a: ScreenShotItem, self: EventTracker, b: ScreenShotItem): Boolean {
        return a.displayNameValue == b.displayNameValue && self.pathsMatch(a.pathValue, b.pathValue)
    }

    private fun isSameStorageScreenShot(a: StorageItem, self: EventTracker, b: ScreenShotItem): Boolean {
        return a.fileNameValue == b.displayNameValue && self.pathsMatch(a.pathValue, b.pathValue)
    }

    /**
     * A null on either side never matches. Up to SDK 29 only exact string equality counts.
     */
    private fun pathsMatch(a: String?, b: String?): Boolean {
        if (a == null) return false
        if (b == null) return false
        if (Build.VERSION.SDK_INT <= 29) return a == b
        if (a == b) return true
        // Treat a path under <storage>/self/primary/ and one under the external storage root as equal when the rest matches
        val extRoot = Environment.getStorageDirectory().path + "/self/primary/"
        val exRoot = externalRootPath()
        return when {
            // If a is extRoot + "DCIM/x.png" and b is exRoot + "DCIM/x.png", the remainders agree
            // and the result is true. If exRoot is "", every b starts with it, so a's remainder is
            // compared with the whole of b.
            a.startsWith(extRoot) && b.startsWith(exRoot) -> a.substring(extRoot.length) == b.substring(exRoot.length)
            a.startsWith(exRoot) && b.startsWith(extRoot) -> a.substring(exRoot.length) == b.substring(extRoot.length)
            else -> false
        }
    }

    /**
     * The root is looked up once and reused by later pathsMatch calls; a failed lookup caches ""
     * and is not retried.
     */
    private fun externalRootPath(): String {
        if (externalRootCache == null) {
            externalRootCache = try { android.os.Environment.getExternalStorageDirectory().path + "/" } catch (_: Exception) { "" }
        }
        return externalRootCache ?: ""
    }
}
