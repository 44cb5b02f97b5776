/*
 * Runs the message-scan main screen, which has an enable item with a switch and an options item
 * that is visible only while scanning is enabled. In onViewCreated it reads a show-type extra from
 * the host activity's intent. A value of 2 jumps straight to the options screen. Otherwise, if
 * scanning is already on, it either requests contact permission or opens the privacy dialog,
 * depending on the stored privacy agreement. onStart syncs the switch and the options item with
 * the stored setting. The coroutines run on a job that is created in onCreateView and cancelled in
 * onDestroyView, so background work is tied to the view's lifetime.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.BlockWordSettingsOpener
import com.telsarix.v3mobilesecurity.notificationscan.NotificationMsgScanActivity
import com.telsarix.v3mobilesecurity.permission.PermissionHelper
import com.telsarix.v3mobilesecurity.permission.data.PermissionType
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import com.telsarix.v3mobilesecurity.view.common.ListItemView
import com.google.android.material.switchmaterial.SwitchMaterial
import analytics.EventLogBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MsgScanMainFragment : Fragment(), CoroutineScope, View.OnClickListener {
    /**
     * Merges the view-scoped job with the main dispatcher, so a plain launch runs on the main
     * thread; it can only be used after onCreateView has assigned job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    private lateinit var job: Job
    /**
     * Assigned in onViewCreated, which runs before onStart calls setItemVisible; it is the anchor
     * that setItemVisible(false) passes to the activity's tooltip.
     */
    private lateinit var enableSwitch : SwitchMaterial

    private var permissionHelper: PermissionHelper? = null
    /**
     * Holds 0 when the intent or the extra is missing; only 2 has its own branch.
     */
    private var showType = 0

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.item_id_msgscan_switch -> {
                // The branch is picked by canEnable, not by the switch's checked state.
                if (BlockWordSettingsOpener().canEnable(context)) {
                    // Runs on IO as a child of job, so destroying the view cancels an unfinished
                    // sync.
                    launch(Dispatchers.IO) { UrlScanUtil().syncDeviceHash(requireContext()) }
                    setItemVisible(true)
                    // 개인정보 수집 방침에 동의하지 않았다면 개인정보 수집 방침 안내 다이얼로그 표시
                    if (!BlockWordSettingsOpener().isPrivacyAgreed(context)) {
                        (requireActivity() as NotificationMsgScanActivity).setTooltipShown(false)
                        findNavController().navigate(ScanNavDirections.Actions.actionToPrivacyDialog())
                    }
                    EventLogBuilder().notificationScan().msgScan().enabled().build().send(context)
                } else {
                    // The disable path sets the app-wide unlockTime to -1 and invalidates the
                    // activity's options menu so the menu is rebuilt.
                    V3MobileSecurityApp.getInstance().unlockTime = -1L
                    (activity as NotificationMsgScanActivity?)?.invalidateOptionsMenu()
                    setItemVisible(false)
                    EventLogBuilder().notificationScan().msgScan().disabled().build().send(context)
                }
            }
            R.id.item_id_options -> {
                // Passes 0, while the show-type 2 redirect in onViewCreated passes 1.
                findNavController().navigate(ScanNavDirections.Actions.actionToOptions(0))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A SupervisorJob keeps one failed child from cancelling the others; a new one is made for
        // each view.
        job = SupervisorJob()
        return inflater.inflate(R.layout.fragment_notification_scan_fragment_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as NotificationMsgScanActivity).refreshActionBar()

        // Checked on every resume, so coming back from the options screen updates the badge.
        view?.findViewById<ListItemView>(R.id.item_id_options)?.setNewImage(BlockWordSettingsOpener().getNewBadgeImage(context))
    }

    override fun onStart() {
        super.onStart()
        // Reapplied on every start, so a change made on another screen shows here.
        refreshSwitchState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as NotificationMsgScanActivity).refreshActionBar()

        view.findViewById<ListItemView>(R.id.item_id_msgscan_switch).setItemClickListener(this)
        view.findViewById<ListItemView>(R.id.item_id_options).setItemClickListener(this)
        enableSwitch = view.findViewById<ListItemView>(R.id.item_id_msgscan_switch).switchWidget
        permissionHelper = PermissionHelper(requireActivity())

        showType = requireActivity().intent?.extras?.getInt("extra_key_show_type")
            ?: 0

        if (showType == 2) {
            // Removing the extra makes the redirect one-shot; the next time this view is created,
            // showType reads 0.
            requireActivity().intent?.removeExtra("extra_key_show_type")

            findNavController().navigate(ScanNavDirections.Actions.actionToOptions(1))
        } else {
            if (BlockWordSettingsOpener().isMsgScanEnabled(context)) {
                if (BlockWordSettingsOpener().isPrivacyAgreed(context)) {
                    // CheckReadContact
                    permissionHelper?.request(PermissionType.NOTIFICATION_MSG_SCAN_CONTACT)
                } else {
                    // Tooltip pending → PolicyAgree popup 표시
                    val activity = requireActivity() as NotificationMsgScanActivity
                    // The privacy dialog opens here only if the activity has a pending tooltip;
                    // otherwise nothing is shown.
                    if (activity.hasPendingTooltip()) {
                        activity.setTooltipShown(false)

                        val currentDest = findNavController().currentDestination
                        // Navigates only while this fragment is the current destination; the
                        // Navigation component throws IllegalArgumentException for an action that
                        // the current destination does not have.
                        if (currentDest?.id == R.id.msgScanMainFragment) {
                            findNavController().navigate(ScanNavDirections.Actions.actionToPrivacyDialog())
                        }
                    }
                }
            }
        }

        // Puts the message-scan ad into the ad_fragment_layout container.
        SodaAdModuleImpl(AdUtils.SodaAdSpotType.MESSAGE_SCAN, null).initAdView(
            context, view.findViewById<FrameLayout>(R.id.ad_fragment_layout), true
        )
    }

    private fun refreshSwitchState() {
        val enable = BlockWordSettingsOpener().isMsgScanEnabled(context)
        view?.findViewById<ListItemView>(R.id.item_id_msgscan_switch)?.setChecked(enable)
        // Options visibility follows the stored flag, so a disabled state also shows the tooltip.
        setItemVisible(enable)
    }

    private fun setItemVisible(show: Boolean) {
        if (show) {
            view?.findViewById<ListItemView>(R.id.item_id_options)?.visibility = View.VISIBLE
        } else {
            // Hiding the options also asks the activity to show the tooltip on the switch; showing
            // them triggers no tooltip.
            view?.findViewById<ListItemView>(R.id.item_id_options)?.visibility = View.GONE
            val activity = requireActivity() as NotificationMsgScanActivity
            activity.showMsgScanTooltip(enableSwitch)
        }
    }
}
