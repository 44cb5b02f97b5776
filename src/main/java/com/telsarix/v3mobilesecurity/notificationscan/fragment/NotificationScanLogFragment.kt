/*
 * Shows one of three notification log lists, chosen by the navArgs.paramType navigation argument
 * (0, 1 or 2), and lets the user select and delete entries or open the related app. onViewCreated
 * starts the first loader for the type. Each loader fetches logs on Dispatchers.IO, then fills in
 * each item's icon, label, time text and styled text on Dispatchers.Default, adds the items to the
 * shared adapter, records lastItemId and clears the loading flag. The scroll listener reads that
 * flag to start the next-page loader for the same type. Selection state lives in the adapter, and
 * onPrepareOptionsMenu rebuilds the menu from it each time invalidateOptionsMenu is called.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanActivity
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.notificationscan.adapter.NotificationScanAdapter2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ItemClickListener

/**
 * One fragment class serves all three log types. It receives clicks from its own buttons and the
 * menu action view through View.OnClickListener, and row clicks from the adapter through
 * ItemClickListener.
 */
@TrackedScreen(name = "17_04_00 MSG_BLOCKLOG")
class NotificationScanLogFragment : NotificationScanFragment(), View.OnClickListener, ItemClickListener {
    /**
     * Holds the time field of the last item of the latest non-empty page. It starts at 0 and is
     * set back to 0 when the privacy load finds no logs.
     */
    internal var lastItemId = 0L
    /**
     * Upper bound on how many logs loadNextPage asks for at once; the request is the smaller of
     * this and the remaining count.
     */
    internal val pageSize = 30
    /**
     * Resolved on first use of navArgs; if the fragment has no arguments bundle, that first use
     * throws IllegalStateException.
     */
    private val navArgsLazy: NavArgsLazy<NotificationScanLogFragmentArgs> =
        NavArgsLazy(NotificationScanLogFragmentArgs::class) {
            arguments ?: throw IllegalStateException("Fragment $this has null arguments")
        }
    /**
     * Created with the fragment instance, so its items, total count and selection state outlive a
     * recreated view; its listener is attached in onCreateView.
     */
    internal val adapter = NotificationScanAdapter2()
    /**
     * Starts true, so scroll paging stays blocked until the first loader finishes. Every loader
     * path, empty results included, sets it back to false so paging can resume.
     */
    private var loading = true
    /**
     * Assigned only in loadPrivacyLogs and read by loadNextPage. Paging waits for loading to be
     * false, so for type 2 this is always set before loadNextPage runs.
     */
    private lateinit var privacyResultHash: HashMap<Long, String>

    // Loads the next page when the list is scrolled close to its end.
    private val scrollListener: RecyclerView.OnScrollListener = object :
        RecyclerView.OnScrollListener() {
        // Checks on every scroll event whether a page load should start; it does nothing while a
        // load is in flight.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager: RecyclerView.LayoutManager? = recyclerView.getLayoutManager()
            // The list must use a LinearLayoutManager; any other manager, or none, makes this cast
            // throw. The cast runs before the loading check.
            val layoutManager2 = layoutManager as LinearLayoutManager
            if (loading) {
                return
            }
            // Each type pages with its own loader. Example: 40 items with position 34 last visible
            // gives 6, which is under 7, so a load starts; position 32 gives 8 and nothing
            // happens.
            when (navArgs.paramType) {
                0 -> if (layoutManager2.itemCount - layoutManager2.findLastVisibleItemPosition() < 7) {
                    // The flag is raised before the coroutine starts, so scroll events that arrive
                    // before it runs cannot start a second load.
                    loading = true
                    loadFilteredLogs()
                }

                1 -> if (layoutManager2.itemCount - layoutManager2.findLastVisibleItemPosition() < 7) {
                    loading = true
                    loadNextLogs()
                }

                2 -> if (layoutManager2.itemCount - layoutManager2.findLastVisibleItemPosition() < 7) {
                    loading = true
                    loadNextPage()
                }

                else -> {}
            }
        }
    }

    /**
     * Does nothing when the name is null or the package manager returns no launch intent for it.
     */
    private fun launchApp(packageName: String?) {
        if (packageName == null) return
        val intent = requireContext().getPackageManager().getLaunchIntentForPackage(packageName)
        if (intent != null) {
            requireActivity().startActivity(intent)
        }
    }

    /**
     * First load for type 1. It reads a total count, stores it in the adapter, fetches the first
     * page, and adds each item as soon as its fields are filled in.
     */
    private fun loadInitialLogs(): Job {
        return launch {
            loading = true
            val totalCount = withContext(Dispatchers.IO) { countLogsTask() }
            // With no logs, text_no_log keeps its visibility and the adapter total is not set. The
            // menu is still refreshed so it reflects the finished state.
            if (totalCount <= 0) {
                loading = false
                requireActivity().invalidateOptionsMenu()
                return@launch
            }
            val noLogText = requireView().findViewById<TextView>(R.id.text_no_log)
            noLogText?.visibility = View.GONE
            // The total is set before the page arrives, so a menu rebuild during the load already
            // sees a positive count.
            adapter.setTotalCount(totalCount)
            val logs = withContext(Dispatchers.IO) { loadLogsTask(this@NotificationScanLogFragment) }
            // The block has-new flag is cleared once the fetch returns, even if the page is empty.
            NotificationScanPrefs().setBlockHasNew(getContext(), false)
            if (logs.isNullOrEmpty()) {
                loading = false
                requireActivity().invalidateOptionsMenu()
                return@launch
            }
            val deviceInfo = DeviceInfo()
            // Items are handled one after another, with three Default hops and one span step each.
            // An item goes to the adapter only after all its display fields are set.
            for (item in logs) {
                item.icon = withContext(Dispatchers.Default) {
                    AppIconLoader(deviceInfo, this@NotificationScanLogFragment, item).load()
                }
                item.summary = withContext(Dispatchers.Default) {
                    AppNameLoader(deviceInfo, this@NotificationScanLogFragment, item).load()
                }
                item.description = withContext(Dispatchers.Default) {
                    LogTimeLoader(this@NotificationScanLogFragment, item).load()
                }
                val spanPair = loadTitleSpansAsync(item.contents, item.word)
                item.styledTitle = spanPair.first
                item.styledSummary = spanPair.second
                adapter.addItem(item)
            }
            // The isNullOrEmpty check above guarantees last() has an element here.
            lastItemId = logs.last().time
            loading = false
            requireActivity().invalidateOptionsMenu()
        }
    }

    /**
     * Next page for type 1. It sets no total count, and an empty result just clears loading, so a
     * later scroll can try again.
     */
    private fun loadNextLogs(): Job {
        return launch {
            val logs = withContext(Dispatchers.IO) { loadLogsPageTask(this@NotificationScanLogFragment) }
            if (logs.isNullOrEmpty()) {
                loading = false
                return@launch
            }
            // Read once before the loop. While the adapter is selecting all, every item in the new
            // page gets read set to true before it is added.
            val selectingAll = adapter.isSelectingAll()
            val deviceInfo = DeviceInfo()
            for (item in logs) {
                item.icon = withContext(Dispatchers.Default) {
                    loadAppIconTask(deviceInfo, this@NotificationScanLogFragment, item)
                }
                item.summary = withContext(Dispatchers.Default) {
                    loadAppLabelTask(deviceInfo, this@NotificationScanLogFragment, item)
                }
                item.description = withContext(Dispatchers.Default) {
                    formatLogTimeTask(this@NotificationScanLogFragment, item)
                }
                val spanPair = loadTitleSpansAsync(item.contents, item.word)
                item.styledTitle = spanPair.first
                item.styledSummary = spanPair.second
                if (selectingAll) item.read = true
            }
            // Unlike the first load, the whole page is added in one call after every item has been
            // filled in.
            adapter.addItems(logs)
            lastItemId = logs.last().time
            loading = false
        }
    }

    /**
     * First load for type 0. It follows the same steps as loadInitialLogs, but with the filtered
     * tasks, it clears the privacy has-new flag, and it builds no styled title or summary.
     */
    private fun loadLogsAsync(): Job {
        return launch {
            loading = true
            val totalCount = withContext(Dispatchers.IO) { countFilteredLogsTask() }
            if (totalCount <= 0) {
                loading = false
                requireActivity().invalidateOptionsMenu()
                return@launch
            }
            val noLogText = requireView().findViewById<TextView>(R.id.text_no_log)
            noLogText?.visibility = View.GONE
            adapter.setTotalCount(totalCount)
            val logs = withContext(Dispatchers.IO) { loadFilteredLogsTask(this@NotificationScanLogFragment) }
            NotificationScanPrefs().setPrivacyHasNew(getContext(), false)
            if (logs.isNullOrEmpty()) {
                loading = false
                requireActivity().invalidateOptionsMenu()
                return@launch
            }
            val deviceInfo = DeviceInfo()
            for (item in logs) {
                item.icon = withContext(Dispatchers.Default) {
                    filterAppIconTask(deviceInfo, this@NotificationScanLogFragment, item)
                }
                item.summary = withContext(Dispatchers.Default) {
                    filterAppLabelTask(deviceInfo, this@NotificationScanLogFragment, item)
                }
                item.description = withContext(Dispatchers.Default) {
                    formatFilteredLogTimeTask(this@NotificationScanLogFragment, item)
                }
                adapter.addItem(item)
            }
            lastItemId = logs.last().time
            loading = false
            requireActivity().invalidateOptionsMenu()
        }
    }

    /**
     * Next page for type 0, fetched by loadEventsSince. An empty result clears loading without
     * touching the adapter.
     */
    private fun loadFilteredLogs(): Job {
        return launch {
            val logs = withContext(Dispatchers.IO) { this@NotificationScanLogFragment.loadEventsSince() }
            if (logs.isNullOrEmpty()) {
                loading = false
                return@launch
            }
            val selectingAll = adapter.isSelectingAll()
            val deviceInfo = DeviceInfo()
            for (item in logs) {
                item.icon = withContext(Dispatchers.Default) {
                    refreshAppIconTask(deviceInfo, this@NotificationScanLogFragment, item)
                }
                item.summary = withContext(Dispatchers.Default) {
                    loadFilteredPageAppLabel(deviceInfo, this@NotificationScanLogFragment, item)
                }
                item.description = withContext(Dispatchers.Default) {
                    formatFilteredPageTime(this@NotificationScanLogFragment, item)
                }
                // Matches the select-all handling in loadNextLogs.
                if (selectingAll) item.read = true
            }
            adapter.addItems(logs)
            lastItemId = logs.last().time
            loading = false
        }
    }

    /**
     * First load for type 2. The total comes from the size of the map returned by drainTexts, not
     * from a count query. Each map value is used as the highlight query for the log with that id.
     */
    private fun loadPrivacyLogs(): Job {
        return launch {
            loading = true
            // Assigned first, before any early exit, so privacyResultHash is set on every path
            // through this coroutine.
            privacyResultHash = V3MobileSecurityApp.getApp().drainTexts()
            val totalCount = privacyResultHash.size
            if (totalCount > 0) {
                val noLogText = requireView().findViewById<TextView>(R.id.text_no_log)
                noLogText?.visibility = View.GONE
                adapter.setTotalCount(totalCount)
                // The map size is passed as the number of logs to fetch. Example: a map of 12
                // entries asks for up to 12 logs.
                val logs = withContext(Dispatchers.IO) { this@NotificationScanLogFragment.loadEventsType2000(totalCount) }
                NotificationScanPrefs().setPrivacyHasNew(getContext(), false)
                if (logs.isNullOrEmpty()) {
                    // With a non-empty map but no logs, lastItemId is reset and showEmptyView runs
                    // on the main dispatcher.
                    lastItemId = 0L
                    withContext(Dispatchers.Main) { this@NotificationScanLogFragment.showEmptyView() }
                    loading = false
                    requireActivity().invalidateOptionsMenu()
                    return@launch
                }
                val deviceInfo = DeviceInfo()
                for (item in logs) {
                    item.icon = withContext(Dispatchers.Default) {
                        loadPrivacyAppIcon(deviceInfo, this@NotificationScanLogFragment, item)
                    }
                    item.summary = withContext(Dispatchers.Default) {
                        loadPrivacyAppLabel(deviceInfo, this@NotificationScanLogFragment, item)
                    }
                    item.description = withContext(Dispatchers.Default) {
                        formatPrivacyTime(this@NotificationScanLogFragment, item)
                    }
                    // The lookup is by item.id and gives null when the map has no entry for that
                    // id; null is then passed on as the query.
                    val privacyText = privacyResultHash.get(item.id)
                    val spanPair = loadPrivacyTitleSpansAsync(item.contents, privacyText)
                    item.styledTitle = spanPair.first
                    item.styledSummary = spanPair.second
                    adapter.addItem(item)
                    // Contents is cleared only after the spans are built from it; moving this line
                    // above the span call would highlight null text.
                    item.contents = null
                }
                // The page is saved on IO and awaited before lastItemId and loading are updated.
                withContext(Dispatchers.IO) { saveLogs(logs) }
                lastItemId = logs.last().time
                loading = false
                requireActivity().invalidateOptionsMenu()
            } else {
                loading = false
                requireActivity().invalidateOptionsMenu()
            }
        }
    }

    /**
     * Next page for type 2. The remaining count is the adapter total minus (itemCount − 1).
     * Example: total 100 and itemCount 31 give 70 remaining, so 30 are requested; total 45 and
     * itemCount 31 give 15, so 15 are requested.
     */
    private fun loadNextPage(): Job {
        return launch {
            val remaining = adapter.getTotalCount() - (adapter.getItemCount() - 1)
            // Zero or fewer remaining ends paging for this scroll without a fetch.
            if (remaining <= 0) {
                loading = false
                return@launch
            }
            var limit = remaining
            if (remaining >= pageSize) limit = pageSize
            val logs = withContext(Dispatchers.IO) { this@NotificationScanLogFragment.loadLogs(limit) }
            if (logs.isNullOrEmpty()) {
                loading = false
                return@launch
            }
            val deviceInfo = DeviceInfo()
            for (item in logs) {
                item.icon = withContext(Dispatchers.Default) {
                    loadNextPageAppIcon(deviceInfo, this@NotificationScanLogFragment, item)
                }
                item.summary = withContext(Dispatchers.Default) {
                    loadNextPageAppLabel(deviceInfo, this@NotificationScanLogFragment, item)
                }
                item.description = withContext(Dispatchers.Default) {
                    formatNextPageTime(this@NotificationScanLogFragment, item)
                }
                // Uses the map stored by loadPrivacyLogs; ids that are not in it get a null query.
                val privacyText = privacyResultHash.get(item.id)
                val spanPair = loadPrivacyTitleSpansAsync(item.contents, privacyText)
                item.styledTitle = spanPair.first
                item.styledSummary = spanPair.second
                item.contents = null
            }
            adapter.addItems(logs)
            // As in loadPrivacyLogs, the page is saved only after its contents have been cleared
            // and it has been added to the adapter.
            withContext(Dispatchers.IO) { saveLogs(logs) }
            lastItemId = logs.last().time
            loading = false
        }
    }

    // Deletes the selected logs (or all of them) and leaves selection mode.
    private fun refreshLogList(): Job {
        // When not everything is selected, the logs from loadAllLogs and the select-all flag go to
        // deleteSelectedLogs. Otherwise clearLogs runs and then applyLogAction.
        return launch {
            if (!adapter.isAllSelected()) {
                val selectingAll = adapter.isSelectingAll()
                val remainingLogs = withContext(Dispatchers.Default) { this@NotificationScanLogFragment.loadAllLogs() }
                // A child launch returns at once, so the adapter refresh, title reset and toast
                // below run without waiting for this IO work to finish.
                launch(Dispatchers.IO) {
                    this@NotificationScanLogFragment.deleteSelectedLogs(selectingAll, remainingLogs)
                }
            } else {
                // clearLogs is awaited on Default before applyLogAction is started in its own
                // child coroutine.
                withContext(Dispatchers.Default) { this@NotificationScanLogFragment.clearLogs() }
                launch(Dispatchers.IO) { this@NotificationScanLogFragment.applyLogAction() }
            }
            adapter.notifyDataSetChanged()
            // text_no_log is shown when the adapter total is zero or less after the steps above.
            if (adapter.getTotalCount() <= 0) {
                val noLogText = requireView().findViewById<TextView>(R.id.text_no_log)
                noLogText?.visibility = View.VISIBLE
            }
            adapter.setSelectionMode(false)
            requireActivity().invalidateOptionsMenu()
            // Type 0 and type 1 get their title and description strings back. Type 2 gets null,
            // which is passed to setToolbarTitle and written to text_title.
            val titleInfo = when (navArgs.paramType) {
                0 -> Pair(getString(R.string.scan_log_title), getString(R.string.scan_log_description))
                1 -> Pair(getString(R.string.block_log_title), getString(R.string.block_log_description))
                else -> null
            }
            (requireActivity() as NotificationScanActivity).setToolbarTitle(titleInfo?.first)
            val counterText = requireView().findViewById<TextView>(R.id.text_title)
            counterText?.text = titleInfo?.second
            setSelectButtonVisible(false)
            Toast.makeText(requireContext(), R.string.deleted, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sets button_delete to VISIBLE or GONE; does nothing if the view has no such button.
     */
    private fun setSelectButtonVisible(visible: Boolean) {
        if (visible) {
            val selectButton = requireView().findViewById<Button>(R.id.button_delete)
            selectButton?.visibility = View.VISIBLE
        } else {
            val selectButton = requireView().findViewById<Button>(R.id.button_delete)
            selectButton?.visibility = View.GONE
        }
    }

    /**
     * Builds and shows the dialog on the main dispatcher, so it can be called from any coroutine
     * context.
     */
    private suspend fun showInfoDialog(content: CharSequence) {
        withContext(Dispatchers.Main) {
            val dialogView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_log_content, null as ViewGroup?)
            val messageView = dialogView.findViewById<TextView>(R.id.text_message)
            messageView?.setText(content)
            val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogTheme)
            builder.setCancelable(true).setView(dialogView).setPositiveButton(R.string.ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            val dialog = builder.create()
            // Back can still cancel the dialog (setCancelable(true)), but a touch outside it does
            // not.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    /**
     * Runs PreviewHighlightLoader on Default and returns its pair, used as the styled title and
     * styled summary.
     */
    private suspend fun loadTitleSpansAsync(text: String?, query: String?): Pair<SpannableString?, SpannableString?> {
        return withContext(Dispatchers.Default) {
            PreviewHighlightLoader(text, query, this@NotificationScanLogFragment).load()
        }
    }

    /**
     * Runs BoldPreviewLoader on Default; a null result means onItemClick shows no dialog.
     */
    private suspend fun loadSpanStringAsync(text: String?, query: String?): SpannableString? {
        return withContext(Dispatchers.Default) {
            BoldPreviewLoader(text, query, this@NotificationScanLogFragment).load()
        }
    }

    /**
     * Same contract as loadTitleSpansAsync but runs RegexHighlightLoader; used only by the type 2
     * loaders.
     */
    private suspend fun loadPrivacyTitleSpansAsync(text: String?, query: String?): Pair<SpannableString?, SpannableString?> {
        return withContext(Dispatchers.Default) {
            RegexHighlightLoader(text, query, this@NotificationScanLogFragment).load()
        }
    }

    /**
     * Each read goes through navArgsLazy, so the arguments are parsed only once.
     */
    internal val navArgs: NotificationScanLogFragmentArgs
        get() = navArgsLazy.value

    /**
     * The first back press in selection mode only leaves that mode and restores the title,
     * description and delete button; otherwise the parent class handles it.
     */
    override fun handleBackPressed() {
        if (adapter.isSelectionMode()) {
            adapter.setSelectionMode(false)
            requireActivity().invalidateOptionsMenu()
            val titleInfo = when (navArgs.paramType) {
                0 -> Pair(getString(R.string.scan_log_title), getString(R.string.scan_log_description))
                1 -> Pair(getString(R.string.block_log_title), getString(R.string.block_log_description))
                else -> null
            }
            (requireActivity() as NotificationScanActivity).setToolbarTitle(titleInfo?.first)
            val counterText = requireView().findViewById<TextView>(R.id.text_title)
            counterText?.text = titleInfo?.second
            setSelectButtonVisible(false)
        } else {
            super.handleBackPressed()
        }
    }

    /**
     * Dispatches on the clicked view's id; a null view or an id that matches none of the branches
     * does nothing.
     */
    override fun onClick(view: View?) {
        val id = view?.getId()
        if (id == null || id != R.id.button_back) {
            if (id == null || id != R.id.button_close_info) {
                if (id == null || id != R.id.button_enable) {
                    if (id == null || id != R.id.button_delete) {
                        // text_message is the label inside the select-all menu action view, wired
                        // in onCreateOptionsMenu. It toggles between select all and deselect all.
                        if (id != null && id == R.id.text_message) {
                            if (adapter.isAllSelected()) {
                                adapter.deselectAll()
                                requireActivity().invalidateOptionsMenu()
                                val activity = requireActivity() as NotificationScanActivity
                                activity.setToolbarCount(0)
                                setSelectButtonVisible(false)
                            } else {
                                // selectAll returns the number now selected, which is shown as the
                                // toolbar count.
                                val count = adapter.selectAll()
                                requireActivity().invalidateOptionsMenu()
                                val activity = requireActivity() as NotificationScanActivity
                                activity.setToolbarCount(count)
                                setSelectButtonVisible(true)
                            }
                        }
                    } else {
                        // button_delete deletes through refreshLogList.
                        refreshLogList()
                    }
                } else {
                    val infoMessage = requireView().findViewById<ConstraintLayout>(R.id.layout_info)
                    infoMessage?.visibility = View.GONE
                    // Hides the banner and turns the feature on for the current type. Any other
                    // type only hides the banner.
                    when (navArgs.paramType) {
                        0 -> {
                            NotificationScanPrefs().setPrivacyScanEnabled(requireContext(), true)
                            Toast.makeText(requireContext(), R.string.scan_log_enabled, Toast.LENGTH_SHORT).show()
                        }
                        1 -> {
                            NotificationScanPrefs().resetBlockSettings(requireContext())
                            Toast.makeText(requireContext(), R.string.block_log_enabled, Toast.LENGTH_SHORT).show()
                        }
                        else -> {}
                    }
                    // Refreshed because onPrepareOptionsMenu enables menu_select only while the
                    // banner is hidden.
                    requireActivity().invalidateOptionsMenu()
                }
            } else {
                // button_close_info hides the banner without changing any setting and refreshes
                // the menu for the same reason.
                val infoMessage = requireView().findViewById<ConstraintLayout>(R.id.layout_info)
                infoMessage?.visibility = View.GONE
                requireActivity().invalidateOptionsMenu()
            }
        } else {
            // button_back is shown and wired only for type 2 in onViewCreated.
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    /**
     * Connects the select-all action view's label to onClick each time the menu is created; a menu
     * without that item is left alone.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val menuItem = menu.findItem(R.id.menu_select_all)
        if (menuItem != null) {
            val actionView = menuItem.actionView
            val labelView = actionView?.findViewById<View>(R.id.text_message)
            labelView?.setOnClickListener(this)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Attaches the listener to the adapter and turns on the options menu before inflating the
     * layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        adapter.setListener(this)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_notification_scan_log, container, false)
    }

    /**
     * item_content opens a dialog with the bold preview text. item_root either toggles selection
     * or opens an app, depending on the type.
     */
    override fun onItemClick(view: View, position: Int) {
        val id = view.getId()
        if (id == R.id.item_content) {
            val textPair = adapter.getItemTexts(position)
            launch {
                // Uses the text pair from getItemTexts at this position; the dialog is skipped
                // when the loader returns null.
                val content = loadSpanStringAsync(textPair.first, textPair.second)
                if (content != null) {
                    showInfoDialog(content)
                }
            }
        } else if (id == R.id.item_root) {
            when (navArgs.paramType) {
                // Toggling a row updates the toolbar count, and the delete button is shown only
                // while at least one row is selected.
                0, 1 -> {
                    val selectedCount = adapter.toggleItemSelection(position)
                    requireActivity().invalidateOptionsMenu()
                    val activity = requireActivity() as NotificationScanActivity
                    activity.setToolbarCount(selectedCount)
                    setSelectButtonVisible(selectedCount > 0)
                }
                2 -> {
                    // For type 2 the row key is used as a package name for launchApp. Any other
                    // type ignores root clicks.
                    val itemKey = adapter.getItemKey(position)
                    launchApp(itemKey)
                }
            }
        }
    }

    /**
     * menu_select enters selection mode and replaces the description with the select_items string.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_select) {
            requireActivity().invalidateOptionsMenu()
            adapter.setSelectionMode(true)
            val counterText = requireView().findViewById<TextView>(R.id.text_title)
            counterText?.text = getString(R.string.select_items)
            (requireActivity() as NotificationScanActivity).resetToolbarTitle()
        }
        // Always returns the parent's result, so menu_select is not reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Has three states: no logs hides both select items; selection mode shows select-all with an
     * on or off check icon; otherwise menu_select is shown. menu_option and menu_more are always
     * hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_option)?.isVisible = false
        menu.findItem(R.id.menu_more)?.isVisible = false
        if (adapter.getTotalCount() <= 0) {
            menu.findItem(R.id.menu_select_all)?.isVisible = false
            menu.findItem(R.id.menu_select)?.isVisible = false
        } else if (adapter.isSelectionMode()) {
            menu.findItem(R.id.menu_select_all)?.isVisible = true
            menu.findItem(R.id.menu_select)?.isVisible = false
            val allSelectItem = menu.findItem(R.id.menu_select_all)
            val actionView = allSelectItem?.actionView
            val selectAllText = actionView?.findViewById<TextView>(R.id.text_message)
            if (adapter.isAllSelected()) {
                selectAllText?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_all_on, 0, 0)
            } else {
                selectAllText?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_all_off, 0, 0)
            }
        } else {
            menu.findItem(R.id.menu_select_all)?.isVisible = false
            menu.findItem(R.id.menu_select)?.isVisible = true
            val selectMenu = menu.findItem(R.id.menu_select)
            if (selectMenu != null) {
                val infoMessage = requireView().findViewById<ConstraintLayout>(R.id.layout_info)
                // menu_select is disabled while layout_info is visible, so selection cannot start
                // while the enable banner is showing.
                selectMenu.isEnabled = !(infoMessage != null && infoMessage.visibility == View.VISIBLE)
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Sets up views for the current type and starts its first loader. The loaders are coroutines
     * and return at once, so the titles and banner below are set before any logs arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backButton = view.findViewById<ImageButton>(R.id.button_back)
        val selectButton = view.findViewById<Button>(R.id.button_delete)
        val closeInfoButton = view.findViewById<ImageButton>(R.id.button_close_info)
        val enableButton = view.findViewById<Button>(R.id.button_enable)
        val expandHint = view.findViewById<TextView>(R.id.text_hint)
        val titleText = view.findViewById<TextView>(R.id.text_title)
        val infoText = view.findViewById<TextView>(R.id.text_info)
        val logList = view.findViewById<RecyclerView>(R.id.list_log)
        val infoMessage = view.findViewById<ConstraintLayout>(R.id.layout_info)
        // Only type 2 gets the back button, the expand hint and expanded lines in the adapter.
        if (navArgs.paramType == 2) {
            backButton.visibility = View.VISIBLE
            backButton.setOnClickListener(this)
            expandHint.visibility = View.VISIBLE
            adapter.enableExpandedLines()
        }
        selectButton.setOnClickListener(this)
        // The scroll listener is added here, but it starts no load until the first loader clears
        // loading.
        logList.setAdapter(adapter)
        logList.addOnScrollListener(scrollListener)
        when (navArgs.paramType) {
            0 -> {
                loadLogsAsync()
                titleText.text = getString(R.string.scan_log_description)
                // The enable banner appears only when the feature is off. The close and enable
                // buttons get click handlers only in that case.
                if (!NotificationScanPrefs().isPrivacyScanAllowed(requireContext())) {
                    infoText.text = getString(R.string.scan_log_info)
                    infoMessage.visibility = View.VISIBLE
                    closeInfoButton.setOnClickListener(this)
                    enableButton.text = getString(R.string.scan_log_enable)
                    enableButton.setOnClickListener(this)
                }
            }
            1 -> {
                loadInitialLogs()
                titleText.text = getString(R.string.block_log_description)
                if (!NotificationScanPrefs().isBlockEnabled(requireContext())) {
                    infoText.text = getString(R.string.block_log_info)
                    infoMessage.visibility = View.VISIBLE
                    closeInfoButton.setOnClickListener(this)
                    enableButton.text = getString(R.string.block_log_enable)
                    enableButton.setOnClickListener(this)
                }
            }
            2 -> {
                // Type 2 has no enable banner; its total and empty state come from
                // loadPrivacyLogs.
                adapter.enableExpandedLines()
                loadPrivacyLogs()
                titleText.text = getString(R.string.privacy_log_description)
            }
        }
    }
}
