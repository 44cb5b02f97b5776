/*
 * Runs the cleaner's storage scan and shows its results on the main cleaner screen: item results
 * stream into the shared view model's lists, a running byte total and per-category counts update
 * live, and a progress bar fills as each scan finishes. On a fresh view, updateUiState wires the
 * scanner's item and list callbacks to the onUpdate and onCompleted handlers, then starts the
 * scan. Item handlers append and add to the total. List handlers replace a list with its final
 * result, set a loaded flag and add progress. Once all four flags are set, enableCleanButtons
 * enables every entry and marks the scan finished, so a later view restores from the view model
 * instead of scanning again.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.cleaner.CleanerMainActivity
import com.telsarix.v3mobilesecurity.cleaner.StorageCleaner
import com.telsarix.v3mobilesecurity.cleaner.data.ApplicationItem
import com.telsarix.v3mobilesecurity.cleaner.data.FileType
import com.telsarix.v3mobilesecurity.cleaner.data.ItemType
import com.telsarix.v3mobilesecurity.cleaner.data.ScreenShotItem
import com.telsarix.v3mobilesecurity.cleaner.data.StorageItem
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.utils.MutableNonNullLiveData
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.createBackgroundTooltip
import com.fenchtose.tooltip.Tooltip
import app.ui.binding.CleanerMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@TrackedScreen(name = "08_01_00 CLEANER")
class CleanerMainFragment : CleanerFragment() {
    /**
     * Bound in onViewCreated and read by every handler below, so scanner callbacks may only run
     * while a view exists, which onDestroyView arranges.
     */
    private lateinit var binding: CleanerMainBinding

    /**
     * One scanner per fragment instance; its eight callbacks are the only path from scan results
     * back into this fragment.
     */
    private var scanner = StorageCleaner()
    /**
     * Byte total shown at the top: starts at 0, grows with each item callback, and is overwritten
     * with viewModel.totalSize once all scans are done.
     */
    private val totalSize = MutableNonNullLiveData(0L)
    /**
     * Percent for the top bar: the completion handlers add 40 + 20 + 20 + 20, which reaches 100.
     */
    private var progress = MutableNonNullLiveData(0)

    private var tooltip: Tooltip? = null

    /**
     * One flag per scan source; isAllLoaded needs all four true, and only the completion handlers
     * set them.
     */
    private var storageLoaded = false
    private var oldAppLoaded = false
    private var screenShotLoaded = false
    private var downloadLoaded = false

    private var adModule: SodaAdModuleImpl? = null

    /**
     * The list is changed in place with add and then assigned back, because an in-place change
     * alone would not reach the count observers.
     */
    private fun onUpdateOldApp(item: ApplicationItem) {
        viewModel.oldAppList.value = viewModel.oldAppList.value.apply { add(item)  }
        totalSize.value += item.appSize
    }

    private fun onUpdateScreenShot(item: ScreenShotItem) {
        viewModel.screenShotList.value = viewModel.screenShotList.value.apply { add(item) }
         // Screenshots of 700 MiB (734,003,200 bytes) or more are listed but not added to the
         // total; a 734,003,199-byte file counts, a 734,003,200-byte one does not.
         if (item.fileSize < 700 * 1024 * 1024) {
            totalSize.value += item.fileSize
        }
    }

    private fun onUpdateStorage(item: StorageItem) {
        // Any type other than TYPE_LARGE goes to the APK list here, while onCompletedStorage keeps
        // only TYPE_APK and TYPE_LARGE, so an item of another type appears during the scan and is
        // dropped at completion.
        if (item.type == ItemType.TYPE_LARGE) {
            viewModel.largeFileList.value = viewModel.largeFileList.value.apply { add(item) }
        } else {
            viewModel.apkList.value = viewModel.apkList.value.apply { add(item) }
        }

        // Unlike screenshots and downloads, storage items count toward the total with no size cap.
        totalSize.value += item.fileSize
    }

    private fun onUpdateDownload(item: StorageItem) {
        viewModel.downloadList.value = viewModel.downloadList.value.apply { add(item) }
        // APK downloads are listed but never counted; other downloads count only below the same
        // 700 MiB cap as screenshots.
        if (item.fileType != FileType.APK) {
            if (item.fileSize < 700 * 1024 * 1024) {
                totalSize.value += item.fileSize
            }
        }
    }

    /**
     * Ends this entry's spinner and replaces the streamed list with the final one as a mutable
     * copy, since the item handlers call add on it; the total is not recomputed here but reset
     * from the view model in enableCleanButtons.
     */
    private fun onCompletedOldApp(list: List<ApplicationItem>) {
        binding.cleanerMainItemOld.setLoading(false)
        viewModel.oldAppList.value = list.toMutableList()
        oldAppLoaded = true
        progress.value += 20
        if (isAllLoaded()) {
            enableCleanButtons()
        }
    }

    private fun onCompletedScreenShot(list: List<ScreenShotItem>) {
        binding.cleanerMainItemScreenShot.setLoading(false)
        viewModel.screenShotList.value = list.toMutableList()
        screenShotLoaded = true
        progress.value += 20
        if (isAllLoaded()) {
            enableCleanButtons()
        }
    }

    /**
     * A single storage scan feeds both the APK and large-file entries, so it is worth 40 of the
     * 100 progress points and its list is split by type.
     */
    private fun onCompletedStorage(list: List<StorageItem>) {
        binding.cleanerMainItemApk.setLoading(false)
        binding.cleanerMainItemLarge.setLoading(false)

        viewModel.apkList.value = list.filter { it.type == ItemType.TYPE_APK }.toMutableList()
        viewModel.largeFileList.value = list.filter { it.type == ItemType.TYPE_LARGE }.toMutableList()

        storageLoaded = true
        progress.value += 40
        if (isAllLoaded()) {
            enableCleanButtons()
        }
    }

    private fun onCompletedDownload(list: List<StorageItem>) {
        binding.cleanerMainItemDownload.setLoading(false)
        viewModel.downloadList.value = list.toMutableList()
        downloadLoaded = true
        progress.value += 20
        if (isAllLoaded()) {
            enableCleanButtons()
        }
    }

    /**
     * Back on this screen closes the whole activity instead of popping a navigation entry.
     */
    override fun handleBackPressed() {
        baseActivity.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.cleaner_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CleanerMainBinding.bind(view)

        binding.sizeDesHelp.setOnClickListener(this::onInfoClick)

        // Each scanned entry starts disabled with a spinner until enableCleanButtons runs after
        // every scan completes.
        binding.cleanerMainItemApk.setLoading(true)
        binding.cleanerMainItemApk.isEnabled = false
        binding.cleanerMainItemApk.setOnClickListener(this::openStorageCleaner)

        binding.cleanerMainItemLarge.setLoading(true)
        binding.cleanerMainItemLarge.isEnabled = false
        binding.cleanerMainItemLarge.setOnClickListener(this::openLargeFileCleaner)

        binding.cleanerMainItemOld.setLoading(true)
        binding.cleanerMainItemOld.isEnabled = false
        binding.cleanerMainItemOld.setOnClickListener(this::openApkCleaner)

        binding.cleanerMainItemScreenShot.setLoading(true)
        binding.cleanerMainItemScreenShot.isEnabled = false
        binding.cleanerMainItemScreenShot.setOnClickListener(this::openScreenShotCleaner)

        binding.cleanerMainItemDownload.setLoading(true)
        binding.cleanerMainItemDownload.isEnabled = false
        binding.cleanerMainItemDownload.setOnClickListener(this::openOldAppCleaner)

        // The similar-image entry has no scan feeding it, so it shows no spinner but still stays
        // disabled until all scans finish.
        binding.cleanerMainItemSimilarImage.setLoading(false)
        binding.cleanerMainItemSimilarImage.isEnabled = false
        binding.cleanerMainItemSimilarImage.setOnClickListener(this::openDownloadCleaner)


        progress.observe(viewLifecycleOwner) { progress ->
            if (progress != null) {
                binding.topProgress.progress = progress
            }
        }
        totalSize.observe(viewLifecycleOwner) { size ->
            if (size != null) {
                // Zero is written as "0" with unit "B" directly; any other size takes both number
                // and unit suffix from FileSizeFormatter.
                if (size == 0L) {
                    binding.totalSize.text = "0"
                    binding.sizeDes.text = String.format(getString(R.string.cleaner_main_size_format), "B")
                } else {
                    binding.totalSize.text = FileSizeFormatter.formatBytes(size)
                    binding.sizeDes.text = String.format(getString(R.string.cleaner_main_size_format),
                        FileSizeFormatter.getUnitSuffix(size))
                }
            }
        }


        // These observers keep each entry's count in step with its list, so counts rise live as
        // item callbacks arrive.
        viewModel.apkList.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                binding.cleanerMainItemApk.setCountString(list.size)
            }
        }

        viewModel.largeFileList.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                binding.cleanerMainItemLarge.setCountString(list.size)
            }
        }

        viewModel.oldAppList.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                binding.cleanerMainItemOld.setCountString(list.size)
            }
        }

        viewModel.screenShotList.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                binding.cleanerMainItemScreenShot.setCountString(list.size)
            }
        }

        viewModel.downloadList.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                binding.cleanerMainItemDownload.setCountString(list.size)
            }
        }

        // The security challenge view is set up in security_challenge_container each time the view
        // is created.
        this.adModule = SodaAdModuleImpl(
            null,
            SecurityChallengeType.CLEANER
        ).apply {
            this.initSecurityChallengeView(
                this@CleanerMainFragment.activity,
                view.findViewById<FrameLayout>(R.id.security_challenge_container),
                null
            )
        }

        val cleanerActivity = activity as? CleanerMainActivity
        // Shown at most once per CleanerMainActivity instance, because tipShown is set first;
        // under any other host activity the cast yields null and it is never shown.
        if (cleanerActivity != null && !cleanerActivity.tipShown) {
            cleanerActivity.tipShown = true

            adModule?.showSecurityChallengeView(null)
        }

        updateUiState(context)
    }

    override fun onDestroyView() {
        // Results that arrive after the view is gone are dropped; a new view registers the
        // handlers again in updateUiState.
        scanner.largeFileItemCallback = { }
        scanner.largeFileListCallback = { }
        scanner.screenshotItemCallback = { }
        scanner.screenshotListCallback = { }
        scanner.appItemCallback = { }
        scanner.appListCallback = { }
        scanner.downloadItemCallback = { }
        scanner.downloadListCallback = { }
        super.onDestroyView()
    }

    /**
     * Branches on viewModel.isScanFinished, which enableCleanButtons sets: when true, entries,
     * counts and the total come from the view model with no new scan; otherwise a scan starts from
     * zero.
     */
    private fun updateUiState(context: Context?) {
        if (viewModel.isScanFinished) {
            binding.topProgress.visibility = View.INVISIBLE

            binding.cleanerMainItemApk.isEnabled = true
            binding.cleanerMainItemApk.setLoading(false)
            binding.cleanerMainItemApk.setCountString(viewModel.apkList.value.size)

            binding.cleanerMainItemLarge.isEnabled = true
            binding.cleanerMainItemLarge.setLoading(false)
            binding.cleanerMainItemLarge.setCountString(viewModel.largeFileList.value.size)

            binding.cleanerMainItemOld.isEnabled = true
            binding.cleanerMainItemOld.setLoading(false)
            binding.cleanerMainItemOld.setCountString(viewModel.oldAppList.value.size)

            binding.cleanerMainItemScreenShot.isEnabled = true
            binding.cleanerMainItemScreenShot.setLoading(false)
            binding.cleanerMainItemScreenShot.setCountString(viewModel.screenShotList.value.size)

            binding.cleanerMainItemDownload.isEnabled = true
            binding.cleanerMainItemDownload.setLoading(false)
            binding.cleanerMainItemDownload.setCountString(viewModel.downloadList.value.size)

            binding.cleanerMainItemSimilarImage.isEnabled = true
            binding.cleanerMainItemSimilarImage.setLoading(false)

            totalSize.value = viewModel.totalSize
        } else {
            binding.topProgress.visibility = View.VISIBLE

            //init
            progress.value = 0
            // Reset before the scan so the streamed total and progress start from zero for this
            // view.
            totalSize.value = 0L

            // Callbacks are assigned before startScans, so results reported right away still reach
            // the handlers.
            scanner.largeFileItemCallback = this::onUpdateStorage
            scanner.largeFileListCallback = this::onCompletedStorage
            scanner.screenshotItemCallback = this::onUpdateScreenShot
            scanner.screenshotListCallback = this::onCompletedScreenShot
            scanner.appItemCallback = this::onUpdateOldApp
            scanner.appListCallback = this::onCompletedOldApp
            scanner.downloadItemCallback = this::onUpdateDownload
            scanner.downloadListCallback = this::onCompletedDownload

            scanner.startScans(requireContext())
        }
    }

    private fun onInfoClick(view: View) {
        showTooltip(getTooltipAnchorView())
    }

    private fun openStorageCleaner(view: View) {
        val action = CleanerNavActions.actionToPage1()
        this.findNavController()?.navigateSafely(action)
    }

    private fun openLargeFileCleaner(view: View) {
        val action = CleanerNavActions.actionToPage2()
        this.findNavController()?.navigateSafely(action)
    }

    private fun openApkCleaner(view: View) {
        val action = CleanerNavActions.actionToPage3()
        this.findNavController()?.navigateSafely(action)
    }

    private fun openScreenShotCleaner(view: View) {
        val action = CleanerNavActions.actionToPage4()
        this.findNavController()?.navigateSafely(action)
    }

    private fun openOldAppCleaner(view: View) {
        val action = CleanerNavActions.actionToPage5()
        this.findNavController()?.navigateSafely(action)
    }

    private fun openDownloadCleaner(view: View) {
        val action = CleanerNavActions.actionToPage6()
        this.findNavController()?.navigateSafely(action)
    }

    private fun getTooltipAnchorView(): View {
        // Requires a live view or view!! throws; it is reached only from the help button's click
        // listener.
        return view!!.findViewById(R.id.tooltip_anchor)
    }

    private fun showTooltip(anchorView: View) {
        // A null tooltip counts as not shown; while one is visible, further taps return here
        // instead of stacking another.
        val isTooltipShown = tooltip?.isShown ?: false
        if (isTooltipShown) {
            return
        }

        tooltip =
            createBackgroundTooltip(
                requireContext(),
                getString(R.string.cleaner_main_size_help),
                view!!.findViewById(R.id.tooltip_container),
                anchorView,
                null
            )
    }

    /**
     * True only after all four completion handlers have run, in any order; with storage,
     * screenshots and downloads done but apps pending, it returns false.
     */
    private fun isAllLoaded(): Boolean {
        if (!storageLoaded) {
            return false
        } else if (!oldAppLoaded) {
            return false
        } else if (!screenShotLoaded) {
            return false
        } else if (!downloadLoaded) {
            return false
        }

        return true
    }

    private fun enableCleanButtons() {
        binding.cleanerMainItemApk.isEnabled = true
        binding.cleanerMainItemLarge.isEnabled = true
        binding.cleanerMainItemOld.isEnabled = true
        binding.cleanerMainItemScreenShot.isEnabled = true
        binding.cleanerMainItemDownload.isEnabled = true
        binding.cleanerMainItemSimilarImage.isEnabled = true
        // Set directly so the bar ends full even though the handler weights already sum to 100.
        progress.value = 100
        // From here on, a newly created view takes the restore branch of updateUiState.
        viewModel.isScanFinished = true

        // After a 100 ms pause the bar is hidden and, on the main thread, the streamed total is
        // replaced by viewModel.totalSize; until then the bar stays visible at 100.
        launch {
            withContext(Dispatchers.IO) {
                delay(100)

                withContext(Dispatchers.Main) {
                    binding.topProgress.visibility = View.INVISIBLE

                    totalSize.value = viewModel.totalSize
                }
            }
        }

        // Runs right away, before the delayed work above.
        baseActivity.resetScanIcon()
    }
}
