/*
 * Runs the main booster screen. On resume it reads the activity's close type and moves to the
 * result, not-supported or empty screen, or it stays and either shows the existing list again or
 * collects running closable apps and boosts them. Each boosted item goes into the adapter and
 * advances the progress bar. Memory ratios from DeviceMemory drive the arc: the main progress is
 * the used fraction, and the sub progress is that fraction minus the memory of checked items.
 * Adapter callbacks feed exclusions and check changes back into the progress and
 * ExceptionListStore, and launched coroutines live on a job that the view lifecycle creates and
 * cancels.
 */
package com.telsarix.boostermodule.internal.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.items.OperationResult
import app.brirenor.AppUtils
import app.brirenor.DensityConverter
import app.brirenor.Logger
import app.brirenor.findNavController
import app.brirenor.navigateSafely
import app.display.DeviceMemory
import app.tooltip.TooltipHelper
import com.telsarix.boostermodule.Resources2
import com.telsarix.boostermodule.internal.model.AppListProvider
import com.telsarix.boostermodule.internal.model.ExceptionListStore
import com.telsarix.boostermodule.internal.model.TooltipPrefs
import com.telsarix.boostermodule.internal.ui.adapter.ScrollControlLayoutManager
import com.telsarix.boostermodule.internal.ui.adapter.MemInfoAdapter2
import com.telsarix.boostermodule.internal.ui.view.ArcProgressView
import com.fenchtose.tooltip.Tooltip
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as its own CoroutineScope, so the launch calls in onResume run on Main under the current
 * coMainJob.
 */
internal class BoosterMainFragment : BoosterBaseFragment(), CoroutineScope {


    /**
     * Back navigation finishes the hosting activity instead of popping the navigation stack.
     */
    override fun navigateBack() {
        mainActivity.finish()
    }

    /**
     * Replaced in every onCreateView because a cancelled Job cannot start new children;
     * coroutineContext reads whichever instance is current.
     */
    private var coMainJob: Job = Job()
    override val coroutineContext: CoroutineContext
        get()= coMainJob + Dispatchers.Main
    private lateinit var rootView: ViewGroup
    private lateinit var backButton: Button
    private lateinit var settingButton: View
    private lateinit var settingButtonImage: ImageView
    private lateinit var settingLabelView: View
    private lateinit var arcProgress: ArcProgressView
    private lateinit var arcProgressPercentText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressDescriptionText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var startButton: Button
    private lateinit var motionLayout: MotionLayout
    /**
     * Non-null only while the setting tooltip is on screen; its dismiss callback or dismissTooltip
     * sets it back to null.
     */
    private var tooltip: Tooltip? = null
    /**
     * Set once checkCompletion sees the activity ready, so later calls return early and the
     * delayed refresh is scheduled only once per fragment instance.
     */
    private var finished= false
    /**
     * Holds the exception store timestamp captured when the setting button opens the exception
     * list; onResume compares it to the current value to detect edits made there.
     */
    private var resumeTimestamp: Long? = null
    /**
     * Created with the fragment rather than the view, so its items outlive view recreation;
     * onResume decides from its item count whether to collect apps again.
     */
    private val adapter = MemInfoAdapter2()
    /**
     * Last completed MotionLayout transition, kept on the fragment so a recreated view can jump
     * straight to the end state.
     */
    private var transitionId = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        coMainJob = Job()
        return inflater.inflate(Resources2.Layout2.fragment_booster_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        coMainJob.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Each non-null branch clears the close type so the same result is not handled again on a
        // later resume; the navigating branches return early and skip the boost and arc updates
        // below.
        when(mainActivity.closeType){
            OperationResult.INTERRUPTED, OperationResult.SUCCEED -> {
                adapter.clearItems()
                mainActivity.clearCloseType()
                val directions = BoosterMainFragmentDirections.actionToResult()
                this.findNavController()?.let {
                    it.navigateSafely(directions)
                }
                return
            }
            OperationResult.USER_CLOSE -> {
                mainActivity.clearCloseType()
                adapter.clearItems()
            }
            OperationResult.UNSUPPORTED -> {
                mainActivity.clearCloseType()
                val directions = BoosterMainFragmentDirections.actionToNotSupported()
                this.findNavController()?.let {
                    it.navigateSafely(directions)
                }
                return
            }
            null -> {}
        }
        // If the exception list changed while away, the shown items may include apps that are now
        // excluded, so the list is dropped; resetting to null limits this check to resumes that
        // follow the setting screen.
        resumeTimestamp?.let {
            if (it != ExceptionListStore.lastUpdatedMillis) {
                adapter.clearItems()
            }
        }
        resumeTimestamp = null
        launch(Dispatchers.Main) {
            // Any count other than exactly 1 re-displays the current list; a count of 1 starts a
            // fresh collection and boost.
            if(adapter.itemCount != 1){
                updateProgress()
                resetProgressViews()
                checkCompletion()
            }else {
                // While collecting, the setting and start buttons are unavailable and every item
                // is unchecked.
                settingButton.isEnabled = false
                adapter.setAllChecked(false)
                startButton.visibility = View.GONE
                // Keeps running, closable apps, excluding admin apps and apps on the exception
                // list; the filter constants carry the OS-version-specific choices.
                val targetList = AppListProvider.collectApps(
                    context,
                    AppListProvider.FilterFlag.IF_OS7_UNDER_PID_ELSE_ALL,
                    AppListProvider.SystemAppFilter.IF_OS7_ALL_ELSE_NOT,
                    AppListProvider.AdminFilter.NOT, AppListProvider.ExceptionFilter.NOT,
                    AppListProvider.RunningStateFilter.ONLY, AppListProvider.BoostedStateFilter.CLOSABLE
                )
                // With nothing to close, the user goes to the empty screen instead of seeing a
                // blank list.
                if (targetList.isEmpty()) {
                    val directions = BoosterMainFragmentDirections.actionToEmpty()
                    this@BoosterMainFragment.findNavController()?.let {
                        it.navigateSafely(directions)
                    }
                } else {
                    // Of the three callbacks, the trailing one sets the bar's maximum from the
                    // given count and resets progress to zero. The second merges each reported
                    // item and advances the bar by one. The first recomputes progress, shows the
                    // finished views, checks completion and may show the tooltip.
                    AppListProvider.boostApps(
                        context, 200, targetList, {
                            updateProgress()
                            resetProgressViews()
                            checkCompletion()
                            updateItemCount()
                            showSettingTooltip()
                        }, {
                            adapter.addOrMergeItem(it)
                            progressBar.progress = progressBar.progress + 1
                        } ) {
                        progressBar.max = it
                        progressBar.progress = 0
                    }
                }
            }
        }
        // Main arc shows used memory as a fraction of total, e.g. 2 GB available of 8 GB gives 1 -
        // 0.25 = 0.75.
        val totalMemory = DeviceMemory.getTotalMemory(context)
        val availableMemoryRatio = DeviceMemory.getAvailableMemory(context).toFloat() / totalMemory
        val mainUsageRatio = 1f - availableMemoryRatio
        arcProgress.duration = 700
        arcProgress.setTextVisible(false)
        arcProgress.animateMainTo(mainUsageRatio)
        arcProgress.setMainProgress(mainUsageRatio)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout root must be a ConstraintLayout, or this cast throws.
        rootView = view as ConstraintLayout
        backButton = view.findViewById(Resources2.Id.back_button)
        backButton.setOnClickListener { mainActivity.finish() }
        settingLabelView  = view.findViewById(Resources2.Id.setting_label)
        settingButtonImage  = view.findViewById(Resources2.Id.setting_button_image)
        settingButton = view.findViewById(Resources2.Id.setting_button)
        // Stays disabled until resetProgressViews enables it once a list is ready.
        settingButton.isEnabled = false
        settingButton.setOnClickListener {
            // Captured before leaving so onResume can tell whether the exception list was edited.
            resumeTimestamp = ExceptionListStore.lastUpdatedMillis
            val directions = BoosterMainFragmentDirections.actionToExceptionList()
            this.findNavController()?.let {
                it.navigateSafely(directions)
            }
        }
        progressDescriptionText = view.findViewById(Resources2.Id.progress_description_text)
        progressDescriptionText.text = getString(Resources2.Strings.progress_description_start)
        progressBar = view.findViewById(Resources2.Id.progress_bar)
        arcProgressPercentText = view.findViewById(Resources2.Id.arc_progress_percent_text)
        arcProgress = view.findViewById(Resources2.Id.arc_progress)
        arcProgress.arcWidth = DensityConverter.dpToPx(context, 6f).toInt()
        arcProgress.setTextView(arcProgressPercentText)
        arcProgress.setOnCompletedListener {  }
        val layoutManager = ScrollControlLayoutManager(context)
        recyclerView = view.findViewById(Resources2.Id.recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Removing an item adds its package to the exception list and recomputes the sub progress;
        // an item without a package name is only removed from the view.
        adapter.onItemRemoved = { item, position ->
            adapter.notifyItemRemoved(position)
            item.packageName?.let {
                ExceptionListStore.addException(context, it)
                updateProgress()
                val appName = AppUtils.getAppLabel(context, item.packageName ?: "")
                val excludedMessage = getString(Resources2.Strings.excluded_app_toast_format)
                val toastMessage = String.format(excludedMessage, appName)
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
            }
        }
        // Every check change recomputes the freed-memory estimate and whether the start button is
        // enabled.
        adapter.onSelectionChanged = ::updateProgress
        adapter.onAllCheckChanged = {
            if(!it){
                Toast.makeText(context, Resources2.Strings.all_unchecked_toast, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // Scrolling is turned off while the callback reports true and turned back on when it
        // reports false.
        adapter.onItemCheckChanged = {
            layoutManager.setScrollEnabled(!it)
        }
        startButton = view.findViewById(Resources2.Id.start_button)
        // Does nothing when no item is checked; otherwise hides the tooltip and hands the checked
        // items to the activity.
        startButton.setOnClickListener {
            val selectedItems = adapter.getCheckedItems()
            if (selectedItems.isNotEmpty()) {
                dismissTooltip()
                mainActivity.startIfReady(selectedItems)
            }
        }
        motionLayout = view.findViewById(Resources2.Id.motion_layout)
        motionLayout.setTransitionListener(object: MotionLayout.TransitionListener {
            override fun onTransitionChange(
                layout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {}

            override fun onTransitionStarted(
                layout: MotionLayout?,
                startId: Int,
                endId: Int
            ) {}

            override fun onTransitionTrigger(
                layout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {}

            // Stored on the fragment, not the view, so the restore step below can read it after
            // view recreation.
            override fun onTransitionCompleted(layout: MotionLayout?, transitionId: Int) {
                this@BoosterMainFragment.transitionId = transitionId
            }
        })
        // Restore the completed motion state without animating
        if(transitionId > 0 && Resources2.Id.motion_end == transitionId) {
            // A failure while jumping to the end state is logged instead of breaking view
            // creation.
            try {
                motionLayout.setTransitionDuration(0)
                motionLayout.transitionToEnd()
            } catch (e: Exception){
                Logger.logException(false, e.message.toString(), e)
            }
        }
    }

    /**
     * If the activity is not ready, registers itself as onCloseAction to run again later. Repeated
     * calls before that only replace the same callback.
     */
    private fun checkCompletion (){
        if(finished){
            return
        }
        if (mainActivity.isReady){
            finished = true
            adapter.scheduleDelayedRefresh()
            return
        }
        mainActivity.onCloseAction = {
            checkCompletion()
        }
    }

    /**
     * Reads the adapter's count into a local that is not used further.
     */
    private fun updateItemCount (){
        val boostedCount = adapter.itemCount
    }

    /**
     * Shows the tooltip only when the list has more than one item and TooltipPrefs reports it has
     * not been shown; dismissing it records that it was shown.
     */
    private fun showSettingTooltip (){
        if(adapter.itemCount <= 1){
            return
        }
        if(TooltipPrefs.hasShownTooltip(context)){
            return
        }
        tooltip = TooltipHelper.createTooltip(context, rootView, settingButtonImage) {
            tooltip = null
            TooltipPrefs.markTooltipShown(context)
        }
    }

    /**
     * Example: total 8000, available 2000, checked items 1000 gives selectedBoostedMemory 0.125
     * and totalUsedRatio 0.75, so the sub progress is 0.625. If the checked share came within 0.1
     * of the used ratio, the sub progress would stay at the 0.1 floor.
     */
    private fun updateProgress (){
        val totalMemory = DeviceMemory.getTotalMemory(context)
        val availableMemory = DeviceMemory.getAvailableMemory(context)
        val selectedBoostedMemory = adapter.items
            .filter { it.checkstate }.sumOf { it.memory }
            .toFloat() / totalMemory
        val totalUsedRatio = 1f - availableMemory / totalMemory.toFloat()
        // The checked-memory fraction is stored as a truncated whole percent, so 0.125 becomes 12.
        mainActivity.retryCount = (100 * selectedBoostedMemory).toInt()
        arcProgress.setSubProgress((totalUsedRatio - selectedBoostedMemory).coerceAtLeast(0.1f))
        val selectedCount = adapter.items.count { it.checkstate }
        startButton.isEnabled = selectedCount > 0
    }

    /**
     * Requires a live view, because view!! throws without one. It sorts items by size, checks them
     * all and shows the done state with a full bar.
     */
    private fun resetProgressViews (){
        startButton.visibility = View.VISIBLE
        adapter.disableAnimation()
        adapter.sortItemsBySize()
        adapter.setAllChecked(true)
        settingButtonImage.setImageResource(Resources2.Drawable2.setting_button_icon)
        settingButton.isEnabled = true
        progressDescriptionText = view!!.findViewById(Resources2.Id.progress_description_text)
        progressDescriptionText.text = getString(Resources2.Strings.progress_description_done)
        progressBar.max = 1
        progressBar.progress = 1
        // Copies the arc's current percent into its label.
        arcProgressPercentText.text = arcProgress.percent.toString()
    }

    private fun dismissTooltip (){
        tooltip?.dismiss(true)
        // Clearing the reference makes a second call a no-op.
        tooltip = null
    }

}
