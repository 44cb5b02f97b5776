/*
 * Pages log records from a report database into a RecyclerView, with per-row checkboxes whose
 * state lives in a shared view-state object. The init block clears the shared list and requests
 * the first page. After that, binding the last row requests the next page, so loading follows
 * scrolling. Each page is fetched on the IO dispatcher, given an app icon, label and formatted
 * time on the Default dispatcher, then appended on the main thread. Selected ids are kept in the
 * view state, and a select-all flag lets counts include rows not yet loaded.
 */
package com.telsarix.v3mobilesecurity.privacyscan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.state.PrivacyScanViewState
import app.ui.binding.ScanSmsItemBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model2.NotificationLogModel

class PrivacyLogAdapter(
    val context: Context,
    private val viewModel: PrivacyScanViewState,
    val onCheckChangeCallback: () -> Unit
) : RecyclerView.Adapter<PrivacyLogAdapter.LogViewHolder>() {

    /**
     * Number of records requested per database query.
     */
    private val pageSize = 30
    /**
     * Cursor passed to the next page query; after each page it is set from the last record's time.
     */
    private var lastLogId: Long = 0
    /**
     * While a fetch is running, this flag turns away further fetch requests; loadFinished stops
     * fetching for good once an empty page comes back.
     */
    private var loading = false
    private var loadFinished = false
    /**
     * Once set by selectAll, each newly loaded page is added to the selection too; only
     * resetSelection turns it off.
     */
    private var selectAllMode = false

    class LogViewHolder(val binding: ScanSmsItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are reused, so this is replaced on each bind and the click listeners report to
         * the callback of the item bound last.
         */
        private var checkCallback: ((Boolean) -> Unit)? = null

        fun bind(item: NotificationLogModel, checkCallback: (Boolean) -> Unit) {
            this.checkCallback = checkCallback
            val context = binding.root.context

            // Falls back to a placeholder drawable when the icon can't be loaded.
            Glide.with(binding.appIcon)
                .load(item.icon)
                .error(R.drawable.app_icon_placeholder)
                .into(binding.appIcon)

            binding.appName.text = item.summary
            binding.message.text = buildHighlightedLabel(context, item.type)
            binding.time.text = item.description
        }

        /**
         * Fills a usage sentence with a word chosen from the item's type code and colors that
         * word; codes without a mapping give an empty word.
         */
        private fun buildHighlightedLabel(context: Context, type: Int): SpannableString {
            val highlightWord = when (type) {
                2000 -> context.getString(R.string.str_report_contact)
                2001 -> context.getString(R.string.str_report_device_id)
                2002 -> context.getString(R.string.str_report_location)
                else -> ""
            }

            val fullText = context.getString(R.string.str_notifications_usage_info, highlightWord)
            val spanText = SpannableString(fullText)
            // The span runs from the first occurrence of the word to the end of its last
            // occurrence.
            val start = spanText.indexOf(highlightWord)
            val end = spanText.lastIndexOf(highlightWord) + highlightWord.length
            val highlight = ContextCompat.getColor(context, R.color.color_6997fc)
            spanText.setSpan(ForegroundColorSpan(highlight), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spanText
        }

        fun setDividerVisible(visible: Boolean) {
            binding.divider.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Each check state swaps the button listener to the opposite state, so a tap flips the
         * look and reports the new value through checkCallback.
         */
        fun showUnchecked() {
            binding.button.setOnClickListener {
                showChecked()
                checkCallback?.invoke(true)
            }
            binding.check.visibility = View.VISIBLE
            binding.check.setBackgroundResource(R.drawable.drawable_file_count_unselect)
        }

        fun showChecked() {
            binding.button.setOnClickListener {
                showUnchecked()
                checkCallback?.invoke(false)
            }
            binding.check.visibility = View.VISIBLE
            binding.check.setBackgroundResource(R.drawable.drawable_file_count_select)
        }

        fun hideCheckbox() {
            // An empty listener replaces any toggle, so taps do nothing outside selection mode.
            binding.button.setOnClickListener {}
            binding.check.visibility = View.GONE
        }
    }

    private fun logLoadingFinished() = "PrivacyScanSmsAdapter, loadPrivacyLogList, loadingData finish"

    // Loads the next page of logs; a negative id loads the first page.
    private fun loadPrivacyLogs(lastId: Long) {
        // Returns early if a fetch is already running, if every page has been read, or if no
        // records are counted for the week.
        if (loading) return
        if (loadFinished) return
        if (ReportDbHandler().countUrlEventsSinceWeek() == 0) return
        loading = true

        // Runs on the Main dispatcher so that changes to the list and the notify calls happen on
        // the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            val logModelList = withContext(Dispatchers.IO) {
                if (lastId < 0) {
                    ReportDbHandler().listUrlEvents(pageSize)
                } else {
                    ReportDbHandler().listUrlEventsSince(lastId, pageSize)
                }
            }
            // A null or empty result ends paging; loading is reset so that later calls stop at the
            // loadFinished check.
            if (logModelList.isNullOrEmpty()) {
                VmdLogger.debug { logLoadingFinished() }
                loadFinished = true
                loading = false
                return@launch
            }

            // Sets the icon, label and time text on the fetched models in place; a null package
            // name becomes an empty string.
            val logModels = withContext(Dispatchers.Default) {
                val appInfo = DeviceInfo()
                logModelList.map { item ->
                    val packageName = item.packageName ?: ""
                    item.icon = appInfo.getAppIcon(context, packageName)
                    item.summary = appInfo.getAppLabel(context, packageName)
                    item.description = AppHelper().formatDateTime(context, item.time)
                    item
                }
            }

            // Rows that arrive after selectAll start out checked.
            if (selectAllMode) {
                viewModel.selectedLogIds.addAll(logModelList.map { it.id })
            }

            // The inserted range is measured from the logs size before and after. Example: 30
            // logs plus a page of 30 inserts 30 rows at position 30.
            val startIndex = viewModel.logs.size
            viewModel.logs.addAll(logModels)
            val endIndex = viewModel.logs.size
            notifyItemRangeInserted(startIndex, endIndex - startIndex)
            lastLogId = logModelList.last().time
            loading = false
        }
    }

    /**
     * Updates the shared selection, then calls the owner's callback so it can refresh counts.
     */
    private fun onItemChecked(item: NotificationLogModel, checked: Boolean) {
        if (checked) viewModel.selectedLogIds.add(item.id)
        else viewModel.selectedLogIds.remove(item.id)
        onCheckChangeCallback()
    }

    override fun getItemCount(): Int = viewModel.logs.size

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        selectAllMode = true
        // Adds only the rows loaded so far; later pages are covered by selectAllMode in
        // loadPrivacyLogs.
        viewModel.selectedLogIds.addAll(viewModel.logs.map { it.id })
        onCheckChangeCallback()
        notifyDataSetChanged()
    }

    /**
     * Counts selected records, including unloaded ones while select-all is on and paging isn't
     * done.
     */
    fun getSelectedCount(): Int {
        return if (loadFinished) {
            viewModel.selectedLogIds.size
        } else if (selectAllMode) {
            // Items not loaded yet count as selected in select-all mode
            val unselectedExtraCount = viewModel.logs.count { !viewModel.selectedLogIds.contains(it.id) }
            // Example: 100 records in the week, 30 loaded and 2 of them unchecked gives 100 - 2 =
            // 98.
            val totalCount = ReportDbHandler().countUrlEventsSinceWeek()
            totalCount - unselectedExtraCount
        } else {
            viewModel.selectedLogIds.size
        }
    }

    fun isAllSelected(): Boolean {
        // True only when loading is finished or select-all is on, and the number of selected ids
        // equals the number of loaded rows.
        return (loadFinished || selectAllMode) && viewModel.selectedLogIds.size == viewModel.logs.size
    }

    fun isSelectAll(): Boolean {
        return selectAllMode
    }

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        // Binding the last row asks for the next page while more may exist; loadPrivacyLogs
        // ignores the call while a fetch is running.
        if (position == viewModel.logs.size - 1 && !loadFinished) {
            loadPrivacyLogs(lastLogId)
        }
        val item = viewModel.logs[position]
        holder.bind(item) { checked -> onItemChecked(item, checked) }
        // The divider is hidden on the final row.
        holder.setDividerVisible(position != itemCount - 1)
        // Check state comes from the shared selection set, not from the holder, so recycled views
        // show the right state.
        if (viewModel.logSelectionMode.value == true) {
            if (viewModel.selectedLogIds.contains(item.id)) {
                holder.showChecked()
            } else {
                holder.showUnchecked()
            }
        } else {
            holder.hideCheckbox()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
        val binding = ScanSmsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LogViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetSelection(notifyChanged: Boolean = true) {
        selectAllMode = false
        viewModel.selectedLogIds.clear()
        onCheckChangeCallback()
        if (notifyChanged) notifyDataSetChanged()
    }

    init {
        // The logs live in the view model, so earlier rows are cleared before the first page
        // loads.
        viewModel.logs.clear()
        // -1 picks the first-page query instead of the since-id query.
        loadPrivacyLogs(-1)
    }
}
