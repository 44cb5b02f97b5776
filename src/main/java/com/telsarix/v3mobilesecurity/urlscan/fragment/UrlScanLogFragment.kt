/*
 * Shows the stored URL log entries of type 4 in a swipeable list, and lets the user delete them or
 * register their URLs as type 1002 records, one by one or in bulk from a select mode. reloadLogs
 * is the single path that refills the shared logs list from ReportDbHandler and pushes it to
 * UrlLogAdapter; the delete paths call it, and so does onViewCreated. Adapter callbacks and menu
 * clicks update selectMode and selectedCount, and every such change is followed by
 * invalidateOptionsMenu and updateButtons so the toolbar and bottom buttons match the counter.
 * Registration is capped at 50 type 1002 records, checked before the confirm dialog and again in
 * bulk.
 */
package com.telsarix.v3mobilesecurity.urlscan.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.urlscan.adapter.SwipeActionCallback
import com.telsarix.v3mobilesecurity.urlscan.adapter.UrlLogAdapter
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.google.android.material.button.MaterialButton
import model2.BlackWhiteUrlModel
import model2.LogModel
import java.util.ArrayList
import java.util.Calendar

@TrackedScreen(name = "07_07_00 URL_LOG")
class UrlScanLogFragment : UrlScanBaseFragment(), View.OnClickListener, UrlLogAdapter.OnItemActionListener {
    /**
     * Null until onViewCreated builds it, so every use before then is skipped through the safe
     * calls.
     */
    private var listHelper: SwipeActionCallback? = null
    private var selectMode = false
    /**
     * Counts the entries ticked in select mode. It is changed only by onExpandChanged, the
     * select-all toggle and the two mode switches, and it feeds the bulk limit check.
     */
    private var selectedCount = 0

    private val logAdapter = UrlLogAdapter()
    private val database = ReportDbHandler()

    /**
     * The one list the adapter is given; adapter positions map to it with an offset of one.
     */
    private val logs: MutableList<LogModel> = ArrayList()

    override fun onDetailClicked(position: Int) {
        // The limit is checked before the dialog opens, and registerLog does not check it again.
        if (database.countByType(1002) >= 50) {
            showRegisterLimitError()
        } else {
            showConfirmDialog { dialog, which -> registerLog(position) }
        }
    }

    override fun onDeleteClicked(position: Int) {
        showDeleteDialog { dialog, which -> deleteLog(position) }
    }

    /**
     * Each checkbox change moves the counter by one and refreshes the toolbar count, menu icon and
     * buttons, so the counter stays in step with the adapter's checks.
     */
    override fun onExpandChanged(position: Int, checked: Boolean) {
        if (checked) {
            selectedCount++
            getUrlScanActivity().setToolbarCount(selectedCount)
        } else {
            selectedCount--
            getUrlScanActivity().setToolbarCount(selectedCount)
        }

        getUrlScanActivity().invalidateOptionsMenu()
        updateButtons()
    }

    /**
     * In select mode, back leaves the mode instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (selectMode) {
            exitSelectMode()
        } else {
            super.onBackPressed()
        }
    }

    private fun watchLayout() {
        // A one-shot listener that removes itself on its first call, so the swipe hint is shown
        // once, after the list first has a layout.
        requireView().viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                requireView().viewTreeObserver?.removeOnGlobalLayoutListener(this)

                logAdapter.showSwipeHint()
            }
        })
    }

    /**
     * Clears and refills logs, toggles the empty-state views, enables the menu item and hands the
     * list to the adapter.
     */
    private fun reloadLogs() {
        logs.clear()

        database.listEventsByType(4)?.let {
            logs.addAll(it)
        }

        val logCount = logs.size

        if (logCount <= 0) {
            requireView().findViewById<ImageView>(R.id.url_log_empty_image)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.url_log_empty_text)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.url_log_empty_image)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.url_log_empty_text)?.visibility = View.GONE
        }

        // Disables the menu item when the list is empty.
        getUrlScanActivity().setMenuItemEnabled(logCount > 0)

        // keep the log size bounded by trimming from the oldest entry
        if (logCount >= 100) {
            val log = logs.lastOrNull()
            log?.time?.let {
                database.deleteLogsByTypeAndTime(4, it)
            }
        }

        // Stores the value from getNameById(4) converted to Long, or -1 when it returns null.
        PreferenceStore.impl.putLong(context, "KEY_URL_LOG_CONFIRM_TIME", database.getNameById(4)?.toLong() ?: -1L)
        logAdapter.updateItems(logs)
    }

    private fun showDeleteDialog(listener: DialogInterface.OnClickListener) {
        val title = requireContext().getString(R.string.url_log_delete_confirm)
        val positive = requireContext().getString(R.string.dialog_delete)
        val negative = requireContext().getString(R.string.dialog_cancel)

        // Negative is passed before positive, so the listener is expected to fire on the delete
        // choice.
        DialogHelper().showConfirmDialogWithTheme(getUrlScanActivity(), null, title, negative, positive, null, listener)
    }

    private fun showConfirmDialog(listener: DialogInterface.OnClickListener) {
        val title = requireContext().getString(R.string.url_register_confirm)
        val positive = requireContext().getString(R.string.dialog_register)
        val negative = requireContext().getString(R.string.dialog_cancel)

        DialogHelper().showConfirmDialog(getUrlScanActivity(), null, title, negative, positive, null, listener)
    }

    /**
     * Adapter positions are offset by one, so position 1 maps to logs[0].
     */
    private fun deleteLog(position: Int) {
        listHelper?.resetState()

        val logId = logs[position - 1].id

        database.deleteRecordsBefore(logId)
        reloadLogs()

        Toast.makeText(requireContext(), requireContext().getString(R.string.url_log_deleted), Toast.LENGTH_SHORT).show()
    }

    private fun registerLog(position: Int) {
        listHelper?.resetState()

        var data = logs[position - 1].packageName ?: ""

        val urlModel = BlackWhiteUrlModel()
        urlModel.createTime = Calendar.getInstance().timeInMillis
        urlModel.type = 1002

        if (data.startsWith("http://")) {
            data = data.removePrefix("http://")
            urlModel.tlsProtocol = "http://"
        } else if (data.startsWith("https://")) {
            data = data.removePrefix("https://")
            urlModel.tlsProtocol = "https://"
        }

        urlModel.data = data

        // A URL whose stripped data already has a type 1002 record stops here with a dialog and
        // nothing is inserted.
        if (database.countEventsByPackage(urlModel.data, 1002) > 0) {
            val message = requireContext().getString(R.string.url_already_registered_title)
            val subMessage = requireContext().getString(R.string.url_already_registered_message)
            val close = requireContext().getString(R.string.dialog_close)

            DialogHelper().showSimpleDialog(requireContext(), message, subMessage, close)

            return
        }

        // When type 1003 records exist for the same data, the events before their stored timestamp
        // are removed first, and the message tells the user the URL was moved.
        val whiteCount = database.countEventsByPackage(urlModel.data, 1003)
        val message = if (whiteCount > 0) {
            val timestamp = database.getLongByPackage(urlModel.data)

            database.deleteEventsBefore(timestamp)

            requireContext().getString(R.string.url_register_moved)
        } else {
            requireContext().getString(R.string.url_registered)
        }

        // The toast is shown before the insert, with no check on whether the insert succeeds.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

        database.insertBlackWhiteUrl(urlModel)
    }

    /**
     * Registers every flagged entry, after two limit checks. For example, with 45 registered and 7
     * selected, 52 exceeds 50, so the dialog reports 5 remaining and nothing is inserted.
     */
    private fun registerSelectedUrls(dialog: DialogInterface, which: Int) {
        val registeredCount = database.countByType(1002)
        if (registeredCount >= 50) {
            showRegisterLimitError()
            return
        }

        // Counts all selected entries, including ones that turn out to be duplicates later in the
        // loop.
        if (registeredCount + selectedCount > 50) {
            val errorMessage = requireContext().getString(R.string.url_register_exceeded_title)
            val subMessage = requireContext().getString(R.string.url_register_exceeded_message, 50 - registeredCount)
            val close = requireContext().getString(R.string.dialog_close)

            DialogHelper().showSimpleDialog(requireContext(), errorMessage, subMessage, close)

            return
        }

        // showing toast only once

        var showAlreadyRegisteredToast = false
        // Both flags are gathered across the loop so that a single toast summarises the whole
        // batch.
        var showRemoveExistingLogToast = false

        // Holds the data values inserted in this pass. A later repeat that the count check finds
        // is then skipped without setting the duplicate flag.
        val regiUrls = mutableSetOf<String>()

        logs.forEach { log ->
            if (!log.flagged) return@forEach

            var data = log.packageName ?: ""

            val urlModel = BlackWhiteUrlModel()
            urlModel.createTime = Calendar.getInstance().timeInMillis
            urlModel.type = 1002

            if (data.startsWith("http://")) {
                data = data.removePrefix("http://")
                urlModel.tlsProtocol = "http://"
            } else if (data.startsWith("https://")) {
                data = data.removePrefix("https://")
                urlModel.tlsProtocol = "https://"
            }

            urlModel.data = data

            // Already registered entries are skipped one by one rather than stopping the batch.
            if (database.countEventsByPackage(urlModel.data, 1002) > 0) {
                if (!regiUrls.contains(urlModel.data)) {
                    showAlreadyRegisteredToast = true
                }

                return@forEach
            }

            regiUrls.add(urlModel.data ?: "")

            val whiteCount = database.countEventsByPackage(urlModel.data, 1003)
            if (whiteCount > 0) {
                val timestamp = database.getLongByPackage(urlModel.data)

                database.deleteEventsBefore(timestamp)

                showRemoveExistingLogToast = true
            }

            database.insertBlackWhiteUrl(urlModel)
        }

        // The duplicate message wins over the moved message, which wins over plain success.
        val toastStringId = when {
            showAlreadyRegisteredToast -> R.string.url_register_partly_duplicated
            showRemoveExistingLogToast -> R.string.url_register_moved
            else -> R.string.url_registered
        }
        Toast.makeText(requireContext(), requireContext().getString(toastStringId), Toast.LENGTH_SHORT).show()
        // Clears the selection, but the list is not reloaded here.
        exitSelectMode()
    }

    /**
     * Each flagged entry's id is passed to deleteRecordsBefore. The mode is then left, and the
     * list is rebuilt from the database.
     */
    private fun deleteSelectedLogs(dialog: DialogInterface, which: Int) {
        listHelper?.resetState()

        logs.forEach { log ->
            if (!log.flagged) return@forEach

            database.deleteRecordsBefore(log.id)
        }

        Toast.makeText(requireContext(), requireContext().getString(R.string.url_log_deleted), Toast.LENGTH_SHORT).show()
        exitSelectMode()

        reloadLogs()
    }

    private fun showRegisterLimitError() {
        val errorMessage = requireContext().getString(R.string.url_register_limit_title)
        val subMessage = requireContext().getString(R.string.url_register_limit_message)
        val close = requireContext().getString(R.string.dialog_close)

        DialogHelper().showSimpleDialog(requireContext(), errorMessage, subMessage, close)
    }

    /**
     * All three bottom controls appear together when at least one entry is selected, and hide
     * together at zero.
     */
    private fun updateButtons() {
        if (selectedCount > 0) {
            requireView().findViewById<MaterialButton>(R.id.url_log_delete_button)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.url_log_button_divider)?.visibility = View.VISIBLE
            requireView().findViewById<MaterialButton>(R.id.url_log_register_button)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<MaterialButton>(R.id.url_log_delete_button)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.url_log_button_divider)?.visibility = View.GONE
            requireView().findViewById<MaterialButton>(R.id.url_log_register_button)?.visibility = View.GONE
        }
    }

    /**
     * Swiping is turned off while selecting (setEnabled receives false), any open swipe row is
     * closed, and the counter starts again from zero.
     */
    private fun enterSelectMode(view: View) {
        selectMode = true

        listHelper?.resetState()
        listHelper?.setEnabled(!selectMode)

        selectedCount = 0
        getUrlScanActivity().invalidateOptionsMenu()

        logAdapter.setSelectionMode(true)

        getUrlScanActivity().resetToolbarTitle()
        getUrlScanActivity().setToolbarCount(0)
        updateButtons()
    }

    /**
     * Swiping is turned back on and the toolbar title restored. The adapter drops its selection
     * display through setSelectionMode(false).
     */
    private fun exitSelectMode() {
        selectMode = false

        listHelper?.setEnabled(true)
        getUrlScanActivity().invalidateOptionsMenu()

        logAdapter.setSelectionMode(false)

        selectedCount = 0

        getUrlScanActivity().setToolbarTitle(requireContext().getString(R.string.url_log_title))
        updateButtons()
    }

    /**
     * The same view id is used by both menu action views. Only the secondary item is wired to this
     * listener, so this branch is the select-all toggle.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.text_menu_action -> {
                // A toggle: if all are selected, everything is cleared; otherwise all are
                // selected. With 5 logs and 3 selected, the count becomes 5. With an empty list, 0
                // equals 0, so it clears.
                if (logs.size == selectedCount) {
                    selectedCount = 0

                    logAdapter.collapseAll()

                    getUrlScanActivity().setToolbarCount(0)
                } else {
                    selectedCount = logs.size

                    logAdapter.expandAll()

                    getUrlScanActivity().setToolbarCount(logs.size)
                }

                getUrlScanActivity().invalidateOptionsMenu()
                updateButtons()
            }
            R.id.url_log_delete_button -> showDeleteDialog { dialog, which ->
                deleteSelectedLogs(dialog, which)
            }
            R.id.url_log_register_button -> showConfirmDialog { dialog, which ->
                registerSelectedUrls(dialog, which)
            }
        }
    }

    /**
     * The edit item enters select mode, and the secondary item's click goes to onClick.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val edit = menu.findItem(R.id.menu_text_action)
        edit?.actionView?.findViewById<View>(R.id.text_menu_action)?.setOnClickListener { view -> enterSelectMode(view) }

        val select = menu.findItem(R.id.menu_secondary_action)
        select?.actionView?.findViewById<View>(R.id.text_menu_action)?.setOnClickListener(this)

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Edit and secondary items are never both visible; selectMode chooses one. The edit text is
     * greyed out when there are no logs.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_url_log).isVisible = false

        val enabled = logs.isNotEmpty()
        val edit = menu.findItem(R.id.menu_text_action)
        edit.isVisible = !selectMode

        val color = if (enabled) Color.parseColor("#2497ec") else ContextCompat.getColor(requireContext(), R.color.disabled_text_color)

        edit.actionView?.findViewById<TextView>(R.id.text_menu_action)?.apply {
            isEnabled = enabled
            setTextColor(color)
        }

        val select = menu.findItem(R.id.menu_secondary_action)
        select.isVisible = selectMode

        // The checked icon also shows when both the list size and the count are zero.
        val drawable = if (logs.size == selectedCount) R.drawable.ic_select_all_checked else R.drawable.ic_select_all_unchecked

        select.actionView?.findViewById<TextView>(R.id.text_menu_action)?.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0)

        super.onPrepareOptionsMenu(menu)
    }

    /**
     * The bottom buttons share this fragment's onClick, and the adapter reports item actions back
     * through the listener interface.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logAdapter.setListener(this)
        setHasOptionsMenu(true)

        val view = inflater.inflate(R.layout.fragment_url_scan_log, container, false)
        view?.apply {
            findViewById<MaterialButton>(R.id.url_log_delete_button)?.setOnClickListener(this@UrlScanLogFragment)
            findViewById<MaterialButton>(R.id.url_log_register_button)?.setOnClickListener(this@UrlScanLogFragment)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listView = view.findViewById<RecyclerView>(R.id.url_log_list)

        // The swipe callback is attached to the same RecyclerView it was built with.
        listHelper = SwipeActionCallback(listView, 160.0f, 80.0f)
        listHelper?.let { ItemTouchHelper(it).attachToRecyclerView(listView) }

        listView.adapter = logAdapter
        // Any scroll closes an open swiped row. listHelper is already set just above, so the
        // non-null assertion holds.
        listView.setOnScrollChangeListener { _, _, _, _, _ ->
            listHelper!!.closeOpenItem()
        }

        getUrlScanActivity().setToolbarTitle(requireContext().getString(R.string.url_log_title))

        // Loading comes before watchLayout, so the hint is shown on the filled list after its
        // first layout.
        reloadLogs()
        watchLayout()
    }
}
