/*
 * Lets the user pick installed apps whose packages go into a blocked set, which is read and
 * written through BlockWordSettingsOpener. onViewCreated wires the screen and starts loadApps,
 * which reloads the set on the IO dispatcher, builds the sorted app list, marks blocked entries in
 * the adapter and may show a tooltip. Each tap in onItemClick flips one package in that set and
 * saves it right away. The overflow popup toggles showSystemApps, cancels the running load and
 * starts a new one. All coroutines run in a job that lives from onCreateView to onDestroyView.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppInfoProvider
import com.telsarix.v3mobilesecurity.notificationscan.BlockWordSettingsOpener
import com.telsarix.v3mobilesecurity.notificationscan.adapter.AppListAdapter
import com.telsarix.v3mobilesecurity.privategallery.PopupWidthCalculator
import com.telsarix.v3mobilesecurity.privategallery.adapter.MenuAdapter
import com.telsarix.v3mobilesecurity.view.TooltipFactory
import com.fenchtose.tooltip.d_2

import listener.AppListListener

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlockAppFragment : Fragment(), CoroutineScope, AppListListener {
    /**
     * Replaced in every onCreateView because onDestroyView cancels it, and a cancelled job cannot
     * start new coroutines.
     */
    private lateinit var job: Job

    private val args: BlockAppFragmentArgs by navArgs()

    private val appAdapter = AppListAdapter()
    /**
     * Null until loadApps reads storage or the first tap creates it. While a load runs, the set
     * may be replaced wholesale.
     */
    private var blockedPackages: MutableSet<String>? = null
    private var showSystemApps = false
    /**
     * Set for the whole run of loadApps, so taps cannot change a set that the load is about to
     * overwrite.
     */
    private var loading = false
    private var itemBusy = false
    /**
     * Kept so a system-app toggle can cancel an unfinished load before starting the next one.
     */
    private var loadJob: Job? = null
    private var tooltip: d_2? = null

    private var menuWindow: ListPopupWindow? = null
    private var menuAdapter: MenuAdapter? = null

    /**
     * Launches default to the main thread. The supervisor job means one failing child does not
     * cancel its siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        // The more button sits inside the item's action view, so its click listener is attached
        // there and not through onOptionsItemSelected.
        menu.findItem(R.id.menu_more)?.let {
            it.actionView?.findViewById<View>(R.id.more_button)
                ?.setOnClickListener { view ->
                    toggleMenuWindow(view)
                }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        job = SupervisorJob()
        appAdapter.setListener(this)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_block_app, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancel()
    }

    override fun onItemClick(view: View, position: Int) {
        // Taps are ignored while the list is loading.
        if (!loading && !itemBusy) {
            itemBusy = true
            appAdapter.packageAt(position)?.let { pkg ->
                if (blockedPackages != null) {
                    if (pkg in blockedPackages!!) {
                        blockedPackages?.remove(pkg)
                        // The toast is dispatched on Main after this handler returns, and it is
                        // dropped if the view is destroyed first.
                        launch {
                            Toast.makeText(requireContext(), getString(R.string.app_unblocked, AppInfoProvider().getLabel(requireContext(), pkg)), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        blockedPackages?.add(pkg)
                        launch {
                            Toast.makeText(requireContext(), getString(R.string.app_blocked, AppInfoProvider().getLabel(requireContext(), pkg)), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    // The first block in a session with no stored set starts a new one-element
                    // set.
                    blockedPackages = mutableSetOf(pkg)
                    launch {
                        Toast.makeText(requireContext(), getString(R.string.app_blocked, AppInfoProvider().getLabel(requireContext(), pkg)), Toast.LENGTH_SHORT).show()
                    }
                }

                // Saves after every single change, so the stored set always matches the last tap.
                BlockWordSettingsOpener().saveBlocked(context, blockedPackages)

            }
            // The adapter's checked state is flipped here, apart from the set update above.
            appAdapter.toggle(position)
            itemBusy = false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_secondary)?.isVisible = false
        menu.findItem(R.id.menu_more)?.isVisible = true

        // The popup holds a single entry, whose text names the action the next tap will take.
        // invalidateOptionsMenu in onShowSystemToggled re-runs this method. Before onViewCreated,
        // menuAdapter is null and nothing happens.
        if (showSystemApps) {
            menuAdapter?.clear()
            menuAdapter?.add(getString(R.string.menu_hide_system_apps), false)
        } else {
            menuAdapter?.clear()
            menuAdapter?.add(getString(R.string.menu_show_system_apps), false)
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val continueBtn = view.findViewById<Button>(R.id.btn_continue)
        val closeBtn = view.findViewById<ImageButton>(R.id.btn_close)
        val titleTxt = view.findViewById<TextView>(R.id.title_text)
        val descTxt = view.findViewById<TextView>(R.id.desc_text)
        val listView = view.findViewById<RecyclerView>(R.id.app_list)

        // In the setup flow the screen shows continue and close buttons. Otherwise the title and
        // close button are hidden, and the description is shown in a smaller, start-aligned style
        // with side margins.
        if (args.isSetupFlow) {
            continueBtn.visibility = View.VISIBLE
            // The target functions take a View only to match the click listener signature.
            continueBtn.setOnClickListener(::openNextScreen)
            closeBtn.setOnClickListener(::finishActivity)
        } else {
            closeBtn.isVisible = false
            titleTxt.isVisible = false
            descTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            descTxt.gravity = Gravity.START
            val params = descTxt.layoutParams as ConstraintLayout.LayoutParams
            params.marginStart = requireContext().resources.getDimensionPixelOffset(R.dimen.desc_margin)
            params.marginEnd = requireContext().resources.getDimensionPixelOffset(R.dimen.desc_margin)
            descTxt.layoutParams = params
        }

        listView.adapter = appAdapter

        menuAdapter = MenuAdapter(requireContext())
        menuAdapter?.add(getString(R.string.menu_show_system_apps), false)
        val menuWindow = ListPopupWindow(requireContext())
        menuWindow.isModal = true
        // SRC blending replaces the popup background's own colour with popup_background.
        menuWindow.background?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireContext(), R.color.popup_background), BlendModeCompat.SRC))
        menuWindow.setAdapter(menuAdapter)
        menuWindow.setOnItemClickListener(::onShowSystemToggled)
        this.menuWindow = menuWindow

        // Only the first load waits 500 ms before reading storage.
        loadJob = loadApps(true)
    }

    private fun loadApps(withDelay: Boolean): Job {
        // The returned outer job is the parent of the inner launch, so cancelling it also stops
        // the IO work and the adapter filling.
        return launch(Dispatchers.Main) {
            val continueBtn = view?.findViewById<Button>(R.id.btn_continue)
            val loadingView = view?.findViewById<ProgressBar>(R.id.loading_progress)
            val progressBar = view?.findViewById<ProgressBar>(R.id.list_progress)
            val appList = view?.findViewById<RecyclerView>(R.id.app_list)
            val emptyTxt = view?.findViewById<TextView>(R.id.empty_text)

            // Continue stays disabled until the list is filled, so the user cannot move on with a
            // half-built selection.
            continueBtn?.isEnabled = false
            loading = true

            loadingView?.isVisible = true

            launch {
                if (withDelay) {
                    delay(500L)
                }

                val labelComparator = AppLabelComparator()

                // The set is read from storage again on each load, replacing any in-memory copy.
                blockedPackages = withContext(Dispatchers.IO) {
                    BlockWordSettingsOpener().loadBlocked(context)
                }

                val appItems = withContext(Dispatchers.IO) {
                    // With no context, for example after detaching, the block yields null. The
                    // progress max then becomes 0 and no items are added.
                    val apps = context?.packageManager?.getInstalledApplications(PackageManager.GET_META_DATA)
                        ?: return@withContext null
                    val myPackageName = context?.packageName

                    // showSystemApps is read at this point. With system apps hidden, shouldList
                    // still keeps system apps that are already blocked, so they can be unblocked.
                    // This app's own package is always left out.
                    val appList = apps.filter {
                        if (showSystemApps) {
                            it.packageName != myPackageName
                        } else {
                            shouldList(it) && it.packageName != myPackageName
                        }
                    }
                    // An item is marked selected exactly when its package is in the freshly loaded
                    // set.
                    val uniqueList = appList.distinctBy { it.packageName }.map {
                        AppListAdapter.AppItem(
                            it.packageName,
                            context?.packageManager?.getApplicationLabel(it)?.toString(),
                            blockedPackages?.contains(it.packageName) == true
                        )
                    }.sortedWith(labelComparator)
                    uniqueList
                }

                progressBar?.let {
                    it.isVisible = true
                    it.progress = 0
                    it.max = appItems?.size ?: 0
                }
                loadingView?.isVisible = false

                var existsBlocked = false
                // The progress bar advances by one per item. For example, 120 apps gives max 120
                // and 120 steps.
                appItems?.forEach {
                    if (it.isSelected()) {
                        appAdapter.selectItem(it)
                        existsBlocked = true
                    } else {
                        appAdapter.unselectItem(it)
                    }
                    progressBar?.let { p -> p.progress += 1 }
                }
                appAdapter.refresh()

                progressBar?.isInvisible = true
                continueBtn?.isEnabled = true

                // The listener removes itself after its first call, so the tooltip check runs once
                // per load, after the list has been laid out.
                appList?.let { list ->
                    list.scrollToPosition(0)
                    list.viewTreeObserver?.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                showTooltip(existsBlocked, list)
                                list.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            }
                        }
                    )
                }
                // The empty text is only ever made visible here, never hidden again.
                if (!appAdapter.hasItems()) {
                    emptyTxt?.isVisible = true
                }
                loading = false
            }
        }
    }

    // Non-system apps, plus system apps that are already blocked
    private fun shouldList(it: ApplicationInfo) = it.flags and ApplicationInfo.FLAG_SYSTEM == 0 || blockedPackages?.contains(it.packageName) == true

    /**
     * Example: with a measured content width of 200 px and ui_24dp at 48 px, the width is 248.
     * With a 96 px anchor, the offset is 248 - 96 + 48 = 200, applied as -200 so the popup moves
     * left from the anchor.
     */
    private fun toggleMenuWindow(v: View) {
        val w = menuWindow
        if (w?.isShowing == true) {
            w.dismiss()
        } else {
            val screenWidth = PopupWidthCalculator().measure(requireContext(), menuAdapter) + resources.getDimensionPixelOffset(R.dimen.ui_24dp)
            val horizontalOffset = screenWidth - v.width + resources.getDimensionPixelOffset(R.dimen.ui_24dp)
            menuWindow?.setAnchorView(v)
            menuWindow?.width = screenWidth
            menuWindow?.horizontalOffset = -horizontalOffset
            menuWindow?.show()
        }
    }

    private fun openNextScreen(v: View) {
        // Leaves the setup screen for the next destination, passing fullService = true.
        val direction = NavActions.blockAction(fullService = true)
        findNavController().navigate(direction)
    }

    private fun finishActivity(v: View) {
        activity?.finish()
    }

    private fun onShowSystemToggled(adapter: AdapterView<*>?, v: View?, pos: Int, id: Long) {
        tooltip?.g()
        menuWindow?.dismiss()
        // A toast appears only when system apps become hidden.
        showSystemApps = !showSystemApps
        if (!showSystemApps) {
            Toast.makeText(requireContext(), R.string.system_apps_hidden, Toast.LENGTH_SHORT).show()
        }
        requireActivity().invalidateOptionsMenu()
        // The old load is cancelled before the adapter is cleared, so it cannot add rows after the
        // clear.
        loadJob?.cancel()
        appAdapter.clear()
        loadJob = loadApps(false)
    }

    /**
     * Items are ordered by label, falling back to package name, with an empty string when both are
     * null. String.compareTo compares by character code, so "Zebra" sorts before "apple", and
     * items with no name come first.
     */
    private class AppLabelComparator : Comparator<AppListAdapter.AppItem> {
        override fun compare(o1: AppListAdapter.AppItem, o2: AppListAdapter.AppItem): Int {
            val lhsName = when {
                o1.label() != null -> o1.label()!!
                o1.packageName() != null -> o1.packageName()!!
                else -> ""
            }
            val rhsName = when {
                o2.label() != null -> o2.label()!!
                o2.packageName() != null -> o2.packageName()!!
                else -> ""
            }
            return lhsName.compareTo(rhsName)
        }
    }

    private fun showTooltip(selected: Boolean, rv: RecyclerView?) {
        // The hint appears only when no listed app is blocked and the list has at least one item.
        if (!selected && appAdapter.hasItems()) {
            val container = view?.findViewById<ConstraintLayout>(R.id.root_layout)
            if (container == null) {
                return
            }
            val lastChild = (rv?.layoutManager as LinearLayoutManager?)?.O(1)
            if (lastChild != null) {
                context?.let {
                    // The result is stored so that onShowSystemToggled can act on it when the list
                    // is reloaded.
                    tooltip = TooltipFactory.create(
                        it,
                        getString(R.string.block_app_tooltip),
                        container,
                        lastChild.findViewById<View>(R.id.item_check),
                        null
                    )
                }
            }
        }
    }
}
