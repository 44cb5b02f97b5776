/*
 * Shows a scrolling list of warning cards supplied by CardAdapter and handles taps on them.
 * Tapping a card body opens a detail screen or starts a scan. The first button either uninstalls
 * an app or deletes a file, or it opens the device admin settings for a package. A layout-change
 * listener and a scroll listener run only between onResume and onPause, and they keep
 * lastItemCount and atEnd up to date so the moreHint text can be shown or hidden. onCreateView
 * must run first because it builds the adapter and scopeJob, and onViewCreated then sets up the
 * recycler that onResume needs; coroutines launched here stop when onDestroyView cancels scopeJob.
 */
package com.telsarix.v3mobilesecurity.main.fragment

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.ActivityLauncher
import com.telsarix.v3mobilesecurity.main.CardDetailActivity
import com.telsarix.v3mobilesecurity.main.EventLogger
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.ScanEventHandler
import com.telsarix.v3mobilesecurity.main.adapter.CardAdapter
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.MainCardIconTransformation
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model2.CardModel
import records.RecordManager
import listener.ItemClickListener

/**
 * Fragment that displays warning cards on the main screen.
 */
@TrackedScreen(name = "01_04_00 HOME_ALERT")
class MainWarningFragment : Fragment(), CoroutineScope, ItemClickListener {

    // === View controls ===
    private lateinit var recycler: RecyclerView

    // === Adapter ===
    private lateinit var adapter: CardAdapter

    // === Layout Manager ===
    private lateinit var layoutManager: LinearLayoutManager

    // === State ===
    private var counting = false
    /**
     * Set when the last item is on screen or the hint is tapped. While it is true,
     * updateMoreHintVisibility does nothing. It is cleared again only when the item count grows.
     */
    private var atEnd = false
    /**
     * The item count seen at the last layout pass. countItems also returns it when called again
     * before a reload has finished.
     */
    private var lastItemCount = 0

    // === Coroutine ===
    private lateinit var scopeJob: Job

    /**
     * Every launch runs on the main thread as a child of scopeJob. Because scopeJob is lateinit,
     * launching before onCreateView throws.
     */
    override val coroutineContext: CoroutineContext
        get() = scopeJob + Dispatchers.Main

    /**
     * Layout change listener for tracking item count changes.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener {
            // Runs on every layout of the recycler and compares the adapter's count with
            // lastItemCount. For example, with lastItemCount 3 and a new count of 5, the hint text
            // is reset, atEnd becomes false, lastItemCount becomes 5 and then the hint's
            // visibility is worked out again. If the count is unchanged, only the visibility is
            // worked out again.
            _, _, _, _, _, _, _, _, _ ->
        val newCount = adapter.getItemCount()
        if (lastItemCount < newCount) {
            if (atEnd) {
                atEnd = false
                showEmptyText()
            } else {
                showEmptyText()
            }
        } else {
            if (lastItemCount > newCount) {
                showEmptyText()
            }
        }
        // Whichever branch ran above, any growth in the count leaves atEnd false here, so the hint
        // can appear again for the new items.
        if (lastItemCount < newCount) {
            atEnd = false
        }
        // This is stored before the visibility check because updateMoreHintVisibility compares
        // against lastItemCount.
        lastItemCount = newCount
        updateMoreHintVisibility()
    }

    /**
     * Scroll listener for tracking scroll end.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Called on every change between dragging, settling and idle, so the hint is updated while
        // the user scrolls.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            updateMoreHintVisibility()
        }
    }

    /**
     * Reloads the adapter and returns the number of warning items.
     */
    fun countItems(): Int {
        // Guards against a call made while loading is still in progress. It returns the cached
        // count without reloading.
        if (counting) {
            return lastItemCount
        }
        counting = true
        // Rebuilds the adapter's contents. requireContext throws if the fragment is detached, and
        // the adapter must already have been created in onCreateView.
        adapter.loadItems(requireContext())
        var count = adapter.getItemCount()
        // A list holding only one item of category 20 counts as empty and returns 0. Two items
        // return 2 even if one of them has category 20.
        if (count == 1) {
            val item = adapter.getItem(0)
            if (item != null && item.category == 20) {
                count = 0
            }
        }
        // If loadItems throws, this line is skipped, so counting stays true and later calls return
        // lastItemCount.
        counting = false
        return count
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new Job is made each time the view is created because onDestroyView cancels the
        // previous one, and a cancelled job cannot start children.
        scopeJob = Job()
        // Create adapter with icon transformation
        val transformation = MainCardIconTransformation(
            ContextCompat.getDrawable(requireContext(), R.drawable.cardDivider)
        )
        adapter = CardAdapter(transformation)
        // Setting the fragment as the listener makes card taps reach onItemClick.
        adapter.setListener(this)
        return inflater.inflate(R.layout.fragmentMainWarning, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending work such as hint text updates and the delayed close check.
        scopeJob.cancel()
    }

    /**
     * Handles click events on warning card items.
     */
    override fun onItemClick(v: View, data: Int) {
        // data is the adapter position. The item may be null, and both handlers below return early
        // in that case.
        val item = adapter.getItem(data)
        val id = v.id
        // Clicks on any other view id are ignored.
        when (id) {
            R.id.cardContent,
            R.id.cardContainer -> {
                openCardDetail(item)
            }
            R.id.cardFirstButton -> {
                handleItemAction(item, data)
            }
            R.id.permissionButton -> {
                (requireActivity() as MainActivity).openRequiredPermissionSetting()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the listeners here, and adding them again in onResume, stops layout passes from
        // changing state while the screen is paused. Keeping the two calls paired also avoids
        // registering a listener twice.
        recycler.removeOnLayoutChangeListener(layoutChangeListener)
        recycler.removeOnScrollListener(scrollListener)
    }

    override fun onResume() {
        super.onResume()
        recycler.addOnLayoutChangeListener(layoutChangeListener)
        recycler.addOnScrollListener(scrollListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = LinearLayoutManager(requireContext())
        recycler = view.findViewById(R.id.warningList)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        recycler.itemAnimator = object : DefaultItemAnimator() {
            override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
                if (holder != null) {
                    // Slides the removed row to the left by its own width while leaving its
                    // vertical position unchanged.
                    val slideAnimation = TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f
                    )
                    slideAnimation.setDuration(150L)
                    holder.itemView.startAnimation(slideAnimation)
                }
                // The default remove animation is still queued, so the removal finishes as usual.
                return super.animateRemove(holder)
            }
        }
        // Tapping the hint scrolls to the last item
        view.findViewById<TextView>(R.id.moreHint)
            .setOnClickListener { _ ->
                atEnd = true
                // atEnd was set first, so the layout and scroll listeners leave the hint hidden
                // while the smooth scroll runs.
                val moreText = view.findViewById<TextView>(R.id.moreHint)
                moreText.visibility = View.GONE
                recycler.smoothScrollToPosition(adapter.getItemCount() - 1)
            }
    }

    /**
     * Opens the appropriate detail screen for a card item.
     */
    private fun openCardDetail(item: CardModel?) {
        if (item == null) return
        // Type 1000 cards start a scan instead of opening details. A negative kind is first saved
        // as the first update failure code.
        if (item.type == 1000) {
            val code = item.kind
            if (code < 0) {
                AntiVirusModuleManager.setFirstUpdateFailedCode(requireContext(), code)
            }
            val activity = requireActivity() as MainActivity
            // Falls back to a new ScanEventHandler if the activity has none.
            val listener = activity.getScanEventHandler() ?: ScanEventHandler()
            ActivityLauncher.startWeakScan(requireActivity(), listener)
        } else {
            val intent = Intent(requireActivity(), CardDetailActivity::class.java)
            // The detail screen receives the card id under "item_id", and setPackage keeps the
            // intent inside this app.
            intent.putExtra("item_id", item.id)
            intent.setPackage(requireContext().packageName)
            startActivity(intent)
        }
    }

    /**
     * Handles accept/action button click on a warning card.
     */
    private fun handleItemAction(item: CardModel?, position: Int) {
        if (item == null) return
        val logger = EventLogger()
        val manager = RecordManager()
        when (item.type) {
            100 -> {
                // Uninstall the app, or delete the file if there is no package
                val pkgName = item.lastTime
                // For this type, lastTime holds the package name. The literal string "null" is
                // treated as no package, which sends the card to the file deletion branch.
                if (!pkgName.isNullOrEmpty() && pkgName != "null") {
                    val intent = Intent("android.intent.action.DELETE")
                    intent.setData(Uri.fromParts("package", pkgName, null))
                    // Starts the system uninstall screen. Any exception, for example when no
                    // activity can handle the intent, is ignored, and the list is not changed
                    // here.
                    try {
                        startActivity(intent)
                    } catch (_: Exception) {
                    }
                } else {
                    val filePath = item.path
                    if (filePath != null) {
                        val file = File(filePath)
                        // Counts as success if delete returns true or the file is already gone.
                        // The record is removed, state 11 is logged, the row is removed and then
                        // the close check runs.
                        if (file.delete() || !file.exists()) {
                            manager.deleteRecord(item)
                            logger.updateFileState(11, item.path)
                            Toast.makeText(
                                requireActivity(),
                                R.string.fileDeleted,
                                Toast.LENGTH_SHORT
                            ).show()
                            adapter.removeItem(position)
                            closeIfEmptyDelayed()
                        } else {
                            // If the delete fails, the card stays in the list as type 102 with
                            // state 103. It is redrawn, saved, logged with state 14 and followed
                            // by an info dialog.
                            item.type = 102
                            item.state = 103
                            adapter.refreshItem(position)
                            manager.updateRecord(item)
                            logger.updateFileState(14, item.path)
                            val dialogHelper = DialogHelper()
                            dialogHelper.showInfoDialog(
                                requireActivity(),
                                getString(R.string.deleteFailedTitle),
                                getString(R.string.deleteFailedMessage),
                                getString(R.string.confirm),
                                null
                            )
                        }
                    }
                }
            }
            101 -> {
                // Device admin app
                val pkgName = item.lastTime
                // The package is stored under "devadminapk" and settings are opened only if it
                // holds an active admin component. Otherwise the key is set to null and nothing
                // opens.
                val adminComponent = findDeviceAdmin(pkgName)
                if (adminComponent != null) {
                    PreferenceStore.putString(requireContext(), "devadminapk", pkgName)
                    openDeviceAdminSettings(pkgName, adminComponent)
                } else {
                    PreferenceStore.putString(requireContext(), "devadminapk", null)
                }
            }
        }
    }

    /**
     * Finds a device admin component for the given package name.
     */
    private fun findDeviceAdmin(packageName: String?): ComponentName? {
        if (packageName == null) return null
        val dpm = requireContext().getSystemService(
            android.content.Context.DEVICE_POLICY_SERVICE
        ) as DevicePolicyManager
        // activeAdmins can be null when no admin is active. The loop returns the first component
        // whose package matches.
        val admins = dpm.activeAdmins ?: return null
        if (admins.isEmpty()) return null
        for (component in admins) {
            if (component.packageName == packageName) {
                return component
            }
        }
        return null
    }

    /**
     * Checks whether a given Settings activity is available on this device.
     */
    private fun isSettingsActivityAvailable(className: String): Boolean {
        val intent = Intent()
        // Targets an explicit class in the settings package. A non-empty result from
        // queryIntentActivities with MATCH_DEFAULT_ONLY means the screen can be started.
        intent.setClassName("com.android.settings", className)
        val list: List<ResolveInfo> = requireContext().packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.isNotEmpty()
    }

    /**
     * Opens the device admin settings page, with a manufacturer-specific fallback.
     */
    private fun openDeviceAdminSettings(packageName: String?, component: ComponentName) {
        // Chooses the class by comparing brand or manufacturer without regard to case.
        val className =
            if (!Build.BRAND.equals("Xiaomi", ignoreCase = true) &&
                !Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
            ) {
                "com.android.settings.DeviceAdminAdd"
            } else {
                "com.android.settings.MiuiDeviceAdminAdd"
            }
        val intent = Intent()
        // NO_HISTORY keeps the settings screen off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        // Fallback order: the chosen admin-add screen with the component as an extra, then either
        // of two admin list screens, then the general security settings action.
        if (isSettingsActivityAvailable(className)) {
            // Found the device admin add screen
            intent.setComponent(ComponentName("com.android.settings", className))
            // This key is the value of DevicePolicyManager.EXTRA_DEVICE_ADMIN, and it names the
            // admin that the screen shows.
            intent.putExtra("android.app.extra.DEVICE_ADMIN", component)
        } else {
            // Fall back to device admin list
            if (isSettingsActivityAvailable("com.android.settings.DeviceAdminSettings")) {
                intent.setComponent(
                    ComponentName(
                        "com.android.settings",
                        "com.android.settings.DeviceAdminSettings"
                    )
                )
            } else if (isSettingsActivityAvailable("com.android.settings.DeviceAdminSettingsActivity")) {
                intent.setComponent(
                    ComponentName(
                        "com.android.settings",
                        "com.android.settings.DeviceAdminSettingsActivity"
                    )
                )
            } else {
                intent.setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS)
            }
        }
        // Any exception from starting the activity is ignored, so the tap may do nothing.
        try {
            startActivity(intent)
        } catch (_: Exception) {
        }
    }

    /**
     * Updates the "load more" text visibility based on scroll position.
     */
    private fun updateMoreHintVisibility() {
        // Once atEnd is true, nothing is recomputed until the layout listener sees the count grow.
        if (atEnd) return
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        // -1 means no item is laid out yet.
        if (lastVisiblePosition < 0) return

        // With lastItemCount 5 and last visible position 2, 3 is less than 5, so the hint shows.
        // At position 4, 5 is not less than 5, so the hint hides and atEnd is set.
        if (lastVisiblePosition + 1 < lastItemCount) {
            // More items below - show "more..." hint
            getView()?.findViewById<TextView>(R.id.moreHint)
                ?.setVisibility(View.VISIBLE)
        } else {
            // At end - hide hint
            getView()?.findViewById<TextView>(R.id.moreHint)
                ?.setVisibility(View.GONE)
            atEnd = true
        }
    }

    /**
     * Resets the text of the "more" hint on the main thread.
     */
    private fun showEmptyText() {
        // Posted to the main thread through the fragment's scope rather than run inline. It is
        // dropped if scopeJob has been cancelled, and it does nothing if the view is gone.
        launch(Dispatchers.Main) {
            val view = getView()
            if (view != null) {
                val textView = view.findViewById<TextView>(R.id.moreHint)
                // Only the text is reset. Visibility is left to updateMoreHintVisibility.
                textView?.setText(requireContext().getString(R.string.moreWarnings))
            }
        }
    }

    /**
     * Checks whether the adapter is empty and, if so, notifies the activity after a short delay.
     */
    private fun closeIfEmptyDelayed() {
        // Uses the same empty rule as countItems but checks the current contents without
        // reloading.
        var count = adapter.getItemCount()
        if (count == 1) {
            val item = adapter.getItem(0)
            if (item != null && item.category == 20) {
                count = 0
            }
        }
        if (count <= 0) {
            // This runs in the fragment's scope, so cancelling scopeJob stops it. The 300 ms wait
            // is longer than the 150 ms removal slide.
            launch {
                delay(300L)
                // The cast assumes the host is MainActivity, which is then asked to check the
                // session once the list has emptied.
                val activity = requireActivity() as MainActivity
                activity.checkResumeSession()
            }
        }
    }
}
