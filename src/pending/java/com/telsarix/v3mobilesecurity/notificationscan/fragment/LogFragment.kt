/*
 * Shows stored notification logs in one of three modes picked by args.logType: 0 lists all logged
 * notifications, 1 lists logs that matched a blocked word, and 2 lists logs whose ids appear in
 * the app-wide privacy result map. onViewCreated starts the first-page load for the mode. The
 * scroll listener then requests further pages, gated by isLoading and continued from the
 * lastItemId cursor. Every loaded item gets its icon, app name, date text and, for modes 1 and 2,
 * red highlight spans before it reaches LogAdapter. Edit mode (select, select all, delete) is kept
 * in step with the options menu through invalidateOptionsMenu and with NotificationScanActivity's
 * title and checked count.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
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
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppInfoProvider
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.BlockWordSettingsOpener
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanActivity
import com.telsarix.v3mobilesecurity.notificationscan.adapter.LogAdapter
import com.telsarix.v3mobilesecurity.notificationscan.db.NotificationDatabase
import dialog.AppDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.AppListListener
import kotlin.coroutines.CoroutineContext
import android.graphics.drawable.Drawable
import com.telsarix.v3mobilesecurity.database.BlockWordDatabase
import com.telsarix.v3mobilesecurity.main.AppInfoHelper
import model.NotificationItem

/**
 * Acts as its own coroutine scope, its own click listener for buttons and the select-all action
 * view, and the adapter's item listener, so every click and load in this screen passes through
 * this class.
 */
class LogFragment : Fragment(), CoroutineScope, View.OnClickListener, AppListListener {
    /**
     * Each launch in this class runs on the main thread as a child of job, so cancelling job in
     * onDestroyView stops every load and delete still in flight for that view.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val args: LogFragmentArgs by navArgs()
    /**
     * Maps a log id to the privacy string found in that log. It is assigned only inside
     * launchLoadWithPrivacy and read by launchLoadMorePages, so mode 2 must run the first load
     * before any append.
     */
    private lateinit var privacyResultHash: HashMap<Long, String>
    private var adapter = LogAdapter()

    /**
     * Number of rows requested per query. It also caps the privacy page size, for example min(45,
     * 30) gives 30.
     */
    private val pageSize : Int = 30

    /**
     * Starts as true so the scroll listener cannot start an append before the first load finishes.
     * Each load path sets it back to false on every exit, including early returns.
     */
    private var isLoading = true
    /**
     * Paging cursor that holds the time of the last loaded item, not its id. It stays 0 until a
     * first page loads, and each append query receives it.
     */
    private var lastItemId : Long = 0L

    private lateinit var job : Job
    private lateinit var backPressedCallback: OnBackPressedCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fresh Job is made for each new view because onDestroyView cancels the previous one,
        // and a cancelled Job cannot start new children. A fresh adapter is made too, since each
        // new view loads its first page again.
        job = Job()
        adapter = LogAdapter()

        // Created enabled, so it takes every back press while registered. In edit mode a press
        // only leaves edit mode and restores the title and description. Otherwise it navigates.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (adapter.isEditMode()) {
                    adapter.setEditMode(false)
                    requireActivity().invalidateOptionsMenu()

                    // Modes 0 and 1 get their own title and description pair. Mode 2 yields null,
                    // so the activity title and the info text are both set to null.
                    val pair = when (args.logType) {
                        0 -> {
                            Pair(getString(R.string.title_notification_log), getString(R.string.desc_notification_log))
                        }

                        1 -> {
                            Pair(getString(R.string.title_word_log), getString(R.string.desc_word_log))
                        }

                        else -> {
                            null
                        }
                    }

                    val activity = requireActivity() as NotificationScanActivity
                    activity.setTitleText(pair?.first)

                    view?.findViewById<TextView>(R.id.txt_info)?.text = pair?.second
                    setDeleteButtonVisibility(View.GONE)
                } else {
                    // This callback is enabled and consumes the press, so outside edit mode
                    // leaving the screen depends entirely on this navigation call.
                    androidx.navigation.fragment.e_2.a(this@LogFragment).J0()
                }
            }
        }

        // Clicks on rows and detail buttons come back to onItemClick with the adapter position.
        adapter.setListener(this)

        // Without this flag the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected would not be called.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.fragment_log, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the per-view Job, which also cancels the IO children started by
        // launchDeleteLogs.
        job.cancel()
    }

    override fun onItemClick(view: View, position: Int) {
        when (view.id) {
            R.id.btn_detail -> {
                // The pair holds the log text and the word to highlight. The span is built on
                // Default, and the dialog opens only when the result is non-null.
                val data = adapter.getHighlightData(position)

                launch {
                    val text = getHighlightedTextAsync(data.first, data.second)
                    if (text != null) {
                        showMessageDialog(text)
                    }
                }
            }
            R.id.layout_item -> {
                when (args.logType) {
                    // In the two log modes a row tap toggles its checkbox. The returned checked
                    // count drives the activity counter, and the delete button shows only while at
                    // least one row is checked.
                    0, 1 -> {
                        val count = adapter.toggleCheck(position)
                        requireActivity().invalidateOptionsMenu()
                        requireActivity().let {
                            (it as NotificationScanActivity).setCheckedCount(count)
                        }

                        setDeleteButtonVisibility(if (count > 0) View.VISIBLE else View.GONE)
                    }

                    // In privacy mode a row tap opens the logged app instead. Nothing happens when
                    // the adapter has no package name or the package has no launch intent.
                    2 -> {
                        val packageName = adapter.getPackageName(position)
                        if (packageName == null) {
                            return
                        }

                        val packageManager = requireContext().packageManager
                        val intent = packageManager.getLaunchIntentForPackage(packageName)
                        if (intent != null) {
                            requireActivity().startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The select-all item uses a custom action view, so its clicks reach onClick through the
        // txt_content id rather than through onOptionsItemSelected.
        val actionView = menu.findItem(R.id.menu_select_all)?.actionView
        actionView?.findViewById<View>(R.id.txt_content)?.setOnClickListener(this)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Switches the adapter into edit mode, replaces the info text with the delete hint and
            // lets the activity show its edit state. The menu is invalidated so
            // onPrepareOptionsMenu swaps the edit item for select all.
            R.id.menu_edit -> {
                requireActivity().invalidateOptionsMenu()
                adapter.setEditMode(true)

                view?.findViewById<TextView>(R.id.txt_info)?.text = getString(R.string.desc_select_delete)
                (requireActivity())
                    .let {
                        (it as NotificationScanActivity).startEditMode()
                    }
            }
        }

        // The super result is returned, so this method does not itself report the edit item as
        // consumed.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Settings and search are always hidden here. With a total count of 0 or less both edit and
     * select all are hidden. In edit mode only select all shows, with a checked or unchecked icon.
     * Otherwise only edit shows.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_setting)?.setVisible(false)
        menu.findItem(R.id.menu_search)?.setVisible(false)

        if (adapter.getTotalCount() <= 0) {
            menu.findItem(R.id.menu_select_all)?.setVisible(false)
            menu.findItem(R.id.menu_edit)?.setVisible(false)
        } else if (adapter.isEditMode()) {
            menu.findItem(R.id.menu_select_all)?.setVisible(true)
            menu.findItem(R.id.menu_edit)?.setVisible(false)

            menu.findItem(R.id.menu_select_all)?.actionView?.findViewById<TextView>(R.id.txt_content)?.let { menuItem ->
                if (adapter.isAllChecked()) {
                    menuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_on, 0, 0)
                } else {
                    menuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_off, 0, 0)
                }
            }
        } else {
            menu.findItem(R.id.menu_select_all)?.setVisible(false)
            menu.findItem(R.id.menu_edit)?.setVisible(true)
            // Edit stays disabled while the setting-info panel is visible, so selection cannot
            // start until the panel is closed or the setting is turned on.
            menu.findItem(R.id.menu_edit)?.isEnabled =
                view?.findViewById<ConstraintLayout>(R.id.layout_setting_info)?.visibility != View.VISIBLE
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onStop() {
        super.onStop()

        // Removes the back callback that onViewCreated registered without a lifecycle owner.
        backPressedCallback.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnBack = view.findViewById<ImageButton>(R.id.btn_back)
        val btnDelete = view.findViewById<Button>(R.id.btn_delete)
        val imgCancel = view.findViewById<ImageButton>(R.id.btn_close_setting_info)
        val btnStringSetting = view.findViewById<Button>(R.id.btn_setting)
        val txtLogCountInfo = view.findViewById<TextView>(R.id.txt_log_count_info)
        val txtInfo = view.findViewById<TextView>(R.id.txt_info)
        val txtLogListEmpty = view.findViewById<TextView>(R.id.txt_setting_info)
        val recyclerList = view.findViewById<RecyclerView>(R.id.recycler_log)
        val dataStringSettingInfo = view.findViewById<ConstraintLayout>(R.id.layout_setting_info)
        
        // Privacy mode also shows the header back button and the log-count text, which the other
        // modes leave in their layout state.
        if (args.logType == 2) {
            btnBack.visibility = View.VISIBLE
            btnBack.setOnClickListener(this)
            txtLogCountInfo.visibility = View.VISIBLE
            adapter.setPrivacyMode()
        }

        // Registered without a lifecycle owner, so the dispatcher keeps it until onStop removes
        // it.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(backPressedCallback)

        btnDelete.setOnClickListener(this)

        recyclerList.adapter = adapter
        // The scroll listener starts the next-page load for the current mode.
        recyclerList.addOnScrollListener(scrollListener)

        // Each mode starts its own first-page coroutine. In modes 0 and 1 the setting-info panel
        // and its close and setting buttons are wired only when the matching logging setting is
        // off.
        when (args.logType) {
            0 -> {
                launchLoadFirstSet()
                txtInfo.text = getString(R.string.desc_notification_log)

                val preference = BlockWordSettingsOpener()

                if (!preference.isLogSettingEnabled(requireContext())) {
                    txtLogListEmpty.text = getString(R.string.desc_notification_log_setting)
                    dataStringSettingInfo.visibility = View.VISIBLE
                    imgCancel.setOnClickListener(this)
                    btnStringSetting.text = getString(R.string.btn_notification_log_setting)
                    btnStringSetting.setOnClickListener(this)
                }
            }
            1 -> {
                launchLoadWordLogFirstSet()
                txtInfo.text = getString(R.string.desc_word_log)

                val preference = BlockWordSettingsOpener()

                if (!preference.isWordSettingEnabled(requireContext())) {
                    txtLogListEmpty.text = getString(R.string.desc_word_log_setting)
                    dataStringSettingInfo.visibility = View.VISIBLE
                    imgCancel.setOnClickListener(this)
                    btnStringSetting.text = getString(R.string.btn_word_log_setting)
                    btnStringSetting.setOnClickListener(this)
                }
            }
            2 -> {
               adapter.setPrivacyMode()
               launchLoadWithPrivacy()
               txtInfo.text = getString(R.string.desc_privacy_log)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The select-all action view toggles: when every row is checked it unchecks all and
            // hides delete. Otherwise it checks all and passes checkAll's returned count to the
            // activity.
            R.id.txt_content -> {
                if (adapter.isAllChecked()) {
                    adapter.uncheckAll()
                    requireActivity().invalidateOptionsMenu()
                    requireActivity().let {
                        (it as NotificationScanActivity).setCheckedCount(0)
                    }
                    setDeleteButtonVisibility(View.GONE)
                } else {
                    val count = adapter.checkAll()
                    requireActivity().invalidateOptionsMenu()
                    requireActivity().let {
                        (it as NotificationScanActivity).setCheckedCount(count)
                    }

                    setDeleteButtonVisibility(View.VISIBLE)
                }
            }
            R.id.btn_back -> {
                androidx.navigation.fragment.e_2.a(this).J0()
            }
            // Hiding the panel changes whether edit is enabled, so the menu is re-prepared.
            R.id.btn_close_setting_info -> {
                view?.findViewById<ConstraintLayout>(R.id.layout_setting_info)?.visibility = View.GONE
                requireActivity().invalidateOptionsMenu()
            }
            // Turns on the logging setting for the current mode and confirms it with a toast. Mode
            // 2 matches no branch here and only hides the panel.
            R.id.btn_setting -> {
                view?.findViewById<ConstraintLayout>(R.id.layout_setting_info)?.visibility = View.GONE

                when (args.logType) {
                    0 -> {
                        BlockWordSettingsOpener().setLogSettingEnabled(
                            requireContext(),
                            true
                        )
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.toast_notification_log_setting),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    1 -> {
                        BlockWordSettingsOpener().enableWordSetting(requireContext())
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.toast_word_log_setting),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                requireActivity().invalidateOptionsMenu()
            }
            R.id.btn_delete -> {
                launchDeleteLogs()
            }
        }
    }

    /**
     * Does nothing when the fragment has no view, for example after onDestroyView.
     */
    private fun setDeleteButtonVisibility(visibility: Int) {
        val deleteButton = view?.findViewById<Button>(R.id.btn_delete)
        deleteButton?.visibility = visibility
    }

    /**
     * 현재 선택 된 작업에 따라 보관 된 로그 이력을 조회하도록 한다.
     */
    private fun launchLoadFirstSet() = launch {
        // The first load reads the total count, then the first page, then enriches each item. Each
        // step returns early, clearing isLoading and refreshing the menu, when there is nothing to
        // show.
        val preference = BlockWordSettingsOpener()

        isLoading = true
        // The count is read on IO from the app-level database instance. A count of 0 or less ends
        // the load before the adapter's total count is set or the empty text is hidden.
        val totalCount = withContext(Dispatchers.IO)  {
            NotificationDatabase.getInstance(V3MobileSecurityApp.getInstance())
                .getLogCount()
        }.also { count ->
            if (count <= 0) {
                isLoading = false
                requireActivity().invalidateOptionsMenu()
                return@launch
            }
        }

        view?.findViewById<TextView>(R.id.txt_log_empty)?.visibility = View.GONE
        // The total count feeds onPrepareOptionsMenu and the adapter's checked-count logic.
        adapter.setTotalCount(totalCount)

        val notiItems = withContext(Dispatchers.IO) {
            NotificationDatabase.getInstance(
                requireContext()
            )
                .getLogs(
                    pageSize
                )
        }.also {
            // The new-log flag is cleared as soon as the page has been fetched, even when the page
            // is empty.
            preference.setNewLogFlag(context, false)

            if (it.isNullOrEmpty()) {
                isLoading = false
                requireActivity().invalidateOptionsMenu()
                return@launch
            }
        }

        val provider = AppInfoProvider()

        // Icon, app name and date are each computed in a separate switch to Default. The item is
        // then added on the main thread one at a time, so rows appear progressively.
        for (notiItem in notiItems) {
            notiItem.icon =
                withContext(Dispatchers.Default) { provider.getAppIcon(requireContext(), notiItem) }

            notiItem.appName =
                withContext(Dispatchers.Default) { provider.getAppName(requireContext(), notiItem) }

            notiItem.dateText =
                withContext(Dispatchers.Default) {
                    DateUtils.formatDateTime(
                        requireContext(),
                        notiItem.time,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                    )
                }

            adapter.addItem(
                notiItem
            )
        }

        // The next append query continues from this time value.
        lastItemId = notiItems.last().time
        isLoading = false

        // The menu is re-prepared now that the adapter has rows, so edit can appear.
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * 스크롤 중 다음 로그 이력을 이어서 조회하도록 한다.
     */
    private fun launchLoadAppend() = launch {
        // Fetches up to pageSize logs following the lastItemId cursor.
        val notiItems = withContext(Dispatchers.IO) {
            NotificationDatabase.getInstance(requireContext())
                .getLogs(
                    lastItemId,
                    pageSize
                )
        }.also {
            // An empty page ends this append and clears isLoading, so a later scroll can query
            // again.
            if (it.isNullOrEmpty()) {
                isLoading = false
                return@launch
            }
        }

        // Read once before enrichment. While select all is active, new rows arrive already
        // checked, so the selection keeps covering rows loaded after it was made.
        val showMore = adapter.isSelectAllMode()

        val provider = AppInfoProvider()

        for (notiItem in notiItems) {
            notiItem.icon =
                withContext(Dispatchers.Default) { provider.getAppIcon(requireContext(), notiItem) }

            notiItem.appName =
                withContext(Dispatchers.Default) { provider.getAppName(requireContext(), notiItem) }

            notiItem.dateText =
                withContext(Dispatchers.Default) {
                    DateUtils.formatDateTime(
                        requireContext(),
                        notiItem.time,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                    )
                }

            if (showMore) {
                notiItem.isChecked = true
            }
        }

        // Unlike the first load, appended items are added as one batch after all of them are
        // enriched.
        adapter.addItems(
            notiItems
        )

        lastItemId = notiItems.last().time

        isLoading = false
    }

    /**
     * 검색 문자열이 포함 된 로그 이력을 조회하도록 한다.
     */
    private fun launchLoadWordLogFirstSet() = launch {
        // The word-log first load follows the same steps as launchLoadFirstSet, using word-log
        // queries and adding highlight spans for the matched word.
        isLoading = true
        val totalCount = withContext(Dispatchers.IO) {
            NotificationDatabase.getInstance(V3MobileSecurityApp.getInstance())
                .getWordLogCount()
        }.also { count ->
            if (count <= 0) {
                isLoading = false
                requireActivity().invalidateOptionsMenu()
                return@launch
            }
        }

        view?.findViewById<TextView>(R.id.txt_log_empty)?.visibility = View.GONE
        adapter.setTotalCount(totalCount)

        val notiItems = withContext(Dispatchers.IO) {
            NotificationDatabase.getInstance(requireContext())
                .getWordLogs(pageSize)
        }.also {
            // Clears the new word-log flag once the first page is fetched, before the empty check.
            BlockWordSettingsOpener().setNewWordLogFlag(context, false)

            if (it.isNullOrEmpty()) {
                isLoading = false
                requireActivity().invalidateOptionsMenu()
                return@launch
            }
        }

        val provider = AppInfoProvider()

        for (notiItem in notiItems) {
            notiItem.icon =
                withContext(Dispatchers.Default) { provider.getAppIcon(requireContext(), notiItem) }

            notiItem.appName =
                withContext(Dispatchers.Default) { provider.getAppName(requireContext(), notiItem) }

            notiItem.dateText =
                withContext(Dispatchers.Default) {
                    DateUtils.formatDateTime(
                        requireContext(),
                        notiItem.time,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                    )
                }

            // The text and the word each get a red span, both built on Default.
            val pair = highlightPairAsync(notiItem.text, notiItem.word)
            notiItem.spannableText = pair.first
            notiItem.spannableWord = pair.second

            adapter.addItem(notiItem)
        }

        lastItemId = notiItems.last().time
        isLoading = false

        requireActivity().invalidateOptionsMenu()
    }

    /**
     * 스크롤 중 검색 문자열이 포함 된 다음 로그 이력을 이어서 조회하도록 한다.
     */
    private fun launchLoadWordLogAppend() = launch {
        val notiItems = withContext(Dispatchers.IO) {
            NotificationDatabase.getInstance(requireContext())
                .getWordLogs(lastItemId, pageSize)
        }.also {
            if (it.isNullOrEmpty()) {
                isLoading = false
                return@launch
            }
        }

        // While select all is active, appended rows are pre-checked, as in launchLoadAppend.
        val showMore = adapter.isSelectAllMode()

        val provider = AppInfoProvider()

        for (notiItem in notiItems) {
            notiItem.icon =
                withContext(Dispatchers.Default) { provider.getAppIcon(requireContext(), notiItem) }

            notiItem.appName =
                withContext(Dispatchers.Default) { provider.getAppName(requireContext(), notiItem) }

            notiItem.dateText =
                withContext(Dispatchers.Default) {
                    DateUtils.formatDateTime(
                        requireContext(),
                        notiItem.time,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                    )
                }

            val pair = highlightPairAsync(notiItem.text, notiItem.word)
            notiItem.spannableText = pair.first
            notiItem.spannableWord = pair.second

            if (showMore) {
                notiItem.isChecked = true
            }
        }

        adapter.addItems(notiItems)

        lastItemId = notiItems.last().time
        isLoading = false
    }

    /**
     * 점진적으로 스크롤 중 갯수가 부족하면, 보관 된 로그 이력을 조회하도록 한다.
     */
    private fun launchLoadMorePages() = launch {
        // Remaining count is the total minus (itemCount - 1). For example, 45 total with 31 rows
        // gives 15, and anything 0 or less stops without a query.
        var validCount = adapter.getTotalCount() - (adapter.itemCount - 1)
        if (validCount <= 0) {
            isLoading = false
            return@launch
        }

        // Clamps the request to one page. For example, 100 total with 11 rows gives 90, which is
        // reduced to 30, while 15 stays 15.
        validCount = if (validCount >= pageSize) pageSize else validCount

        val notiItems = withContext(Dispatchers.IO) {
            // Only logs whose ids are keys of privacyResultHash are fetched, after the lastItemId
            // cursor and limited to validCount rows.
            NotificationDatabase.getInstance(requireContext())
                .getLogsByIds(privacyResultHash.keys, lastItemId, validCount)
        }.also {
            if (it.isNullOrEmpty()) {
                isLoading = false
                return@launch
            }
        }

        val provider = AppInfoProvider()

        for (notiItem in notiItems) {
            notiItem.icon =
                withContext(Dispatchers.Default) { provider.getAppIcon(requireContext(), notiItem) }

            notiItem.appName =
                withContext(Dispatchers.Default) { provider.getAppName(requireContext(), notiItem) }

            notiItem.dateText =
                withContext(Dispatchers.Default) {
                    DateUtils.formatDateTime(
                        requireContext(),
                        notiItem.time,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                    )
                }

            // A missing map entry gives a null word, so the text stays plain and the word is
            // empty.
            val pair = highlightPrivacyPairAsync(notiItem.text, privacyResultHash[notiItem.id])
            notiItem.spannableText = pair.first
            notiItem.spannableWord = pair.second

            // extraData is cleared after the spans are built. The cleared items are then written
            // back by updateLogs below.
            notiItem.extraData = null
        }

        adapter.addItems(
            notiItems
        )

        // The database update runs after the rows reach the adapter and is awaited before the
        // cursor moves and isLoading is cleared.
        withContext(Dispatchers.IO) {
            NotificationDatabase.getInstance(V3MobileSecurityApp.getInstance())
                .updateLogs(notiItems)
        }

        lastItemId = notiItems.last().time
        isLoading = false
    }

    /**
     * 보관 된 로그 이력중 개인 정보를 포함하는 목록을 조회하도록 한다.
     */
    private fun launchLoadWithPrivacy() = launch {
        isLoading = true
        // The map comes from the application instance. Its size becomes the adapter's total count,
        // and 0 entries end the load at once.
        privacyResultHash = V3MobileSecurityApp
            .getInstance()
            .getPrivacyResultHash()

        val size = privacyResultHash.size
        if (size > 0) {
            view?.findViewById<TextView>(R.id.txt_log_empty)?.visibility = View.GONE
            adapter.setTotalCount(size)
        } else {
            isLoading = false
            requireActivity().invalidateOptionsMenu()
            return@launch
        }

        val preference = BlockWordSettingsOpener()

        val notiItems = withContext(Dispatchers.IO) {
            NotificationDatabase.getInstance(requireContext())
                .getLogsByIds(privacyResultHash.keys, if (size >= pageSize) pageSize else size)
        }.also {
            preference.setNewLogFlag(context, false)

            // When none of the mapped ids match a stored log, the empty text hidden above is shown
            // again and the cursor is reset to 0.
            if (it.isNullOrEmpty()) {
                lastItemId = 0
                withContext(Dispatchers.Main) {
                    view?.findViewById<TextView>(R.id.txt_log_empty)?.visibility = View.VISIBLE
                }

                isLoading = false
                requireActivity().invalidateOptionsMenu()
                return@launch
            }
        }

        val provider = AppInfoProvider()

        for (notiItem in notiItems) {
            notiItem.icon =
                withContext(Dispatchers.Default) { provider.getAppIcon(requireContext(), notiItem) }

            notiItem.appName =
                withContext(Dispatchers.Default) { provider.getAppName(requireContext(), notiItem) }

            notiItem.dateText =
                withContext(Dispatchers.Default) {
                    DateUtils.formatDateTime(
                        requireContext(),
                        notiItem.time,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                    )
                }

            val pair = highlightPrivacyPairAsync(notiItem.text, privacyResultHash[notiItem.id])
            notiItem.spannableText = pair.first
            notiItem.spannableWord = pair.second

            adapter.addItem(notiItem)

            // adapter에 전달 한 이후 초기화 하도록 한다.
            notiItem.extraData = null
        }

        // Writes the items back with extraData already cleared, after all of them have been added
        // to the adapter.
        withContext(Dispatchers.IO) {
            NotificationDatabase.getInstance(V3MobileSecurityApp.getInstance())
                .updateLogs(notiItems)
        }

        lastItemId = notiItems.last().time
        isLoading = false

        requireActivity().invalidateOptionsMenu()
    }

    /**
     * 선택 된 로그 이력을 삭제하고, 화면을 편집 이전 상태로 되돌리도록 한다.
     */
    private fun launchDeleteLogs() = launch {
        // When every row is checked, the adapter is emptied and the database deletes every log of
        // this logType. Otherwise only the removed checked items are passed on.
        if (adapter.isAllChecked()) {
            adapter.removeAll()

            // The delete runs as a child coroutine on IO. The UI reset below does not wait for it,
            // and cancelling job also cancels it.
            launch(Dispatchers.IO) {
                NotificationDatabase.getInstance(requireContext())
                    .deleteAllLogs(args.logType)
            }
        } else {
            // Read before removeCheckedItems, so deleteLogs receives the select-all state that
            // held at the moment of deletion.
            val isSelectAll = adapter.isSelectAllMode()
            val checkedItems = adapter.removeCheckedItems()

            launch(Dispatchers.IO) {
                NotificationDatabase.getInstance(requireContext())
                    .deleteLogs(args.logType, checkedItems, isSelectAll)
            }
        }

        // A full refresh because rows may have been removed from many positions.
        adapter.notifyDataSetChanged()
        // The empty text returns only when the adapter's total count has dropped to 0 or less.
        if (adapter.getTotalCount() <= 0) {
            view?.findViewById<TextView>(R.id.txt_log_empty)?.visibility = View.VISIBLE
        }

        // Leaves edit mode and restores the title and info text the same way the back callback
        // does, then hides delete and confirms with a toast.
        adapter.setEditMode(false)
        requireActivity().invalidateOptionsMenu()

        val pair = when (args.logType) {
            0 -> {
                Pair(getString(R.string.title_notification_log), getString(R.string.desc_notification_log))
            }

            1 -> {
                Pair(getString(R.string.title_word_log), getString(R.string.desc_word_log))
            }

            else -> {
                null
            }
        }

        val activity = requireActivity() as NotificationScanActivity
        activity.setTitleText(pair?.first)

        view?.findViewById<TextView>(R.id.txt_info)?.text = pair?.second
        setDeleteButtonVisibility(View.GONE)

        Toast.makeText(requireContext(), R.string.toast_log_deleted, Toast.LENGTH_SHORT).show()
    }

    /**
     * 로그 내용 중 검색 문자열과 겹치는 부분을 하이라이트 처리 하도록 한다.
     */
    private suspend fun highlightPairAsync(
        notiText: String,
        searchWord: String
    ): Pair<SpannableString, SpannableString> {
        // Builds two spans on Default: the first occurrence of the word inside the text, and the
        // whole word. For example, text "pay now" with word "now" gets red on indices 4 to 7.
        return withContext(Dispatchers.Default) {
            val spannableText = SpannableString(notiText)

            val startIndex = notiText.indexOf(searchWord)
            val endIndex = startIndex + searchWord.length

            // An empty word makes indexOf return 0. A zero-length exclusive-exclusive span would
            // make setSpan throw, so empty words are skipped.
            if (startIndex > -1 && searchWord.isNotEmpty()) {
                spannableText.setSpan(
                    ForegroundColorSpan(
                        Color.RED
                    ),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // The standalone word is coloured over its full length, so the list can show it on its
            // own in red.
            val spannableWord = SpannableString(searchWord)
            if (searchWord.isNotEmpty()) {
                spannableWord.setSpan(
                    ForegroundColorSpan(
                        Color.RED
                    ),
                    0,
                    spannableWord.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            Pair(spannableText, spannableWord)
        }
    }

    /**
     * 로그 내용 중 검색 문자열과 겹치는 부분을 하이라이트 처리 한 문자열을 만들도록 한다.
     */
    private suspend fun getHighlightedTextAsync(
        notiText: String,
        searchWord: String
    ): SpannableString? {
        // Single-span variant used by the detail dialog. Only the first occurrence is coloured,
        // and an absent or empty word leaves the text plain.
        return withContext(Dispatchers.Default) {
            val spannableText = SpannableString(notiText)

            val startIndex = notiText.indexOf(searchWord)
            if (startIndex > -1 && searchWord.isNotEmpty()) {
                spannableText.setSpan(
                    ForegroundColorSpan(Color.RED),
                    startIndex,
                    startIndex + searchWord.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            spannableText
        }
    }

    /**
     * 로그 내용 중 검출 된 개인 정보 문자열을 하이라이트 처리 하도록 한다.
     */
    private suspend fun highlightPrivacyPairAsync(
        notiText: String,
        privacyWord: String?
    ): Pair<SpannableString, SpannableString> {
        // A null privacy word is turned into an empty SpannableString, and no span is set on
        // either string.
        return withContext(Dispatchers.Default) {
            val spannableText = SpannableString(notiText)
            val spannableWord = SpannableString(privacyWord ?: "")

            // The word span is set even when the word does not appear in the text, so the word
            // column can be red while the text stays plain.
            if (!privacyWord.isNullOrEmpty()) {
                val startIndex = notiText.indexOf(privacyWord)
                if (startIndex > -1) {
                    spannableText.setSpan(
                        ForegroundColorSpan(Color.RED),
                        startIndex,
                        startIndex + privacyWord.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                spannableWord.setSpan(
                    ForegroundColorSpan(Color.RED),
                    0,
                    spannableWord.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            Pair(spannableText, spannableWord)
        }
    }

    /**
     * 전달 받은 내용을 대화 상자로 표시하도록 한다.
     */
    private suspend fun showMessageDialog(message: CharSequence?) {
        // Inflates the message layout and shows it in a dialog with a single confirm button that
        // dismisses it.
        withContext(Dispatchers.Main) {
            val subView: View =
                requireActivity().layoutInflater.inflate(R.layout.dialog_message, null)
            subView.findViewById<TextView>(R.id.txt_content)?.text = message

            val asBuilder =
                AppDialogBuilder(
                    requireActivity(),
                    R.style.DialogTheme
                )
            asBuilder
                .setCancelable(true)
                .setView(subView)
                .setPositiveButton(
                    R.string.btn_confirm
                ) { dialog, _ -> dialog.dismiss() }
            val alertDialog = asBuilder.create()
            // Back can close the dialog because it is cancelable, but taps outside it do not.
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }
    }

    /**
     * Requests the next page for the current mode when the two layout-manager values differ by
     * less than 7.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

            // isLoading is set to true before each launch, so further scroll events skip loading
            // until that coroutine clears the flag. The when has no branch for other modes, so
            // they never page.
            if (!isLoading && layoutManager.f() - layoutManager.E2() < 7) {
                when (args.logType) {
                    0 -> {
                        isLoading = true
                        launchLoadAppend()
                    }

                    1 -> {
                        isLoading = true
                        launchLoadWordLogAppend()
                    }

                    2 -> {
                        isLoading = true
                        launchLoadMorePages()
                    }
                }
            }
        }
    }


    /**
     * Groups loader classes that each build a new BlockWordDatabase or helper per call. Being
     * nested in LogFragment, they can read its private pageSize and lastItemId.
     */
    object ReloadLoaders {

        /**
         * Asks the database for the latest notifications, limited to the fragment's pageSize.
         */
        class NotificationListLoader(private val fragment: LogFragment) {

            suspend fun load(): List<NotificationItem>? {
                val database = BlockWordDatabase()
                return database.latestNotifications(fragment.pageSize)
            }
        }

        /**
         * Returns the database total count from a fresh BlockWordDatabase on every load.
         */
        class NotificationCountLoader() {

            suspend fun load(): Int {
                val database = BlockWordDatabase()
                return database.totalCount()
            }
        }

        /**
         * A null packageName is passed as an empty string.
         */
        class AppNameLoader(
            private val provider: AppInfoProvider,
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): String? {
                return provider.getAppName(fragment.context, item.packageName.orEmpty())
            }
        }

        /**
         * Resolves the label from the item's appKey through a new AppInfoHelper on every call.
         */
        class AppLabelLoader(
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): String {
                return AppInfoHelper().getAppLabel(fragment.context, item.appKey)
            }
        }

        /**
         * A null packageName is passed as an empty string, as in AppNameLoader.
         */
        class AppIconLoader(
            private val provider: AppInfoProvider,
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): Drawable? {
                return provider.getAppIcon(fragment.context, item.packageName.orEmpty())
            }
        }
    }

    /**
     * Same loader pattern as ReloadLoaders, but using the database's notificationList and
     * notificationCount queries.
     */
    object RefreshLoaders {

        /**
         * Asks for notificationList limited to the fragment's pageSize.
         */
        class NotificationListLoader(private val fragment: LogFragment) {

            suspend fun load(): List<NotificationItem>? {
                val database = BlockWordDatabase()
                return database.notificationList(fragment.pageSize)
            }
        }

        /**
         * Returns the database notificationCount from a fresh BlockWordDatabase.
         */
        class NotificationCountLoader() {

            suspend fun load(): Int {
                val database = BlockWordDatabase()
                return database.notificationCount()
            }
        }

        /**
         * Label lookup by appKey, matching ReloadLoaders.AppLabelLoader.
         */
        class AppLabelLoader(
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): String {
                return AppInfoHelper().getAppLabel(fragment.context, item.appKey)
            }
        }
    }

    /**
     * Loaders for later pages. Only the list loader uses the fragment's lastItemId cursor.
     */
    object LoadMoreLoaders {

        /**
         * Queries notificationListAfter with the current lastItemId and pageSize.
         */
        class NotificationListLoader(private val fragment: LogFragment) {

            suspend fun load(): List<NotificationItem>? {
                val database = BlockWordDatabase()
                return database.notificationListAfter(fragment.lastItemId, fragment.pageSize)
            }
        }

        /**
         * A null packageName is passed as an empty string.
         */
        class AppNameLoader(
            private val provider: AppInfoProvider,
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): String? {
                return provider.getAppName(fragment.context, item.packageName.orEmpty())
            }
        }

        /**
         * Label lookup by appKey, matching the other AppLabelLoader classes.
         */
        class AppLabelLoader(
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): String {
                return AppInfoHelper().getAppLabel(fragment.context, item.appKey)
            }
        }

        /**
         * A null packageName is passed as an empty string.
         */
        class AppIconLoader(
            private val provider: AppInfoProvider,
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): Drawable? {
                return provider.getAppIcon(fragment.context, item.packageName.orEmpty())
            }
        }
    }
}

/**
 * Resolves the label through the provider, passing an empty package name when the item has none.
 */
internal suspend fun LoadAppLabel(
    appInfoProvider: AppInfoProvider,
    fragment: LogFragment,
    item: NotificationItem
) = appInfoProvider.getAppLabel(fragment.context, item.getPackageName().orEmpty())

/**
 * Extension form that resolves the label from the item's key with a new AppInfoHelper.
 */
suspend fun LogFragment.loadAppLabel(item: NotificationItem): String = AppInfoHelper().getAppLabel(context, item.key)

/**
 * Resolves the icon through the provider, passing an empty package name when the item has none.
 */
internal suspend fun LoadAppIcon(
    appInfoProvider: AppInfoProvider,
    fragment: LogFragment,
    item: NotificationItem
) = appInfoProvider.getAppIcon(fragment.context, item.getPackageName().orEmpty())
