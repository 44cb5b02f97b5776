package com.telsarix.v3mobilesecurity.cleaner

import androidx.lifecycle.ViewModel
import com.telsarix.v3mobilesecurity.cleaner.data.ApplicationItem
import com.telsarix.v3mobilesecurity.cleaner.data.ScreenShotItem
import com.telsarix.v3mobilesecurity.cleaner.data.StorageItem
import com.telsarix.v3mobilesecurity.utils.MutableNonNullLiveData

/**
 * Scan results of CleanerMainFragment, kept for the activity so the cleaner pages share them.
 */
class CleanerViewModel : ViewModel() {
    val apkList = MutableNonNullLiveData<MutableList<StorageItem>>(mutableListOf())
    val largeFileList = MutableNonNullLiveData<MutableList<StorageItem>>(mutableListOf())
    val oldAppList = MutableNonNullLiveData<MutableList<ApplicationItem>>(mutableListOf())
    val screenShotList = MutableNonNullLiveData<MutableList<ScreenShotItem>>(mutableListOf())
    val downloadList = MutableNonNullLiveData<MutableList<StorageItem>>(mutableListOf())

    var isScanFinished = false

    val totalSize: Long
        get() = apkList.value.sumOf { it.fileSize } + largeFileList.value.sumOf { it.fileSize } +
            oldAppList.value.sumOf { it.appSize } + screenShotList.value.sumOf { it.fileSize } +
            downloadList.value.sumOf { it.fileSize }
}
