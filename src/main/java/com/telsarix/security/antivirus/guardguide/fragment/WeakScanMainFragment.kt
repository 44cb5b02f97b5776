/*
 * Runs a device weak-point check and shows the result as a status header above a list of findings,
 * from which the user can fix or exclude each one. Each onStart launches startStatusUpdate on the
 * main-thread scope backed by job. The scan runs on Dispatchers.Default, and its bitmask is
 * compared with lastFlags to toast checks that have been resolved. GuardGuideAdapter.reload then
 * returns a mode that picks the header layout. List button clicks go through onItemClick into
 * handleItemAction or launchScanAction, which shrink the list and either retitle the header or
 * fall back to refreshStatus; action 4 instead waits for UpdateManager to call onCompleteModule.
 */
package com.telsarix.security.antivirus.guardguide.fragment

import com.telsarix.security.antivirus.R
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.enginesdk.up.LicenseInfo
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.UpdateProgressListener
import com.telsarix.security.antivirus.UpdateType
import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import com.telsarix.security.antivirus.guardguide.activity.WeakScanActivity
import com.telsarix.security.antivirus.guardguide.adapter.GuardGuideAdapter
import com.telsarix.security.antivirus.smartupdate.UpdateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own coroutine scope, list click listener and update listener, so all three paths
 * share job, lastFlags and the adapter.
 */
class WeakScanMainFragment : Fragment(), CoroutineScope, AdapterView.OnItemClickListener, UpdateProgressListener {
    private lateinit var statusImage: ImageView
    private lateinit var statusTitle: TextView
    private lateinit var statusDesc: TextView
    private lateinit var recycler: RecyclerView
    /**
     * Created once per fragment instance, so it outlives each view; onViewCreated attaches it to
     * the new RecyclerView and getRecyclerAdapter reads it back from there.
     */
    private val adapter = GuardGuideAdapter()

    /**
     * Replaced in every onCreateView and cancelled in onDestroyView, so coroutines launched here
     * stop along with the view.
     */
    private lateinit var job: Job

    /**
     * Bitmask from the previous scan; because onCreateView resets it to 0, the first scan of a new
     * view never reports anything as resolved.
     */
    private var lastFlags: Int = 0

    private lateinit var backCallback: OnBackPressedCallback

    /**
     * Main dispatcher lets launched blocks touch views directly; the SupervisorJob keeps one
     * failed child from cancelling its siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // In adapter mode 0, the mode that shows the found-count header, back asks through the
        // activity's finish dialog; in any other mode, or with no adapter, it closes the activity.
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (getRecyclerAdapter()?.mode == 0) {
                    getScanActivity()?.showFinishDialog()
                } else {
                    getScanActivity()?.finish()
                }
            }
        }
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Registered with this fragment as lifecycle owner; onDetach also removes it explicitly.
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusImage = view.findViewById(R.id.status_image)
        statusTitle = view.findViewById(R.id.status_title)
        statusDesc = view.findViewById(R.id.status_desc)
        recycler = view.findViewById(R.id.recycler)
        recycler.adapter = adapter

        // Hands the ad and security-challenge containers to the module's scan callback; with no
        // callback set, both calls are skipped.
        AntiVirusModuleManager.getScanCallback()?.initAdView(context, view.findViewById<FrameLayout>(R.id.ad_container), false)
        AntiVirusModuleManager.getScanCallback()?.initSecurityChallengeView(activity, view.findViewById<FrameLayout>(R.id.security_challenge_container), null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fresh job is needed for each view because onDestroyView cancels the old one, and a
        // cancelled job cannot start new launches.
        job = SupervisorJob()
        adapter.setOnItemClickListener(this)
        lastFlags = 0
        return inflater.inflate(R.layout.fragment_weak_scan_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any update listener that action 4 registered, cancels pending coroutines and
        // clears the module-wide scan callback.
        UpdateManager.getInstance(requireContext()).removeListener(UpdateType.UDPATETYPE_WEAK_POINT)
        job.cancel()
        AntiVirusModuleManager.setScanCallback(null)
    }

    override fun onDetach() {
        backCallback.remove()
        super.onDetach()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (view?.id) {
            R.id.main_button -> getScanActivity()?.showMainDestination()
            // The item's weakType doubles as the action code for handleItemAction; for example, an
            // item of type 16 opens screen lock settings.
            R.id.av_guard_guide_item_action_btn_right -> getRecyclerAdapter()?.items?.get(position)?.weakType?.let { handleItemAction(position, it) }
            R.id.av_guard_guide_item_action_btn_left -> {
                // Exclude button: type 256 needs the user to confirm in the activity's prompt
                // dialog before launchScanAction runs, while every other type, including a null
                // lookup, goes straight through.
                launch {
                    val toGuide = getRecyclerAdapter()?.items?.get(position)?.weakType
                    if (toGuide != null && toGuide == 256) {
                        getScanActivity()?.showPromptDialog(DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            launchScanAction(position, toGuide)
                        })
                    } else {
                        launchScanAction(position, toGuide)
                    }
                }
            }
        }
    }

    /**
     * Start and progress notifications are ignored; only onCompleteModule reacts to an update.
     */
    override fun onStart(type: UpdateType, flag: Int) {

    }

    override fun onProgress(type: UpdateType, progress: Int) {

    }

    override fun onStart() {
        super.onStart()
        // Rescans every time the fragment starts, so returning from a settings screen opened by
        // handleItemAction refreshes the list and can report newly resolved checks.
        startStatusUpdate()
    }

    private fun startStatusUpdate(): Job = launch {
        getScanActivity()?.showProgressView()
        val flags = withContext(Dispatchers.Default) {
            WeakPointScanner().scanDeviceWeakPoint(requireContext())
        }
        val weakCount = WeakPointScanner.countBits(flags)
        getScanActivity()?.notifyDeviceCheckResult(flags, weakCount)
        // Example: with lastFlags 22 (bits 2, 4, 16) and flags 6, the expression (22 xor 6) and 22
        // gives 16; if bit 16 is also enabled, showFlagsMessage(16) toasts its resolved message.
        val newScanFlags = WeakPointScanner().getEnabledFlags(requireContext())
        // Enabled checks that were flagged on the last scan and are no longer flagged
        showFlagsMessage(newScanFlags and ((lastFlags xor flags) and lastFlags))
        // Stored after the comparison so that the next onStart compares against this scan.
        lastFlags = flags
        // The returned mode selects the header: 0 shows the found count, 1 shows the
        // no-weak-points layout with the ad, and 2 shows the idle layout; any other value leaves
        // the header unchanged.
        val mode = adapter.reload(requireContext(), flags)
        // The ad is hidden first, and only mode 1 shows it again.
        AntiVirusModuleManager.getScanCallback()?.setAdVisibleState(View.GONE)
        when (mode) {
            1 -> {
                AntiVirusModuleManager.getScanCallback()?.setAdVisibleState(View.VISIBLE)
                AntiVirusModuleManager.getScanCallback()?.showAdView(context)
                // The security challenge is shown only while isScanning is false, and this block
                // then sets it to true, so later reloads in the same activity skip it.
                if (activity is WeakScanActivity && (activity as WeakScanActivity).isScanning == false) {
                    (activity as WeakScanActivity).isScanning = true
                    AntiVirusModuleManager.getScanCallback()?.showSecurityChallengeView(null)
                }
                statusImage.setImageResource(R.drawable.ic_no_weak_points)
                statusTitle.text = getString(R.string.no_weak_points_title)
                statusTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.no_weak_points_title))
                statusTitle.visibility = View.VISIBLE
                statusDesc.text = getString(R.string.no_weak_points_desc)

                adapter.createItemDecoration(requireContext())?.let {
                    recycler.addItemDecoration(it)
                }
                val lp = recycler.layoutParams
                recycler.setPadding(0, recycler.resources.getDimensionPixelOffset(R.dimen.weak_scan_list_top_padding), 0, 0)
                recycler.layoutParams = lp
                recycler.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.weak_scan_list_background))
            }
            0 -> {
                statusImage.setImageResource(R.drawable.ic_weak_points_found)
                statusTitle.text = getString(R.string.weak_points_count_title, weakCount)
                statusTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.weak_points_found_title))
                statusTitle.visibility = View.VISIBLE
                statusDesc.text = getString(R.string.weak_points_found_desc)
            }
            2 -> {
                statusImage.setImageResource(R.drawable.ic_weak_scan_idle)
                statusTitle.visibility = View.GONE
                statusDesc.text = getString(R.string.weak_scan_idle_desc)
            }
        }
        getScanActivity()?.hideProgressView()
    }

    private fun handleItemAction(position: Int, action: Int) {
        when(action) {
            // Action 1 is handled in place: the item is removed, and a positive count from
            // removeItemAt retitles the header; at zero, refreshStatus reloads the list after 300
            // ms.
            1 -> {
                launch {
                    val removedCount = getRecyclerAdapter()?.removeItemAt(position) ?: 0
                    showResToast(R.string.weak_point_1_fixed)
                    if (removedCount > 0) {
                        statusTitle.text = getString(R.string.weak_points_count_title, removedCount)
                    } else {
                        delay(300)
                        refreshStatus()
                    }

                    // Sums the weakType of each remaining item and reports the sum with the item
                    // count; for items of types 2 and 16 the call is notifyDeviceCheckResult(18,
                    // 2).
                    var weakScanResultCode = 0
                    val weakScanResult = getRecyclerAdapter()?.items
                    weakScanResult?.let { list ->
                        list.forEach {
                            weakScanResultCode += it.weakType
                        }
                        getScanActivity()?.notifyDeviceCheckResult(weakScanResultCode, weakScanResult.size)
                    }
                }
            }
            // These codes open the matching system settings page; the rescan in onStart picks up
            // any change when the user returns.
            2 -> {
                WeakPointScanner().openNotificationSettings(requireActivity())
            }
            // Starts a module update with this fragment as listener; the list only changes once
            // onCompleteModule reports success.
            4 -> UpdateManager.getInstance(requireContext()).addListener(UpdateType.UDPATETYPE_WEAK_POINT, this)
            16 -> {
                WeakPointScanner().openScreenLockSettings(requireActivity())
            }
            32 -> {
                WeakPointScanner().openDisplaySettings(requireActivity())
            }
            64 -> {
                WeakPointScanner().openDateSettings(requireActivity())
            }
            128 -> {
                WeakPointScanner().openSecuritySettings(requireActivity())
            }
            512 -> {
                WeakPointScanner().openDeveloperSettings(requireActivity())
            }
            1024 -> {
                WeakPointScanner().openSystemUpdateSettings(requireActivity())
            }
        }
        // Runs for every action code, including codes that the when above ignores.
        AntiVirusModuleManager.createScanNotifier()?.setDeviceCheckMode(requireActivity(), action)
    }

    override fun onCompleteModule(type: UpdateType, resultCode: Int, licenseInfo: LicenseInfo?) {
        // Unregisters on every result; only result codes 0 and 2 remove the type-4 item, and any
        // other code leaves the list as it is.
        UpdateManager.getInstance(requireContext()).removeListener(UpdateType.UDPATETYPE_WEAK_POINT)
        if ((resultCode == 0) || (resultCode == 2)) {
            launch {
                val removedCount = getRecyclerAdapter()?.removeItemByType(4) ?: 0
                if (removedCount > 0) {
                    statusTitle.text = getString(R.string.weak_points_count_title, removedCount)
                } else {
                    delay(300)
                    refreshStatus()
                }
                var weakScanResultCode = 0
                val weakScanResult = getRecyclerAdapter()?.items
                weakScanResult?.let { list ->
                    list.forEach {
                        weakScanResultCode += it.weakType
                    }
                    getScanActivity()?.notifyDeviceCheckResult(weakScanResultCode, weakScanResult.size)
                }
            }
        }
    }

    /**
     * Reloads with an empty flag mask and updates the header only for modes 1 and 2; mode 0 or a
     * null adapter leaves the header as it is.
     */
    private fun refreshStatus() {
        launch {
            AntiVirusModuleManager.getScanCallback()?.setAdVisibleState(View.GONE)
            val mode = getRecyclerAdapter()?.reload(requireContext(), 0)
            when (mode) {
                1 -> {
                    AntiVirusModuleManager.getScanCallback()?.setAdVisibleState(View.VISIBLE)
                    AntiVirusModuleManager.getScanCallback()?.showAdView(context)
                    if (activity is WeakScanActivity && (activity as WeakScanActivity).isScanning == false) {
                        (activity as WeakScanActivity).isScanning = true
                        AntiVirusModuleManager.getScanCallback()?.showSecurityChallengeView(null)
                    }
                    statusImage.setImageResource(R.drawable.ic_no_weak_points)
                    statusTitle.text = getString(R.string.no_weak_points_title)
                    statusTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.no_weak_points_title))
                    statusTitle.visibility = View.VISIBLE
                    statusDesc.text = getString(R.string.no_weak_points_desc)

                    adapter.createItemDecoration(requireContext())?.let {
                        recycler.addItemDecoration(it)
                    }
                    val lp = recycler.layoutParams
                    recycler.setPadding(0, recycler.resources.getDimensionPixelOffset(R.dimen.weak_scan_list_top_padding), 0, 0)
                    recycler.layoutParams = lp
                    recycler.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.weak_scan_list_background))
                }
                2 -> {
                    statusImage.setImageResource(R.drawable.ic_weak_scan_idle)
                    statusTitle.visibility = View.GONE
                    statusDesc.text = getString(R.string.weak_scan_idle_desc)
                }
            }

        }
    }

    private fun getScanActivity(): WeakScanActivity? {
        return activity as WeakScanActivity?
    }

    /**
     * Reads the adapter back from recycler, so it must not run before onViewCreated has set that
     * lateinit field.
     */
    private fun getRecyclerAdapter(): GuardGuideAdapter? {
        return recycler.adapter as GuardGuideAdapter?
    }

    private fun showResToast(@StringRes resId: Int) {
        showToast(getString(resId))
    }

    private fun showToast(msg: String) {
        // Shows no toast when the fragment is not attached to an activity.
        activity?.let {
            Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Single-bit values map either to a resolved message or to null, meaning no toast; any other
     * positive value shows the number of set bits, so 48 (16 and 32) gives a count of 2.
     */
    private fun showFlagsMessage(flags: Int) {
        if (flags <= 0) {
            return
        }
        val resId = when (flags) {
            1 -> null
            2 -> R.string.weak_point_2_resolved
            4, 8 -> null
            16 -> R.string.weak_point_16_resolved
            32 -> R.string.weak_point_32_resolved
            64 -> R.string.weak_point_64_resolved
            128 -> R.string.weak_point_128_resolved
            256 -> null
            512 -> R.string.weak_point_512_resolved
            1024 -> null
            else -> {
                // 2 개 이상인 경우 복수개수 문구 표시
                val count = Integer.bitCount(flags)
                showToast(getString(R.string.weak_points_resolved_count, count))
                return
            }
        }
        resId?.let { showResToast(it) }
    }

    /**
     * Excludes a check by saving its flag state as false, toasting its name and removing its item;
     * types 1 and 2 also remove the item of the other type, and that second count replaces the
     * first. A null action skips straight to reporting the remaining items.
     */
    private fun launchScanAction(position: Int, action: Int?) {
        launch {
            var removedCount = 0
            action?.let {
                WeakPointScanner().saveFlagState(requireContext(), it, false)
                showFlagMessage(it)
                removedCount = getRecyclerAdapter()?.removeItemAt(position) ?: 0
                if (it == 1) {
                    removedCount = getRecyclerAdapter()?.removeItemByType(2) ?: 0
                } else if (it == 2) {
                    removedCount = getRecyclerAdapter()?.removeItemByType(1) ?: 0
                }

                if (removedCount > 0) {
                    statusTitle.text = getString(R.string.weak_points_count_title, removedCount)
                } else {
                    delay(300)
                    refreshStatus()
                }
            }

            var weakScanResultCode = 0
            val weakScanResult = getRecyclerAdapter()?.items
            weakScanResult?.let { list ->
                list.forEach {
                    weakScanResultCode += it.weakType
                }
                getScanActivity()?.notifyDeviceCheckResult(weakScanResultCode, weakScanResult.size)
            }
        }
    }

    /**
     * Names the excluded check through weak_point_excluded_format; values with no mapping,
     * including multi-bit masks, show nothing.
     */
    private fun showFlagMessage(flags: Int) {
        if (flags <= 0) {
            return
        }
        val resId = when (flags) {
            1 -> R.string.weak_point_1_name
            2 -> R.string.weak_point_1_name
            4 -> R.string.weak_point_4_name
            8 -> R.string.weak_point_8_name
            16 -> R.string.weak_point_16_name
            32 -> R.string.weak_point_32_name
            64 -> R.string.weak_point_64_name
            128 -> R.string.weak_point_128_name
            256 -> R.string.weak_point_256_name
            512 -> R.string.weak_point_512_name
            1024 -> R.string.weak_point_1024_name
            else -> {
                return
            }
        }
        showToast(getString(R.string.weak_point_excluded_format, getString(resId)))
    }
}
