/*
 * Deletes the files or screenshots chosen for a cleaning type, shows progress on an arc and two
 * text views, then moves to a result screen. onViewCreated reads the type from navigation
 * arguments and the item lists from CleanerMainActivity, and starts startCleaner on a background
 * dispatcher after 100 ms. startCleaner deletes items one by one and calls updateProgress after
 * each. updateProgress switches to the main thread to refresh the views and, on the last item,
 * waits a second before goToResultFragment sums sizes, navigates, ends cleaning in the activity
 * and stores the result. All coroutines belong to a job that onDestroyView cancels.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.telsarix.v3mobilesecurity.cleaner.CleanerMainActivity
import com.telsarix.v3mobilesecurity.cleaner.FileManager
import com.telsarix.v3mobilesecurity.cleaner.item.ScreenShotItem
import com.telsarix.v3mobilesecurity.cleaner.item.StorageItem
import com.telsarix.v3mobilesecurity.database.ScanResultStore
import com.telsarix.v3mobilesecurity.main.AppLabelResolver
import com.telsarix.v3mobilesecurity.soda.R
import com.telsarix.v3mobilesecurity.view.ArcProgressView
import com.telsarix.v3mobilesecurity.view.AvdRepeatImageView
import com.telsarix.v3mobilesecurity.view.TooltipHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import kotlin.coroutines.CoroutineContext

/**
 * Being a CoroutineScope lets bare launch calls in this fragment bind to the current job on the
 * main dispatcher.
 */
class CleanerStartFragment : Fragment(), CoroutineScope {
    /**
     * Created again in onCreateView and cancelled in onDestroyView, so work launched for one view
     * does not outlive it.
     */
    private lateinit var job: Job

    private var textDetectedCount: TextView? = null
    private var textCount: TextView? = null

    //Progress
    private var total = 0
    /**
     * Count of items handled so far; updateProgress clamps it into 0..total, and startCleaner sets
     * total from the size of the list being cleaned.
     */
    private var progress = 0

    //Clean
    private var cleanType = 0

    private var arcProgress: ArcProgressView? = null

    private var progressImage: AvdRepeatImageView? = null

    private lateinit var backPressedCallback: OnBackPressedCallback

    /**
     * Replaced in onViewCreated by the activity's lists; cleaning types 1, 2 and any other type
     * except 4 read storageItems, and type 4 reads screenShotItems.
     */
    private var storageItems: ArrayList<StorageItem> = ArrayList()
    private var screenShotItems: ArrayList<ScreenShotItem> = ArrayList()

    private var fileManager: FileManager = FileManager()

    /**
     * Main is the default dispatcher; launch(Dispatchers.Default) in onViewCreated overrides it
     * for the deletion work.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    private fun goToResultFragment(type: Int) {
        launch(Dispatchers.Main) {
            // The colour change is queued on Main, and a missing context skips it when the
            // fragment is detached.
            context?.resources?.getColor(R.color.Background_layer00)?.let {
                TooltipHelper.setStatusBarColor(
                    requireActivity().window,
                    it, true)
            }
        }

        var cleanedSize: Long = 0

        when (type) {
            1 -> {
                for(item in storageItems) {
                    cleanedSize += item.readFileSize()
                }
                // The size is the sum of readFileSize over the list, formatted by FileManager and
                // passed to the result screen as an argument.
                navigateTo(CleanerStartDirections.actionToResult(type, fileManager.formatSize(cleanedSize)))
            }

            2 -> {
                for(item in storageItems) {
                    cleanedSize += item.readFileSize()
                }
                navigateTo(CleanerStartDirections.actionToResult(type, fileManager.formatSize(cleanedSize)))
            }

            3 -> {
            }

            4 -> {
                for(item in screenShotItems) {
                    cleanedSize += item.readFileSize()
                }
                // Type 4 sums the screenshot list instead of the storage list.
                navigateTo(CleanerStartDirections.actionToResult(4, fileManager.formatSize(cleanedSize)))
            }

            else -> {
                for(item in storageItems) {
                    cleanedSize += item.readFileSize()
                }
                navigateTo(CleanerStartDirections.actionToResult(type, fileManager.formatSize(cleanedSize)))
            }
        }
        (requireActivity() as CleanerMainActivity).finishCleaning()
        // An empty list stores a cleaned size of 0.
        ScanResultStore().saveResult(AppLabelResolver().resolveLabel(), cleanedSize)
    }

    // Navigates only if the current destination knows the action
    private fun navigateTo(directions: NavDirections): Unit? {
        // NavController.navigate throws IllegalArgumentException for an action the current
        // destination lacks, so a second call after the screen has already changed returns null
        // instead.
        val navController = findNavController()
        return if (navController.currentDestination?.getAction(directions.actionId) != null) {
            navController.navigate(directions)
        } else {
            null
        }
    }

    /**
     * Types 1 and 2 hand the storage list to the activity's storage setters. Type 4 deletes
     * screenshots by id. Any other type, including 3, uses the "other" storage setters and also
     * setCleanedStorageItems. Runs on Default, so each view update goes through updateProgress.
     */
    private suspend fun startCleaner(type: Int) {
        when (type) {
            1 -> {
                total = storageItems.size
                // With no items, no file is deleted and updateProgress never runs, so the result
                // screen is reached from the check after this when.
                if (total > 0) {
                    (requireActivity() as CleanerMainActivity).setStorageItems(storageItems)
                    (requireActivity() as CleanerMainActivity).setSelectedStorageItems(storageItems)
                    for(i in storageItems.indices) {
                        fileManager.deleteFile(File(storageItems[i].readPath()))
                        // updateProgress suspends until its main-thread block finishes, so
                        // deleting and redrawing alternate, and the final call also waits for
                        // navigation.
                        updateProgress(i + 1)
                    }
                }
            }

            2 -> {
                total = storageItems.size
                if (total > 0) {
                    (requireActivity() as CleanerMainActivity).setStorageItems(storageItems)
                    (requireActivity() as CleanerMainActivity).setSelectedStorageItems(storageItems)
                    for(i in storageItems.indices) {
                        fileManager.deleteFile(File(storageItems[i].readPath()))
                        updateProgress(i + 1)
                    }
                }
            }

            4 -> {
                total = screenShotItems.size
                if (total > 0) {
                    (requireActivity() as CleanerMainActivity).setScreenShotItems(screenShotItems)
                    (requireActivity() as CleanerMainActivity).setSelectedScreenShotItems(screenShotItems)
                    for(i in screenShotItems.indices) {
                        // With no context the screenshot is not deleted, but it still counts
                        // toward progress.
                        context?.let { fileManager.deleteScreenShot(it, screenShotItems[i].readId()) }
                        updateProgress(i + 1)
                    }
                }
            }

            else -> {
                total = storageItems.size
                if (total > 0) {
                    (requireActivity() as CleanerMainActivity).setOtherStorageItems(storageItems)
                    (requireActivity() as CleanerMainActivity).setSelectedOtherStorageItems(storageItems)
                    (requireActivity() as CleanerMainActivity).setCleanedStorageItems(storageItems)
                    for (i in storageItems.indices) {
                        fileManager.deleteFile(File(storageItems[i].readPath()))
                        updateProgress(i + 1)
                    }
                }
            }
        }
        // Only an empty list leaves total at 0. For example, an empty storage list skips the loop
        // and goes straight to the result with a size of 0.
        if (total == 0) {
            coroutineScope {
                launch(Dispatchers.Main) { goToResultFragment(type) }
            }
        }
    }

    /**
     * percent is worked out from the raw value before progress is clamped. For example, progress 3
     * of total 8 gives 3 / 8 * 100 = 37.5, truncated to 37. total is never 0 here, because callers
     * loop only when the list is non-empty.
     */
    private suspend fun updateProgress(progress: Int) {
        this.progress = progress

        // progress 업데이트
        var percent = (this.progress.toDouble() / total.toDouble() * 100.0).toInt()
        when {
            percent < 0 -> {
                percent = 0
            }

            percent > 100 -> {
                percent = 100
            }
        }

        // 실제 진행도 업데이트
        when {
            this.progress < 0 -> {
                this.progress = 0
            }

            this.progress > total -> {
                this.progress = total
            }
        }

        // coroutineScope holds the caller until the main-thread block, including its delays and
        // navigation, completes.
        coroutineScope {
            launch(Dispatchers.Main) {
                progressImage?.stop()
                // The first item starts the full-circle arc animation from -90 degrees.
                if (this@CleanerStartFragment.progress == 1) {
                    arcProgress?.animateArc(-90f, 360f, 0f)
                }
                when {
                    // On the last item the views show the final numbers and the image restarts,
                    // then after one second the result screen opens.
                    this@CleanerStartFragment.progress >= total -> {
                        textCount?.text = String.format(getString(R.string.CLEANER_PROG_TXT01), percent)
                        textDetectedCount?.text = String.format(
                            getString(R.string.CLEANER_PROG_DES02), this@CleanerStartFragment.progress, total
                        )
                        // Turns the percentage into a 0..1 fraction, for example 37 into 0.37.
                        arcProgress?.setMainProgress(percent * 0.01f)
                        progressImage?.start()
                        delay(1000)
                        goToResultFragment(cleanType)
                    }

                    else -> {
                        // Because the caller waits for this block, each item takes at least 10 ms.
                        delay(10)
                        arcProgress?.setMainProgress(percent * 0.01f)
                        textCount?.text = String.format(getString(R.string.CLEANER_PROG_TXT01), percent)
                        textDetectedCount?.text = String.format(
                            getString(R.string.CLEANER_PROG_DES02), this@CleanerStartFragment.progress, total
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ensures the lateinit job exists from creation onward.
        job = Job()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fresh job per view, because onDestroyView cancelled the previous one.
        job = Job()
        backPressedCallback = BackPressedCallback()
        return inflater.inflate(R.layout.fragment_cleaner_start, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        backPressedCallback.remove()
        // Cancels the cleaning coroutine, which stops at its next updateProgress suspension.
        job.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textDetectedCount = view.findViewById(R.id.text_detected_count)
        textCount = view.findViewById(R.id.text_count)
        progressImage = view.findViewById(R.id.cleaner_progress)

        // The callback is created enabled, so every back press is consumed while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)

        // navArgs resolves the fragment's arguments lazily on first access.
        val args: CleanerStartArgs by navArgs()
        cleanType = args.type
        // These lists are later passed back to the activity's setters in startCleaner.
        storageItems = (requireActivity() as CleanerMainActivity).getStorageItems()
        screenShotItems = (requireActivity() as CleanerMainActivity).getScreenShotItems()

        arcProgress = view.findViewById(R.id.view_cleaner_progress)
        arcProgress?.setArcWidth(resources.getDimensionPixelOffset(R.dimen.arc_progress_boost_width))
        arcProgress?.setColors(
            ContextCompat.getColor(requireContext(), R.color.Tranparant_15p_W),
            ContextCompat.getColor(requireContext(), R.color.Text_White)
        )
        // Uses the safe colour during cleaning, and goToResultFragment switches to
        // Background_layer00 when leaving.
        launch(Dispatchers.Main) {
            context?.resources?.getColor(R.color.mainColorSafe)
                ?.let { TooltipHelper.setStatusBarColor(requireActivity().window,it, false) }
        }
        // Deletion runs off the main thread and starts 100 ms after the view is set up.
        launch(Dispatchers.Default) {
            delay(100)
            startCleaner(cleanType)
        }
    }

    // Swallows back presses while cleaning is in progress
    class BackPressedCallback : OnBackPressedCallback(true) {
        /**
         * An empty body consumes the press, so back does nothing on this screen.
         */
        override fun handleOnBackPressed() {
        }
    }
}
