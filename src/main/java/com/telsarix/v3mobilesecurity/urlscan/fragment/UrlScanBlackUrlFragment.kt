package com.telsarix.v3mobilesecurity.urlscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.doOnNextLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.urlscan.adapter.CustomUrlAdapter
import com.telsarix.v3mobilesecurity.urlscan.adapter.SwipeActionCallback
import com.telsarix.v3mobilesecurity.view.DialogHelper
import model2.BlackWhiteUrlModel

/**
 * The allowed (type_url 1002) or blocked (1003) URL list of the URL scan page: a URL typed in is
 * added, `*` before and/or after it making a wildcard entry (kinds 1, 2, 3 as the list shows them);
 * a row swiped open is removed by its action icon, and the edit mode removes the rows selected.
 */
class UrlScanBlackUrlFragment : UrlScanBaseFragment(), View.OnClickListener, CustomUrlAdapter.OnItemActionListener {
    private var listHelper: SwipeActionCallback? = null
    private var selectMode = false
    private var selectedCount = 0

    private val urlAdapter = CustomUrlAdapter()
    private val database = ReportDbHandler()
    private val urls = ArrayList<BlackWhiteUrlModel>()

    private val typeUrl get() = UrlScanBlackUrlFragmentArgs.fromBundle(requireArguments()).typeUrl

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        urlAdapter.setListener(this)
        urlAdapter.setHeaderType(typeUrl)
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_url_scan_black_url, container, false)
        view.findViewById<View>(R.id.url_add_button).setOnClickListener(this)
        view.findViewById<View>(R.id.url_list_delete_button).setOnClickListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = view.findViewById<RecyclerView>(R.id.url_black_list)
        listHelper = SwipeActionCallback(listView, 80.0f, 40.0f)
        ItemTouchHelper(listHelper!!).attachToRecyclerView(listView)
        listView.adapter = urlAdapter
        listView.setOnScrollChangeListener { _, _, _, _, _ -> listHelper?.closeOpenItem() }
        getUrlScanActivity().setToolbarTitle(getString(titleRes()))
        reloadUrls()
        view.doOnNextLayout { urlAdapter.playSwipeHint() }
    }

    override fun onBackPressed() {
        if (selectMode) exitSelectMode() else super.onBackPressed()
    }

    override fun onExpandChanged(position: Int, isExpanded: Boolean) {
        selectedCount += if (isExpanded) 1 else -1
        getUrlScanActivity().setToolbarCount(selectedCount)
        updateButtons()
    }

    // The swiped row's action icon: position counts the header row.
    override fun onItemClicked(position: Int) {
        database.deleteEventsBefore(urls[position - 1].id)
        reloadUrls()
        Toast.makeText(requireContext(), R.string.url_log_deleted, Toast.LENGTH_SHORT).show()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.url_add_button -> {
                val input = requireView().findViewById<EditText>(R.id.url_input)
                if (addUrl(input.text.toString().trim())) input.setText("")
            }
            R.id.url_list_delete_button -> {
                urls.filter { it.selected }.forEach { database.deleteEventsBefore(it.id) }
                Toast.makeText(requireContext(), R.string.url_log_deleted, Toast.LENGTH_SHORT).show()
                exitSelectMode()
                reloadUrls()
            }
            R.id.text_menu_action -> {
                // Select-all toggles, as on the log page.
                val all = urls.size != selectedCount
                if (all) urlAdapter.selectAll() else urlAdapter.deselectAll()
                selectedCount = if (all) urls.size else 0
                getUrlScanActivity().setToolbarCount(selectedCount)
                getUrlScanActivity().invalidateOptionsMenu()
                updateButtons()
            }
        }
    }

    /** Adds [text] to this page's list as the log page registers a URL; false when it is not added. */
    private fun addUrl(text: String): Boolean {
        if (text.trim('*').isEmpty()) return false
        if (database.countByType(typeUrl) >= 50) {
            DialogHelper().showSimpleDialog(requireContext(), getString(R.string.url_register_limit_title),
                getString(R.string.url_register_limit_message), getString(R.string.dialog_close))
            return false
        }
        val urlModel = BlackWhiteUrlModel()
        urlModel.createTime = System.currentTimeMillis()
        urlModel.type = typeUrl
        val head = text.startsWith("*")
        val tail = text.endsWith("*")
        urlModel.typeWildcard = if (head && tail) 3 else if (head) 1 else if (tail) 2 else 0
        var data = text.trim('*')
        if (data.startsWith("http://")) {
            data = data.removePrefix("http://")
            urlModel.tlsProtocol = "http://"
        } else if (data.startsWith("https://")) {
            data = data.removePrefix("https://")
            urlModel.tlsProtocol = "https://"
        }
        urlModel.data = data

        if (database.countEventsByPackage(data, typeUrl) > 0) {
            DialogHelper().showSimpleDialog(requireContext(), getString(R.string.url_already_registered_title),
                getString(R.string.url_already_registered_message), getString(R.string.dialog_close))
            return false
        }
        // The same URL on the other list moves to this one.
        val moved = database.countEventsByPackage(data, if (typeUrl == 1003) 1002 else 1003) > 0
        if (moved) database.deleteEventsBefore(database.getLongByPackage(data))
        database.insertBlackWhiteUrl(urlModel)
        Toast.makeText(requireContext(), if (moved) R.string.url_register_moved else R.string.url_registered,
            Toast.LENGTH_SHORT).show()
        reloadUrls()
        return true
    }

    private fun reloadUrls() {
        listHelper?.resetState()
        urls.clear()
        database.listAppUsageByType(typeUrl)?.let { urls.addAll(it) }
        getUrlScanActivity().setMenuItemEnabled(urls.isNotEmpty())
        urlAdapter.updateItems(urls)
    }

    private fun titleRes() = if (typeUrl == 1003) R.string.listHeaderTitleAlt else R.string.listHeaderTitle

    private fun updateButtons() {
        requireView().findViewById<View>(R.id.url_list_delete_button).visibility =
            if (selectedCount > 0) View.VISIBLE else View.GONE
    }

    private fun enterSelectMode() {
        if (urls.isEmpty()) return
        selectMode = true
        listHelper?.resetState()
        listHelper?.setEnabled(false)
        selectedCount = 0
        urlAdapter.setSelectionMode(true)
        getUrlScanActivity().invalidateOptionsMenu()
        getUrlScanActivity().resetToolbarTitle()
        updateButtons()
    }

    private fun exitSelectMode() {
        selectMode = false
        listHelper?.setEnabled(true)
        selectedCount = 0
        urlAdapter.setSelectionMode(false)
        getUrlScanActivity().invalidateOptionsMenu()
        getUrlScanActivity().setToolbarTitle(getString(titleRes()))
        updateButtons()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.findItem(R.id.menu_text_action)?.actionView?.findViewById<View>(R.id.text_menu_action)
            ?.setOnClickListener { enterSelectMode() }
        menu.findItem(R.id.menu_secondary_action)?.actionView?.findViewById<View>(R.id.text_menu_action)
            ?.setOnClickListener(this)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_url_log)?.isVisible = false
        menu.findItem(R.id.menu_text_action)?.isVisible = !selectMode
        val select = menu.findItem(R.id.menu_secondary_action)
        select?.isVisible = selectMode
        val drawable = if (urls.size == selectedCount) R.drawable.ic_select_all_checked else R.drawable.ic_select_all_unchecked
        select?.actionView?.findViewById<TextView>(R.id.text_menu_action)
            ?.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0)
        super.onPrepareOptionsMenu(menu)
    }
}
