/*
 * Hosts a navigation graph for notification message scanning behind its own toolbar, and swaps the
 * toolbar title and menu item visibility as the destination changes. The overflow button opens a
 * modal ListPopupWindow backed by a PopupMenuAdapter. Its single settings item, and a badge on the
 * more button, reflect whether NotificationScanPrefs reports the scan agreement as pending.
 * Returning from the settings or agreement screen calls invalidateOptionsMenu, which reruns
 * onPrepareOptionsMenu so the badge and checked state are read again. Public helpers let hosted
 * screens check notification access, show the agreement-status dialog or pin a tooltip.
 */
package com.telsarix.v3mobilesecurity.notificationscan

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.privategallery.GalleryScanner
import com.telsarix.v3mobilesecurity.privategallery.adapter.PopupMenuAdapter
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.utils.setColorFilterCompat
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.common.BaseFragment
import com.telsarix.v3mobilesecurity.view.createTooltip
import com.fenchtose.tooltip.Tooltip
import app.permission.PermissionType2
import permission.NotificationAccessChecker
import permission.PermissionHelper

/**
 * 알림 메시지 보안 점검 메인 액티비티.
 *
 * 자체 툴바와 팝업 메뉴를 가지며, 내부 네비게이션 그래프를 호스팅한다.
 */
@TrackedScreen(name = "_PHSNG")
class NotificationMsgScanActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Created once in initView and reused. onClick toggles it open or closed, and onItemClick
     * dismisses it before acting.
     */
    private var menuPopup: ListPopupWindow? = null
    /**
     * Shared by the popup and onPrepareOptionsMenu, which updates its settings item's checked flag
     * by matching the item title.
     */
    private var adapter: PopupMenuAdapter? = null
    /**
     * Kept so showMsgScanTooltip can skip creating a second tooltip while one is on screen.
     */
    private var msgScanTooltip: Tooltip? = null

    var agreed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.slide_out_left, R.anim.slide_out_right)
        setContentView(R.layout.activity_notification_scan)
        initView()
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.slide_in_left, R.anim.slide_in_right)
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.overflowIcon = ContextCompat.getDrawable(this, R.drawable.action_bar_more)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.notification_msg_scan_menu_1st)
        }

        // The first-use state is cleared every time this activity is created, including when it is
        // recreated.
        NotificationScanPrefs().clearFirstUse(this)

        adapter = PopupMenuAdapter(this).apply {
            // The second argument is the pending-agreement state at creation time.
            // onPrepareOptionsMenu keeps it current afterwards.
            addItem(getString(R.string.scan_msg_scan_setting), NotificationScanPrefs().isMsgScanAgreementPending(this@NotificationMsgScanActivity))
        }
        menuPopup = ListPopupWindow(this).apply {
            this.isModal = true
            // With SRC mode, the white color replaces the drawable's own colors instead of
            // blending with them.
            background?.setColorFilterCompat(ContextCompat.getColor(this@NotificationMsgScanActivity, R.color.white), PorterDuff.Mode.SRC)
            setAdapter(adapter)
            setOnItemClickListener(this@NotificationMsgScanActivity)
        }

        // 현재 화면에 맞춰 툴바 제목과 메뉴를 갱신
        val nav = findNavController(R.id.nav_host)
        // Only the main and tutorial destinations are handled, and any other destination leaves
        // the toolbar as it was. On main, only the more item is shown. On tutorial, all five items
        // are hidden.
        nav.addOnDestinationChangedListener { _, dest, _ ->
            val id = dest.id
            when (id) {
                R.id.nd_notification_scan_main -> {
                    toolbar.title = getString(R.string.notification_msg_scan_menu_1st)
                    toolbar.menu?.findItem(R.id.menu_notification_access)?.isVisible = false
                    toolbar.menu?.findItem(R.id.menu_more)?.isVisible = true
                    toolbar.menu?.findItem(R.id.menu_msg_scan_tutorial)?.isVisible = false
                    toolbar.menu?.findItem(R.id.menu_msg_scan_history)?.isVisible = false
                    toolbar.menu?.findItem(R.id.menu_msg_scan_history_del)?.isVisible = false
                }
                R.id.nd_notification_scan_tutorial -> {
                    toolbar.title = getString(R.string.notification_msg_scan_howto)
                    toolbar.menu?.findItem(R.id.menu_notification_access)?.isVisible  = false
                    toolbar.menu?.findItem(R.id.menu_more)?.isVisible = false
                    toolbar.menu?.findItem(R.id.menu_msg_scan_tutorial)?.isVisible = false
                    toolbar.menu?.findItem(R.id.menu_msg_scan_history)?.isVisible = false
                    toolbar.menu?.findItem(R.id.menu_msg_scan_history_del)?.isVisible = false
                }
            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // 현재 Fragment가 BaseFragment면 뒤로 가기 처리를 맡기고, 아니면 Activity에서 처리
                val navHost = supportFragmentManager.findFragmentById(R.id.nav_host)

                val fragments = navHost?.childFragmentManager?.fragments

                // Only the first child fragment of the nav host is consulted to decide who handles
                // Up.
                val current = fragments?.get(0)
                if (current is BaseFragment<*>) {
                    current.handleBackPressed()
                } else {
                    onBackPressedCallback()
                }
            }
        }
        // The superclass result is returned for every item, including home after it has been
        // handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancelling the permission request closes this activity.
     */
    private fun requestNotificationAccess() {
        val permissionHelper = PermissionHelper(this)
        permissionHelper.requestPermissions(
            PermissionType2.NOTIFICATION_MSG_SCAN,
            onCanceled = { finish() },
            specialCallback = {
            }
        )
    }

    /**
     * A request is made only when NotificationAccessChecker reports no access. Otherwise nothing
     * happens.
     */
    fun ensureAccess() {
        if (!NotificationAccessChecker().hasAccess(this)) {
            requestNotificationAccess()
        }
    }

    fun launchAgreement() {
        // On return, invalidating the menu makes onPrepareOptionsMenu re-read the pending
        // agreement for the badge and popup item.
        startActivityForResult(NotificationMsgScanSettingAgreementActivity.createIntent(this)) {
            invalidateOptionsMenu()
        }
    }

    fun showConfirmDialog() {
        // The body text depends on the stored privacy agreement: agree2 when agreed, disagree2
        // otherwise.
        val bodyRes = if (NotificationScanPrefs().isMsgScanPrivacyAgreed(this)) R.string.scan_msg_scan_setting_body_agree2 else R.string.scan_msg_scan_setting_body_disagree2

        val dialog = DialogHelper().showInfoDialog(
            this,
            getString(bodyRes),
            getString(R.string.scan_msg_scan_setting_title2),
            getString(R.string.confirm), null
        )

        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_notification_scan_main, menu)
        val menuMore = menu.findItem(R.id.menu_more)
        // The more item uses a custom action view, so its inner button needs its own click
        // listener rather than onOptionsItemSelected.
        val moreView = menuMore?.actionView
        val menuView = moreView?.findViewById<View>(R.id.btn_menu_more)
        menuView?.setOnClickListener(this)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_menu_more -> {
                val popup = menuPopup
                // A second tap on the button closes a popup that is already open.
                if (popup != null && popup.isShowing) {
                    popup.dismiss()
                } else {
                    val adapterWidth = GalleryScanner().measureAdapterWidth(this, adapter)
                    val anchorWidth = adapterWidth + resources.getDimensionPixelOffset(R.dimen.dp_16)
                    // The popup's right edge lands at anchor left plus v.width minus dp_16. For
                    // example, with adapterWidth 200, dp_16 32 and v.width 96, anchorWidth is 232
                    // and xOffset is 168. The popup then spans from 168 px left of the anchor to
                    // 32 px inside its right edge.
                    val xOffset = anchorWidth - v.width + resources.getDimensionPixelOffset(R.dimen.dp_16)
                    menuPopup?.apply {
                        setAnchorView(v)
                        width = anchorWidth
                        horizontalOffset = -xOffset
                        show()
                    }
                }
            }

            else -> {}
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        menuPopup?.dismiss()
        when (position) {
            // Position 0 is the only item added to the adapter in initView.
            0 -> { // Settings
                startActivityForResult(NotificationMsgScanSettingActivity.createIntent(this)) {
                    invalidateOptionsMenu()
                }
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The pending flag is read fresh each time the menu is prepared. It drives both the badge
        // and the popup item.
        val pending = NotificationScanPrefs().isMsgScanAgreementPending(this)
        if(pending) {
            val menuBatch = menu.findItem(R.id.menu_more)
            val view = menuBatch?.actionView
            val newBadge = view?.findViewById<ImageView>(R.id.v_new)
            newBadge?.visibility = View.VISIBLE
        } else {
            val menuBatch = menu.findItem(R.id.menu_more)
            val view = menuBatch?.actionView
            val newBadge = view?.findViewById<ImageView>(R.id.v_new)
            newBadge?.visibility = View.INVISIBLE
        }
        // 팝업 메뉴 항목 갱신
        adapter?.setItemChecked(getString(R.string.scan_msg_scan_setting), pending)


        // 조치: 항상 숨김
        menu.findItem(R.id.menu_notification_access)?.isVisible = false
        // These overrides run on every invalidation, so they take precedence over the visibility
        // set by the destination listener.
        menu.findItem(R.id.menu_msg_scan_tutorial)?.isVisible = false

        menu.findItem(R.id.menu_msg_scan_history)?.isVisible = false
        menu.findItem(R.id.menu_msg_scan_history_del)?.isVisible = false

        // 더보기 메뉴: 튜토리얼 화면에서만 숨김
        val current = findNavController(R.id.nav_host).currentDestination?.id
        // The more item is hidden only on the tutorial. A null current destination does not equal
        // the tutorial ID, so the item stays visible.
        val showScanMenu = current != R.id.nd_notification_scan_tutorial
        menu.findItem(R.id.menu_more)?.isVisible = showScanMenu

        return super.onPrepareOptionsMenu(menu)
    }

    fun showMsgScanTooltip(anchor: View) {
        // This returns early only while the existing tooltip is shown. A dismissed tooltip is
        // replaced by a new one.
        if (msgScanTooltip?.isShown == true) return

        val string = getString(R.string.notification_msg_scan_menu3_tooltip)

        // The tooltip is placed inside the activity's root layout and pointed at the anchor passed
        // in by the caller.
        val viewGroup = findViewById<ViewGroup>(R.id.rl_notification_scan_root)
        msgScanTooltip = createTooltip(
            this,
            string,
            viewGroup,
            anchor,
            null
        )
    }
}
