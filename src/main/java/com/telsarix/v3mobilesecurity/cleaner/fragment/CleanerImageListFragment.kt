/*
 * Shows the photo groups held in the shared cleanerData as a three-column grid, lets the user
 * select photos and confirm their deletion. onCreateView builds the binding, listeners and adapter
 * only once and reuses them when the view is recreated. onViewCreated and onResume both refresh
 * the empty state, toolbar title, date range and selection summary from cleanerData. onResume
 * first looks up, in a coroutine, which media ids are missing and hands each to cleanerData, then
 * refreshes on the main thread. Confirming deletion copies the selection into dataList and opens
 * the progress screen. Tapping a group stores it in cleanerData before navigating.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.MediaCleaner
import com.telsarix.v3mobilesecurity.cleaner.adapter.CleanerImageAdapter
import com.telsarix.v3mobilesecurity.cleaner.data.ItemType
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.annotation.SuppressLint
import app.cleaner.storage.TreeItem
import app.ui.binding.CleanerBinding4

/**
 * <PRE>
 * 1. Files
 *     1) CleanerImageListFragment
 * 2. FileName
 *     1) cleaner/fragment/CleanerImageListFragment.kt
 * 3. Processing
 *     1) 사진 클리너 목록 프래그먼트
 *         (1) 사진을 그룹별로 리스트로 보여준다.
 *         (2) 사진은 **CleanerImageAdapter** 어댑터로 보여주고, 데이터 유무에 따라 화면을 변경하여 노출한다.
 */
@TrackedScreen(name = "08_12_02 CLEANER_MNG")
class CleanerImageListFragment : CleanerFragment() {

    /**
     * SPAN_COUNT is both the grid's column count and the span that a full-width row takes.
     */
    companion object {
        // ----------------------------------------------------
        //
        // static variables
        //
        // ----------------------------------------------------
        //
        const val SPAN_COUNT = 3
    }

    // ----------------------------------------------------
    //
    // instance variables
    //
    // ----------------------------------------------------
    //
    private lateinit var binding: CleanerBinding4
    /**
     * Created once in onCreateView together with the binding, then reused for the life of the
     * fragment.
     */
    private lateinit var adapter: CleanerImageAdapter
    /**
     * True when the navigation argument similarity is 0. It picks which pair of title strings
     * buildStatusText uses, and it is passed to the adapter when the adapter is created.
     */
    private var allMode = true

    // ----------------------------------------------------
    //
    // implements
    //
    // ----------------------------------------------------
    //
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val args: CleanerImageListFragmentArgs by navArgs()
        // This is read on every call, before the reuse check below, so buildStatusText always sees
        // the current argument.
        allMode = args.similarity == 0

        // When a binding already exists, its root is returned unchanged, so listeners and the
        // adapter are never attached a second time.
        if (::binding.isInitialized) {
            return binding.root
        }

        val root = inflater.inflate(
            R.layout.cleaner_image_list_fragment_4,
            container,
            false,
        )
        this.binding = CleanerBinding4.bind(root)

        binding.backImage.setOnClickListener {
            findNavController()?.popBackStack()
        }

        binding.startButton.setOnClickListener {
            // The nullable context is passed through, and showDeleteConfirmDialog asserts that it
            // is non-null.
            showDeleteConfirmDialog(context) {
                openSimilarImageCleaner()
            }
        }

        // Both callbacks go back into this fragment. A selection change refreshes the start
        // button, and a group tap navigates to that group.
        adapter = CleanerImageAdapter(context, cleanerData, allMode).apply {
            onSelectionChanged = {
                updateSelectionSummary()
            }
            onItemClick = { titleItem, order ->
                onGroupClicked(titleItem, order)
            }
        }

        binding.recyclerView.apply {
            // The layout manager asks the adapter for view types, so the adapter field must be
            // assigned before the first layout pass.
            layoutManager = createGridLayoutManager()
            adapter = this@CleanerImageListFragment.adapter
        }

        return root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()

        val cleaner = MediaCleaner()
        // Only the lookup of missing media ids runs before the switch to Main. All view changes
        // happen inside withContext(Dispatchers.Main).
        launch {
            VmdLogger.d { "start" }
            // 삭제 된 파일들을  제외 한다.
            val removedMediaIds = cleaner.findMissingMediaIds(
                context,
                cleanerData.childItems.map { it.data.mediaId },
            )

            withContext(Dispatchers.Main) {
                // Each missing id is passed to selectByTime with true before groupCount is read,
                // so the title and grid reflect whatever cleanerData does with those ids.
                for (id in removedMediaIds)
                    cleanerData.selectByTime(id, true)

                // With 4 groups, the list is shown and the title is formatted with 4. With 0
                // groups, noDataLayout is shown and the list is hidden.
                val groupCount = cleanerData.childItems.size
                val isNotEmpty = groupCount > 0

                binding.noDataLayout.isVisible = !isNotEmpty
                binding.recyclerView.isVisible = isNotEmpty

                binding.toolbarTitle.text = buildStatusText(
                    hasItems = isNotEmpty,
                    groupCount = groupCount,
                    allMode = allMode,
                )
                binding.toolbarDescription.text = buildDateRangeText()

                // A full refresh is used because any entry may have changed after the
                // missing-media pass.
                adapter.notifyDataSetChanged()
                updateSelectionSummary()
            }
            VmdLogger.d { "done: ${removedMediaIds.size}" }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the same refresh as in onResume but without the media check, so the screen shows
        // the current data right away.
        val groupCount = cleanerData.childItems.size
        val isNotEmpty = groupCount > 0

        binding.noDataLayout.isVisible = !isNotEmpty
        binding.recyclerView.isVisible = isNotEmpty

        binding.toolbarTitle.text = buildStatusText(
            hasItems = isNotEmpty,
            groupCount = groupCount,
            allMode = allMode,
        )
        binding.toolbarDescription.text = buildDateRangeText()

        adapter.notifyDataSetChanged()
        updateSelectionSummary()
    }

    // ----------------------------------------------------
    //
    // public methods
    //
    // ----------------------------------------------------
    //
    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdapter() {
        // Redraws the whole grid from cleanerData without recomputing the title or the selection
        // summary.
        adapter.notifyDataSetChanged()
    }

    // ----------------------------------------------------
    //
    // private methods
    //
    // ----------------------------------------------------
    //
    private fun openSimilarImageCleaner() {

        // 클리너 Progress 시  모든 사진이 선택될 수 있도록 다시 넣어 준다.
        cleanerData.dataList.clear()
        // Clearing and then adding replaces dataList with exactly the current selection before the
        // progress screen is opened.
        cleanerData.dataList.addAll(cleanerData.selectedData)

        // The progress destination receives the TYPE_SIMILAR_IMAGE code as its argument.
        val action =
            CleanerImageListDirections.actionToCleanerProgress(
                ItemType.TYPE_SIMILAR_IMAGE.code,
            )
        findNavController()?.navigateSafely(action)
    }

    private fun showDeleteConfirmDialog(
        context: Context?,
        onConfirm: () -> Unit,
    ) {
        // The !! throws if the fragment has no context. The message is formatted with the number
        // of selected items, for example 12.
        MaterialAlertDialogBuilder(
            context!!,
            R.style.CleanerAlertDialogTheme,
        )
            .setCancelable(true)
            .setTitle(getString(R.string.cleaner_delete_title))
            .setMessage(String.format(getString(R.string.cleaner_delete_message), cleanerData.selectedData.size))
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.cleaner_delete_confirm)) { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed before the confirm action runs, so navigation starts
                // with no dialog left open.
                onConfirm()
            }
            .create()
            .show()
    }

    private fun onGroupClicked(
        titleItem: TreeItem,
        order: Int,
    ) {
        // The destination takes no arguments, so the chosen group and its order are passed through
        // cleanerData and must be set before navigating.
        cleanerData.rootItem = titleItem
        cleanerData.pageIndex.value = order

        val action = CleanerImageListDirections.actionNoArgs()
        findNavController()?.navigateSafely(action)
    }

    private fun updateSelectionSummary() {
        val selectedItems = cleanerData.selectedData
        // For three selected files of 1, 2 and 3 MB, the button shows a count of 3 and the
        // formatted total of the 6 MB. With no selection, the button is hidden.
        val totalSize = selectedItems.sumOf { it.fileSize }

        binding.startButton.isVisible = selectedItems.isNotEmpty()
        binding.startButton.text = String.format(
            getString(R.string.cleaner_start_button),
            selectedItems.size,
            FileSizeFormatter.formatBytesWithUnit(totalSize),
        )
    }

    private fun createGridLayoutManager(): GridLayoutManager {
        return GridLayoutManager(
            context,
            SPAN_COUNT,
        ).also { layoutManager ->
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With SPAN_COUNT 3, an item of view type 1 fills a whole row, while every other
                // item takes one cell, so three photos fit on each row.
                override fun getSpanSize(position: Int): Int {
                    // 뷰 타입 1 항목은 한 줄 전체를 차지한다.
                    return if (adapter.getItemViewType(position) == 1) {
                        SPAN_COUNT
                    } else {
                        1
                    }
                }
            }
        }
    }

    private fun buildDateRangeText(): String {
        val dateRange = buildString {
            // Both dates are formatted with cleanerData.dateFormat and joined as "start ~ end"
            // before being inserted into the cleaner_date_range string.
            append(cleanerData.dateFormat.format(cleanerData.startDate.value))
            append(" ~ ")
            append(cleanerData.dateFormat.format(cleanerData.endDate.value))
        }
        return String.format(getString(R.string.cleaner_date_range), dateRange)
    }

    private fun buildStatusText(
        hasItems: Boolean,
        groupCount: Int,
        allMode: Boolean,
    ): CharSequence {
        // Four strings cover allMode crossed with hasItems. Only the two "with items" strings
        // receive groupCount.
        return if (allMode) {
            if (hasItems) {
                String.format(getString(R.string.cleaner_group_count_all), groupCount)
            } else {
                getString(R.string.cleaner_no_group_all)
            }
        } else {
            if (hasItems) {
                String.format(getString(R.string.cleaner_group_count_filtered), groupCount)
            } else {
                getString(R.string.cleaner_no_group_filtered)
            }
        }
    }
}
