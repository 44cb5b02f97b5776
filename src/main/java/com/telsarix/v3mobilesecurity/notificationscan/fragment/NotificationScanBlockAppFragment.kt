/*
 * Shows installed apps as a checklist in which each checked app's package name is kept in a
 * persisted block set, read and written through NotificationScanPrefs. A load runs as a coroutine
 * job: it reads the block set first, then filters, marks and sorts the installed apps off the main
 * thread, and fills the adapter with checked and unchecked items. A click toggles one package in
 * the shared blockedPackages set, saves the whole set and flips the row. The toolbar filter opens
 * a one-entry popup whose selection switches between the default and all-apps lists, cancels the
 * running load and reloads.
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
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GuideDialogBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.notificationscan.adapter.NotificationScanAdapter
import com.telsarix.v3mobilesecurity.privategallery.GalleryScanner
import com.telsarix.v3mobilesecurity.privategallery.adapter.PopupMenuAdapter
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.createTooltip
import com.fenchtose.tooltip.Tooltip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ItemClickListener

@TrackedScreen(name = "17_01_01 MSG_INTRO_SET1")
class NotificationScanBlockAppFragment : NotificationScanFragment(), ItemClickListener {

    private val args: NotificationScanBlockAppFragmentArgs by navArgs()
    private val appAdapter = NotificationScanAdapter()

    /**
     * False lists only non-system apps plus blocked system apps; true lists every installed app
     * except this one. The popup flips it.
     */
    private var showAllApps =  false
    /**
     * True from the start of a load until the adapter is filled; clicks are ignored meanwhile.
     */
    private var loading = false
    private var itemClickInProgress = false

    private lateinit var binding: GuideDialogBinding

    private var tooltip: Tooltip? = null
    private var popupWindow: ListPopupWindow? = null
    private var popupAdapter: PopupMenuAdapter? = null
    /**
     * Null until the first load reads it or the first click creates it; isListedApp and
     * loadInstalledApps read this same instance and onItemClick changes it.
     */
    private var blockedPackages: MutableSet<String>? = null
    /**
     * Kept so a filter change can cancel a load still in progress before starting a new one.
     */
    private var loadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The adapter reports row clicks to onItemClick; setHasOptionsMenu lets the menu callbacks
        // below run.
        appAdapter.setListener(this)
        setHasOptionsMenu(true)
        binding = GuideDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In guide mode the next and close buttons drive navigation; otherwise the title and close
        // button are hidden and the description becomes left-aligned 13sp text with equal side
        // margins.
        if (args.paramGuide) {
            // setup Views
            binding.nextButton.visibility = View.VISIBLE
            binding.nextButton.setOnClickListener { navigateForward(it) }
            binding.closeButton.setOnClickListener { goBack(it) }
        } else {
            // setup Views
            binding.closeButton.visibility = View.GONE
            binding.titleView.visibility = View.GONE

            binding.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
            binding.descriptionView.gravity = Gravity.START
            val descriptionParams = binding.descriptionView.layoutParams as ConstraintLayout.LayoutParams
            descriptionParams.marginStart = getBaseActivity().resources.getDimensionPixelOffset(R.dimen.descriptionMargin)
            descriptionParams.marginEnd = getBaseActivity().resources.getDimensionPixelOffset(R.dimen.descriptionMargin)
            binding.descriptionView.layoutParams = descriptionParams
        }

        binding.recyclerView.adapter = appAdapter
        // Holds a single entry whose label onPrepareOptionsMenu keeps in step with showAllApps; it
        // starts with the default label because showAllApps starts false.
        popupAdapter = PopupMenuAdapter(getBaseActivity()).apply {
            addItem(getString(R.string.popupLabelDefault), false)
        }
        popupWindow = ListPopupWindow(getBaseActivity()).apply {
            isModal = true
            val popupMenuBackground = background
            // SRC blend mode replaces the background's pixels with the colour, so the popup takes
            // exactly that colour.
            popupMenuBackground?.colorFilter =  BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(getBaseActivity(), R.color.popupBackground), BlendModeCompat.SRC
            )
            setAdapter(popupAdapter)
            setOnItemClickListener { parent, view1, position, id -> onPopupItemSelected(parent, view1, position, id) }
        }

        // The first load waits 500 ms before reading data.
        loadJob = loadAppList(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Looks the item up before calling super; the null-safe chain attaches nothing if the
        // filter item, its action view or the button is absent.
        menu.findItem(R.id.filterMenuItem)?.actionView?.findViewById<View?>(R.id.filterButton)?.setOnClickListener {
            showPopupMenu(it)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.hiddenMenuItem)?.isVisible = false
        menu.findItem(R.id.filterMenuItem)?.isVisible = true
        // Rebuilds the popup's only entry: the default label while showAllApps is false, the
        // all-apps label once it is true. invalidateOptionsMenu in onPopupItemSelected leads here.
        popupAdapter?.clear()
        popupAdapter?.addItem(getString(
            if (!showAllApps) R.string.popupLabelDefault else R.string.popupLabelAllApps
        ), false)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onItemClick(view: View, position: Int) {
        // Ignores clicks during a load and while a previous click is still being handled.
        if (loading || itemClickInProgress) return
        itemClickInProgress = true

        val pkgId = appAdapter.getPackageNameAt(position)
        if(pkgId != null) {
            // An existing set is changed in place: a present package is removed with an unblocked
            // toast, an absent one added with a blocked toast. With no set yet, a new set holding
            // only this package is created.
            blockedPackages?.let { pkgIdSet ->
                if(pkgIdSet.contains(pkgId)) {
                    pkgIdSet.remove(pkgId)

                    launch {
                        Toast.makeText(
                            getBaseActivity(),
                            getString(R.string.unblockedAppToast,
                                DeviceInfo().getAppLabel(getBaseActivity(), pkgId)),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    pkgIdSet.add(pkgId)

                    launch {
                        Toast.makeText(
                            getBaseActivity(),
                            getString(R.string.blockedAppToast,
                                DeviceInfo().getAppLabel(getBaseActivity(), pkgId)),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } ?: kotlin.run {
                blockedPackages = mutableSetOf<String>(pkgId)

                launch {
                    Toast.makeText(
                        getBaseActivity(),
                        getString(R.string.blockedAppToast,
                            DeviceInfo().getAppLabel(getBaseActivity(), pkgId)),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // The whole set is saved after every change, so after a click with a package name the
            // stored set matches the one in memory.
            NotificationScanPrefs().setBlockPackageSet(context, blockedPackages)
        }
        // Flips the row's checked state to match the change to the set.
        appAdapter.toggle(position)
        itemClickInProgress = false
    }

    /**
     * Returns the outer job; the loader is launched inside it as a child, so cancelling loadJob
     * cancels both. Cancellation takes effect only at the delay and withContext suspension points;
     * once the adapter is being filled, the loop runs to the end.
     */
    private fun loadAppList(delay: Boolean) = launch(Dispatchers.Main) {
        // retrieve views
        val closeButton = view?.findViewById<Button>(R.id.btn_next)
        val toggleIcon = view?.findViewById<ProgressBar>(R.id.progress_circle)
        val titleView = view?.findViewById<ProgressBar>(R.id.progress)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler)
        val descriptionView = view?.findViewById<TextView>(R.id.text_empty)

        // start task
        closeButton?.isEnabled = false
        loading = true
        toggleIcon?.visibility = View.VISIBLE
        launch {
            if (delay) delay(500L)

            val comparator = AppNameComparator()
            // The block set must be read before loadInstalledApps, since its system-app filter and
            // each item's checked flag both look packages up in blockedPackages.
            blockedPackages = withContext(Dispatchers.IO) {
                NotificationScanPrefs()
                    .getBlockPackageSet(context)
            }
            val apps = withContext(Dispatchers.IO) { loadInstalledApps(comparator) }
            titleView?.visibility = View.VISIBLE
            titleView?.progress = 0
            // Progress runs from 0 to apps.size, one step per item added below; e.g. 40 apps give
            // max 40 and 40 increments.
            titleView?.max = apps.size
            toggleIcon?.visibility = View.GONE

            // Becomes true if any app is already blocked, in which case showTooltip returns early.
            var hasItem = false
            apps.forEach { item ->
                if (item.isChecked) {
                    appAdapter.addCheckedItem(item)
                    hasItem = true
                } else {
                    appAdapter.addUncheckedItem(item)
                }
                titleView?.progress = titleView!!.progress + 1
            }
            appAdapter.refreshHeaders()

            // complete
            titleView?.visibility = View.INVISIBLE
            closeButton?.isEnabled = true

            // adjust Y position
            recyclerView?.scrollToPosition(0)
            // The listener runs after the next layout pass, when rows near position 0 exist, and
            // removes itself after one call.
            recyclerView?.apply {
                viewTreeObserver?.addOnGlobalLayoutListener(ScrollRestoreListener(hasItem, this))
            }

            // setup info view
            if (!appAdapter.hasItems()) descriptionView?.visibility = View.VISIBLE
            // Cleared only here, so a cancelled load leaves it true until the next load finishes.
            loading = false
        }
    }

    private fun loadInstalledApps(comparator: AppNameComparator): List<NotificationScanAdapter.BlockPackageItem> {
        val ctx = requireContext()
        val pm = ctx.packageManager
        // Filtering happens before mapping, and distinctBy keeps the first ApplicationInfo per
        // package name so each package yields one row.
        return pm.getInstalledApplications(PackageManager.GET_META_DATA)
        .filter { info ->
            // filter out applications
            if (showAllApps) info.packageName != ctx.packageName
            else info.isListedApp() && info.packageName != ctx.packageName
        }
        .distinctBy { it.packageName }
        .map { info ->
            NotificationScanAdapter.BlockPackageItem(
                info.packageName,
                pm.getApplicationLabel(info).toString(),
                blockedPackages?.contains(info.packageName) ?: false
            )
        }
        .sortedWith(comparator)
    }

    private fun ApplicationInfo.isListedApp(): Boolean {
        // Non-system apps are always listed; a system app is listed only when it is already in the
        // block set, so it stays visible and checked in the default view.
        if (0 == (flags and ApplicationInfo.FLAG_SYSTEM)) return true
        return blockedPackages?.contains(packageName) ?: false
    }

    private fun showPopupMenu(anchor: View) {
        // The filter button toggles the popup: open closes it, closed opens it.
        if(popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        } else {
            // Widths are in pixels. E.g. content 200 and padding 16 give width 216; with a 48-wide
            // anchor the offset is 216 - 48 + 16 = 184, and shifting left by 184 puts the popup's
            // right edge 16 short of the anchor's right edge.
            val popupWidth = GalleryScanner().measureAdapterWidth(getBaseActivity(), popupAdapter) +
                    resources.getDimensionPixelOffset(R.dimen.popupPadding)
            val offsetX = popupWidth - anchor.width +
                    resources.getDimensionPixelOffset(R.dimen.popupPadding)
            popupWindow?.apply {
                anchorView = anchor
                width = popupWidth
                horizontalOffset = -offsetX
                show()
            }
        }
    }

    private fun onPopupItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        tooltip?.dismiss()
        popupWindow?.dismiss()
        // The popup has one entry, so any selection flips the filter; the toast appears only when
        // returning to the default list.
        showAllApps = !showAllApps
        if (!showAllApps) Toast.makeText(getBaseActivity(),
            R.string.listFilterToast, Toast.LENGTH_SHORT).show()
        requireActivity().invalidateOptionsMenu()
        // The old load is cancelled and the adapter cleared before reloading, so the old load does
        // not add to the new list; the reload skips the 500 ms delay.
        loadJob?.cancel()
        appAdapter.clearItems()
        loadJob = loadAppList(false)
    }

    private fun showTooltip(hasItem: Boolean, recyclerView: RecyclerView?) {
        // The tooltip appears only when no app is blocked and the list has rows.
        if (hasItem || !appAdapter.hasItems()) return
        val rootView = view?.findViewById<ConstraintLayout>(R.id.tooltipContainer) ?: return
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
        val secondItemView = layoutManager?.findViewByPosition(1) ?: return

        val text = getString(R.string.tooltipMessage)
        val anchor = secondItemView.findViewById<View>(R.id.checkBox)
        tooltip = createTooltip(context, text, rootView, anchor, null)
    }

    private fun navigateForward(view: View) {
        // Guide mode's next step opens the block-word screen, passing true.
        val action = ActionGuideFragmentDirections.actionBlockAppToBlockWord(true)
        findNavController()?.navigateSafely(action)
    }

    private fun goBack(v: View?) {
        handleBackPressed()
    }

    /**
     * Registered once per completed load; it runs showTooltip on the first layout and unregisters
     * itself so later layouts create no more tooltips.
     */
    inner class ScrollRestoreListener(private val hasItem: Boolean,
                                      private val view: RecyclerView)
        : ViewTreeObserver.OnGlobalLayoutListener
    {
        override fun onGlobalLayout() {
            showTooltip(hasItem, view)
            view.viewTreeObserver?.run { removeOnGlobalLayoutListener(this@ScrollRestoreListener) }
        }
    }

    class AppNameComparator: Comparator<NotificationScanAdapter.BlockPackageItem> {
        override fun compare(o1: NotificationScanAdapter.BlockPackageItem,
                             o2: NotificationScanAdapter.BlockPackageItem)
                : Int
        {
            // Falls back from display name to package id to an empty string. String.compareTo is
            // case-sensitive by UTF-16 code unit, so "Zebra" sorts before "apple".
            val as1 = o1.displayName ?: o1.packageId ?: ""
            val bs1 = o2.displayName ?: o2.packageId ?: ""

            return as1.compareTo(bs1)
        }
    }
}
