/*
 * Provides the screen that switches message scanning on or off and opens its scan history.
 * onViewCreated wires both list items to onClick, captures the item's switch, creates a
 * PermissionHelper and reads "extra_key_show_type" from the host activity's intent. That value
 * decides whether to jump straight to the log, open the terms screen or ask for a permission, and
 * an ad is loaded into ad_container. onStart redraws the toggle and history row from
 * NotificationScanPrefs, and onResume refreshes the history row's new-item image. The activity's
 * agreed flag is shared with the activity and decides when the terms screen opens.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.findNavController
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.NotificationMsgScanActivity
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import com.telsarix.v3mobilesecurity.view.common.ListItemView
import com.google.android.material.switchmaterial.SwitchMaterial
import app.permission.PermissionType2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permission.PermissionHelper

@TrackedScreen(name = "27_01_00 PHSNG")
class NotificationMsgScanMainFragment : NotificationMsgScanFragment(), View.OnClickListener {
    /**
     * Assigned in onViewCreated. updateVisibility(false) anchors a tooltip to it, so that path
     * must not run before onViewCreated.
     */
    private lateinit var enableSwitch: SwitchMaterial
    private var scanHelper: PermissionHelper? = null
    /**
     * A missing extra leaves this at 0, because Bundle.getInt returns 0 for absent keys. Only the
     * value 2 changes the startup route.
     */
    private var showType: Int = 0

    /**
     * Called from onStart, so the saved preference, not the last UI state, sets the toggle each
     * time the screen becomes visible. The view!! call requires the view to already exist.
     */
    private fun refreshScanState() {
        val isActive = NotificationScanPrefs().isMsgScanActive(context)
        (view!!.findViewById<View>(R.id.item_msg_scan_enable) as ListItemView?)?.setChecked(isActive)
        updateVisibility(isActive)
    }

    /**
     * An inactive scan hides the history row and also shows the tooltip on the switch. An active
     * scan only shows the row.
     */
    private fun updateVisibility(isActive: Boolean) {
        if (isActive) {
            (view!!.findViewById<View>(R.id.item_msg_scan_history) as ListItemView?)?.visibility = View.VISIBLE
        } else {
            (view!!.findViewById<View>(R.id.item_msg_scan_history) as ListItemView?)?.visibility = View.GONE
            getBaseActivity().showMsgScanTooltip(this.enableSwitch)
        }
    }

    /**
     * Clicks on any other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.item_msg_scan_enable -> {
                // Branches on the stored enabled flag. The true path handles the turned-on case
                // and returns early, and the code after it handles the turned-off case.
                if (NotificationScanPrefs().isMsgScanEnabled(context)) {
                    // The device hash sync runs on Dispatchers.IO so it stays off the click
                    // handler's thread.
                    launch(Dispatchers.IO) { UrlScanUtil().syncDeviceHash(context) }
                    updateVisibility(true)
                    // Without a recorded privacy agreement, the activity's agreed flag is cleared
                    // and the terms screen opens before scanning is used.
                    if (!NotificationScanPrefs().isMsgScanPrivacyAgreed(context)) {
                        getBaseActivity().agreed = false
                        findNavController().navigate(MsgScanMainNavDirections.toMsgTerms())
                    }
                    AnalyticsLabels().nullLabel.qrScanner.alarmUrlOn.v365Page.send(context)
                    return
                }
                // In the off path, the session id is reset to -1 and the options menu is
                // invalidated so the activity rebuilds it for the new state.
                V3MobileSecurityApp.getApp().setSessionId(-1)
                val notificationMsgScanActivity = activity as NotificationMsgScanActivity?
                notificationMsgScanActivity?.invalidateOptionsMenu()
                updateVisibility(false)
                AnalyticsLabels().nullLabel.qrScanner.alarmUrlOff.v365Page.send(context)
            }
            // The history row opens the log with argument 0. The startup redirect in onViewCreated
            // uses 1.
            R.id.item_msg_scan_history -> findNavController().navigate(MsgScanMainNavDirections.toMsgScanLog(0))
            else -> return
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_notification_msg_scan_main, viewGroup, false)
    }

    override fun onResume() {
        super.onResume()
        // ensureAccess runs on every resume as well as in onViewCreated. The history row's image
        // then follows the stored has-new flag.
        getBaseActivity().ensureAccess()
        (view!!.findViewById<View>(R.id.item_msg_scan_history) as ListItemView?)?.setNewImage(
            NotificationScanPrefs().isMsgScanHasNew(
                context
            )
        )
    }

    override fun onStart() {
        super.onStart()
        refreshScanState()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        getBaseActivity().ensureAccess()
        (view.findViewById<View>(R.id.item_msg_scan_enable) as ListItemView?)!!.setItemClickListener(
            this
        )
        (view.findViewById<View>(R.id.item_msg_scan_history) as ListItemView?)!!.setItemClickListener(
            this
        )
        this.enableSwitch = (view.findViewById<View>(R.id.item_msg_scan_enable) as ListItemView?)!!.getSwitchWidget()
        this.scanHelper = PermissionHelper(getBaseActivity())
        // A null intent or null extras makes showType 0.
        val extras = getBaseActivity().intent?.extras
        this.showType = if (extras != null) extras.getInt("extra_key_show_type") else 0
        if (this.showType == 2) {
            // The extra is removed before navigating so a later recreation of this fragment does
            // not redirect to the log again.
            getBaseActivity().intent?.removeExtra("extra_key_show_type")
            findNavController().navigate(MsgScanMainNavDirections.toMsgScanLog(1))
        } else if (NotificationScanPrefs().isMsgScanActive(context)) {
            if (!NotificationScanPrefs().isMsgScanPrivacyAgreed(context)) {
                // The terms screen opens only when the activity has set agreed. Clearing it first
                // limits this redirect to once per time it is set.
                if (getBaseActivity().agreed) {
                    getBaseActivity().agreed = false
                    val currentDestination = findNavController().currentDestination
                    // Navigation happens only while this fragment is the current destination. The
                    // action is defined from this fragment, so it is not attempted once another
                    // screen is on top.
                    if (currentDestination != null && currentDestination.id == R.id.notificationMsgScanMainFragment) {
                        findNavController().navigate(MsgScanMainNavDirections.toMsgTerms())
                    }
                }
            } else {
                // Once privacy has been agreed, an active scan asks for the
                // NOTIFICATION_MSG_SCAN_CONTACT permission on each view creation.
                this.scanHelper?.showPermissionDialog(PermissionType2.NOTIFICATION_MSG_SCAN_CONTACT)
            }
        }
        // The ad view is set up on each view creation, including after the startup redirects
        // above.
        SodaAdModuleImpl(
            AdUtils.SodaAdSpotType.MESSAGE_SCAN,
            null
        ).initAdView(
            context,
            view.findViewById<View>(R.id.ad_container) as FrameLayout,
            true
        )
    }
}
