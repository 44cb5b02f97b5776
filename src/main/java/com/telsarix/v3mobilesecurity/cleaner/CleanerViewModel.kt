package com.telsarix.v3mobilesecurity.cleaner

import androidx.lifecycle.ViewModel
import com.telsarix.v3mobilesecurity.cleaner.data.ApplicationItem
import com.telsarix.v3mobilesecurity.cleaner.data.ScreenShotItem
import com.telsarix.v3mobilesecurity.cleaner.data.StorageItem
import com.telsarix.v3mobilesecurity.utils.MutableNonNullLiveData

/**
 * Scan results of CleanerMainFragment, kept for the activity so the cleaner pages share them.
 * storageItems and screenshotItems are what a detail page hands to CleanerProgressFragment to
 * delete.
 */
class CleanerViewModel : ViewModel() {
    val apkList = MutableNonNullLiveData<MutableList<StorageItem>>(mutableListOf())
    val largeFileList = MutableNonNullLiveData<MutableList<StorageItem>>(mutableListOf())
    val oldAppList = MutableNonNullLiveData<MutableList<ApplicationItem>>(mutableListOf())
    val screenShotList = MutableNonNullLiveData<MutableList<ScreenShotItem>>(mutableListOf())
    val downloadList = MutableNonNullLiveData<MutableList<StorageItem>>(mutableListOf())

    val storageItems = mutableListOf<StorageItem>()
    val screenshotItems = mutableListOf<ScreenShotItem>()

    var isScanFinished = false

    val totalSize: Long
        get() = apkList.value.sumOf { it.fileSize } + largeFileList.value.sumOf { it.fileSize } +
            oldAppList.value.sumOf { it.appSize } + screenShotList.value.sumOf { it.fileSize } +
            downloadList.value.sumOf { it.fileSize }

    /**
     * Orders the lists for the detail pages: files and screenshots largest first, apps by last
     * use, oldest first.
     */
    fun load() {
        apkList.value = apkList.value.sortedByDescending { it.fileSize }.toMutableList()
        largeFileList.value = largeFileList.value.sortedByDescending { it.fileSize }.toMutableList()
        downloadList.value = downloadList.value.sortedByDescending { it.fileSize }.toMutableList()
        screenShotList.value = screenShotList.value.sortedByDescending { it.fileSize }.toMutableList()
        oldAppList.value = oldAppList.value.sortedBy { it.lastUsedTime }.toMutableList()
    }

    fun clearSelection() {
        storageItems.clear()
        screenshotItems.clear()
    }

    fun removeStorageItem(item: StorageItem) {
        apkList.value = apkList.value.apply { remove(item) }
        largeFileList.value = largeFileList.value.apply { remove(item) }
        downloadList.value = downloadList.value.apply { remove(item) }
    }

    fun removeScreenshot(item: ScreenShotItem) {
        screenShotList.value = screenShotList.value.apply { remove(item) }
    }

    fun removeApplication(item: ApplicationItem) {
        oldAppList.value = oldAppList.value.apply { remove(item) }
    }

    /**
     * After a clean the scan starts again when the main page shows.
     */
    fun reset() {
        apkList.value = mutableListOf()
        largeFileList.value = mutableListOf()
        oldAppList.value = mutableListOf()
        screenShotList.value = mutableListOf()
        downloadList.value = mutableListOf()
        clearSelection()
        isScanFinished = false
    }
}
