/*
 * Runs the deletion of one category of cleaner items, chosen by the type argument, and shows its
 * progress before opening the result screen. Once the view exists, a main-thread coroutine colors
 * the status bar, waits briefly and calls deleteItems. deleteItems removes each item from its
 * list, deletes the file and calls updateProgress after every item. updateProgress draws the
 * percent and count, and on the last item it pauses and calls navigateToResult. navigateToResult
 * sums item sizes, navigates, resets the view model and records the clean in the report database.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import app.ui.binding.CleanerProgressBinding2
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.StorageCleaner
import com.telsarix.v3mobilesecurity.cleaner.data.ItemType
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.theme.ThemeHelper

@TrackedScreen(name = "08_10_00 CLEANER_PROG")
//삭제 진행 > 삭제완료 만나기 직전 화면
class CleanerProgressFragment : CleanerFragment() {

    private lateinit var binding: CleanerProgressBinding2
    /**
     * Deletes media entries. Its deleteMediaFile result decides whether the similar-image branch
     * falls back to a plain file delete.
     */
    private val cleaner = StorageCleaner()
    private var paramType = 0
    /**
     * Set by deleteItems before the first updateProgress call and used as the divisor for the
     * percentage. When it stays 0, updateProgress is never called, so there is no division by
     * zero.
     */
    private var totalCount = 0
    private var doneCount = 0
    private var isDark = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (ThemeHelper().isDarkMode(context)) {
            isDark = true
        }
        return inflater.inflate(
            R.layout.fragmentCleanerProgress,
            container,
            false
        )
    }

    override fun onPause() {
        // Puts back the default status bar color in place of the progress color set when deletion
        // starts.
        baseActivity.setStatusBarColorRes(R.color.statusBarDefault)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = CleanerProgressBinding2.bind(view)
        val params: CleanerProgressFragmentArgs by navArgs()
        // Selects the branch in deleteItems and is passed on to the result screen.
        paramType = params.paramType

        with(binding) {
            cleanerProgress.arcWidth = resources.getDimensionPixelOffset(R.dimen.progressArcWidth)
            cleanerProgress.setProgressColors(
                ContextCompat.getColor(requireContext(), R.color.progressColorPrimary),
                ContextCompat.getColor(requireContext(), R.color.progressColorSecondary)
            )
        }

        launch(Dispatchers.Main) {
            baseActivity.setStatusBarColorRes(R.color.statusBarProgress)
            delay(100)
            deleteItems(paramType)
        }
    }

    private suspend fun deleteItems(type: Int) {
        var count = 0
        when (type) {
            ItemType.TYPE_SCREEN.code -> {
                // 스크린샷 삭제
                totalCount = viewModel.screenshotItems.size
                // The last item's progress step resets the view model, which empties this list.
                for (item in viewModel.screenshotItems.toList()) {
                    count++
                    viewModel.removeScreenshot(item)
                    cleaner.deleteMediaFile(context, item.id)
                    updateProgress(count)
                }
            }
            ItemType.TYPE_SIMILAR_IMAGE.code -> {
                totalCount = cleanerData.dataList.size
                for (item in cleanerData.dataList) {
                    count++
                    if (!cleaner.deleteMediaFile(context, item.mediaId)) {
                        File(item.imageUri).delete()
                    }
                    cleanerData.removeItem(item)
                    updateProgress(count)
                }
            }
            else -> {
                totalCount = viewModel.storageItems.size
                for (item in viewModel.storageItems.toList()) {
                    count++
                    viewModel.removeStorageItem(item)
                    // Items without a path are only dropped from the list. No file is touched. A file
                    // that cannot be deleted is not counted as freed.
                    item.path?.let { if (!File(it).delete()) viewModel.storageItems.remove(item) }
                    updateProgress(count)
                }
            }
        }
        // With an empty list no progress is drawn, and the result screen opens at once.
        if (totalCount == 0) navigateToResult(paramType)
    }

    private suspend fun updateProgress(progress: Int) {
        doneCount = progress
        // Example: 3 done of 8 gives 37.5, truncated to 37. The clamps below keep value within
        // 0..100 and doneCount within 0..totalCount.
        var value = ((doneCount.toDouble() / totalCount.toDouble()) * 100).toInt()
        if (value < 0) value = 0
        if (value > 100) value = 100
        if (doneCount < 0) doneCount = 0
        if (doneCount > totalCount) doneCount = totalCount

        // playAnimation is called for every item, while only the final step stops it.
        binding.cleanerAnimation.playAnimation()

        // setArc runs once, on the first item only.
        if (doneCount == 1){
            binding.cleanerProgress.setArc()
        }

        // The last item ends the run here. Final texts are written and the animation is stopped,
        // then the one-second pause keeps the finished state visible before navigating.
        // deleteItems navigates by itself only when there was nothing to delete.
        if (doneCount >= totalCount) {
            binding.countPercent.text =
                String.format(getString(R.string.progressPercentFormat), value)
            binding.deleteCount.text =
                String.format(getString(R.string.progressCountFormat), doneCount, totalCount)
            // value * 0.01f maps 0..100 to a 0..1 fraction, so 100 becomes 1.0 and 37 becomes
            // 0.37.
            binding.cleanerProgress.setMainProgress(value * 0.01f)
            binding.cleanerAnimation.stopAnimation()
            // Delay for a moment before navigating to the next screen
            delay(1000)
            navigateToResult(paramType)
        } else {
            // Suspends for 10 ms on the main dispatcher, which lets the main thread draw the new
            // values between items.
            delay(10)
            binding.cleanerProgress.setMainProgress(value * 0.01f)
            binding.countPercent.text =
                String.format(getString(R.string.progressPercentFormat), value)
            binding.deleteCount.text =
                String.format(getString(R.string.progressCountFormat), doneCount, totalCount)
        }
    }

    private fun navigateToResult(type: Int) {
        baseActivity.setStatusBarColorRes(R.color.statusBarDefault)
        // Sums fileSize over whatever items the list for this type holds at the moment of the
        // call.
        var cleanedSize = 0L

        // 각 항목 처리 후 용량 합산
        if (type == ItemType.TYPE_SCREEN.code) {
            for (item in viewModel.screenshotItems) {
                cleanedSize += item.fileSize
            }
        } else if (type == ItemType.TYPE_SIMILAR_IMAGE.code) {
            for (item in cleanerData.dataList) {
                cleanedSize += item.fileSize
            }
        } else {
            for (item in viewModel.storageItems) {
                cleanedSize += item.fileSize
            }
        }

        val cleanedSizeStr = FileSizeFormatter.formatBytesWithUnit(cleanedSize)
        // The result screen receives the type and the size already formatted as text, not the raw
        // byte count.
        val action = CleanerProgressFragmentDirections.actionToProgressToResult(type, cleanedSizeStr)
        val navController = findNavController()
        navController?.navigateSafely(action)

        // reset viewModel
        viewModel.reset()

        // Runs after the view model reset and stores the device's storage-used percent together
        // with the summed cleanedSize.
        val reportDbHandler = ReportDbHandler()
        reportDbHandler.updateLatestClean(DeviceInfo().getStorageUsedPercent(), cleanedSize)
    }

    // Intentionally empty
    override fun handleBackPressed() {
        
    }

}
