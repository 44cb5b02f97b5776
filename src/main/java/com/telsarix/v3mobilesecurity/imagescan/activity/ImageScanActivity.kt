/*
 * Runs the image-scan screen: a toolbar with an info action and a more action, a navigation host,
 * and entry points to app-lock settings and a gallery of recorded shots. onCreate plays the
 * slide-in transition, cancels the privacy notification and calls initView, which sets up the
 * toolbar, the mugshot recorder and the more popup. When the launch intent asks for it, onCreate
 * also opens the scan-result gallery built by showScanResults. The options-menu callbacks route
 * the toolbar action views to onClick and the popup rows to onItemClick, and they show a tooltip
 * and the alert badge. Two fields are shared across these paths: hasAlert drives the badge, and
 * finishOnStop decides whether onStop ends the activity.
 */
package com.telsarix.v3mobilesecurity.imagescan.activity

import android.app.NotificationManager
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.ListPopupWindow
import androidx.navigation.Navigation

import com.telsarix.v3mobilesecurity.NavActions
import com.telsarix.v3mobilesecurity.ad.AdActivity
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.applock.AppLockSettingActivity
import com.telsarix.v3mobilesecurity.database.ScanResultStore
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder
import com.telsarix.v3mobilesecurity.pincode.PinCodeDialog2
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.privategallery.PGMultiViewActivity
import com.telsarix.v3mobilesecurity.privategallery.GalleryPopupHelper
import com.telsarix.v3mobilesecurity.privategallery.PrivateGalleryLauncher
import com.telsarix.v3mobilesecurity.privategallery.adapter.PopupMenuAdapter as MoreMenuAdapter
import com.telsarix.v3mobilesecurity.soda.R
import com.telsarix.v3mobilesecurity.view.createTooltip
import com.telsarix.security.antivirus.DeviceUtils

import common.scan.image.permission.PermissionChecker
import com.fenchtose.tooltip.Tooltip as TipPopup

import java.util.ArrayList

/**
 * Serves as both listeners: onClick handles the toolbar's more and info action views, and
 * onItemClick handles the rows of the more popup.
 */
class ImageScanActivity : AdActivity(), View.OnClickListener, AdapterView.OnItemClickListener {
    private var mugshotRecorder: MugshotRecorder? = null
    private var morePopup: ListPopupWindow? = null
    private var moreMenuAdapter: MoreMenuAdapter? = null
    /**
     * Starts from the recorder's hasRecordedCapture in initView. It sets the badge on the more
     * action and the checked state of the shots entry, and it is cleared once the shots are
     * viewed.
     */
    private var hasAlert = false
    private var tipPopup: TipPopup? = null
    /**
     * Only set and read through setStatusCode and getStatusCode; nothing in this class acts on it.
     */
    private var statusCode = 0
    private val appLockRequestCode = 1002
    /**
     * When true, onStop finishes the activity. Each path here that opens another screen clears it
     * first, so this activity survives being covered. The app-lock result sets it back to true.
     */
    private var finishOnStop = true
    /**
     * Stays true until initView reads the resource value.
     */
    private var lightStatusBar = true

    fun showAdSpot(type: AdUtils.AD_SPOT_TYPE) {
        setBannerSpot(type)
    }

    fun setFinishOnStop(finishOnStop: Boolean) {
        this.finishOnStop = finishOnStop
    }

    fun setStatusCode(statusCode: Int) {
        this.statusCode = statusCode
    }

    /**
     * In safe mode the status bar takes the safe main color and false as the last argument.
     * Otherwise it takes the base background color and the lightStatusBar flag from resources.
     */
    fun updateStatusBarColor(isSafeMode: Boolean) {
        if (isSafeMode) {
            DeviceUtils.setStatusBarAppearance(window, androidx.core.content.ContextCompat.getColor(this, R.color.mainColorSafe), false)
        } else {
            DeviceUtils.setStatusBarAppearance(window, androidx.core.content.ContextCompat.getColor(this, R.color.Background_layer00), lightStatusBar)
        }
    }

    fun setToolbarVisible(visible: Boolean) {
        // Returns without change when the layout holds no toolbar with this id.
        val t = findViewById<Toolbar>(com.zenvitec.buzzad.benefit.R.id.toolbar) ?: return
        if (visible) {
            t.visibility = View.VISIBLE
        } else {
            t.visibility = View.GONE
        }
    }

    fun addADViewResult(v: View) {
        addADView(v)
    }

    /**
     * Plays the slide-back transition on every finish, including the ones onStop triggers.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    /**
     * Must run after setContentView because it looks the toolbar up in the inflated layout. A
     * pending recorded capture opens the PIN dialog at once. The popup is modal and tints its
     * background with SRC mode.
     */
    fun initView() {
        setSupportActionBar(findViewById<View>(com.zenvitec.buzzad.benefit.R.id.toolbar) as Toolbar?)
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setTitle(getString(R.string.MENU_IMGSCAN))
        }
        mugshotRecorder = MugshotRecorder(this, PinCodeRequestType.EnterPrivacyScan)
        // A null recorder counts as no alert.
        hasAlert = mugshotRecorder?.hasRecordedCapture() ?: false
        if (hasAlert) {
            showPinDialog()
        }
        moreMenuAdapter = MoreMenuAdapter(this)
        moreMenuAdapter?.addItem(resources.getString(R.string.IMGSCAN_MENU_TXT01), false)
        morePopup = ListPopupWindow(this)
        morePopup?.setModal(true)
        morePopup?.background?.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.Background_popup_color), PorterDuff.Mode.SRC)
        morePopup?.setAdapter(moreMenuAdapter)
        morePopup?.setOnItemClickListener(this)
        lightStatusBar = resources.getBoolean(R.bool.isLightStatusBarBackground)
    }

    /**
     * After dismissing, the field is cleared so that the next info tap opens a new tooltip instead
     * of closing one.
     */
    fun dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup?.dismiss(true)
            tipPopup = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        setContentView(R.layout.activity_imagescan_main)
        // Clears the privacy notification every time the screen is created.
        cancelPrivacyNotification()
        initView()
        // The extra is read as a Boolean. A missing extra, or a value of another type, counts as
        // false. When it is true, the scan-result gallery opens and finishOnStop is cleared so
        // that this activity survives while the gallery covers it.
        val extras = intent.extras
        val logAlarm = extras?.get("extra_key_show_type") as? Boolean ?: false
        if (logAlarm) {
            showScanResults()
            finishOnStop = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The app-lock result always restores finishOnStop. Result codes 20 and 10 keep the screen
        // open, and any other code leaves through onBackPressed.
        if (requestCode == appLockRequestCode) {
            finishOnStop = true
            if (resultCode == 20 || resultCode == 10) {
                return
            }
            onBackPressed()
        } else if (requestCode == 1) {
            if (resultCode == 400) {
                onBackPressed()
            } else {
                finishOnStop = false

                val navController = Navigation.findNavController(this, R.id.nav_host)
                navController.navigate(NavActions.homeDirections())

                invalidateOptionsMenu()
            }
        }
    }

    private fun showTipPopup(view: View, msg: String) {
        // The dismiss callback clears tipPopup, so the field always tracks whether a tooltip is
        // open.
        tipPopup = createTooltip(this, msg, findViewById<View>(R.id.layout_root) as ViewGroup, view) { tipPopup = null }
    }

    /**
     * Inflates the menu and routes the more and info action views to onClick. When
     * PermissionChecker says to hide info, the info item is hidden and no tooltip appears.
     * Otherwise a tooltip is attached to the info image each time the menu is built while the
     * toolbar is visible, using the alert text when an alert tip applies.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val toolbar = findViewById<Toolbar>(com.zenvitec.buzzad.benefit.R.id.toolbar)
        menuInflater.inflate(R.menu.menu_image_scan, menu)
        val more = menu.findItem(R.id.action_more)
        if (more != null) {
            more.actionView.findViewById<View>(R.id.more).setOnClickListener(this)
        }
        if (PermissionChecker.shouldHideInfo(this)) {
            menu.findItem(R.id.action_info).isVisible = false
        } else {
            menu.findItem(R.id.action_info).isVisible = true
            val infoItem = menu.findItem(R.id.action_info)
            if (infoItem != null) {
                infoItem.actionView.findViewById<View>(com.fennera.sdk.R.id.info).setOnClickListener(this)
            }
            val info: View = menu.findItem(R.id.action_info).actionView.findViewById<View>(com.fennera.sdk.R.id.info)
                .findViewById(com.fennera.sdk.R.id.image)
            if (toolbar?.visibility == View.VISIBLE) {
                if (PermissionChecker.shouldShowAlertTip(this)) {
                    val errMsg = resources.getString(R.string.IMGSCAN_ALERT_TIP01)
                    showTipPopup(info, errMsg)
                } else {
                    val warnMsg = resources.getString(R.string.IMGSCAN_TIP01)
                    showTipPopup(info, warnMsg)
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Makes the alert badge on the more action VISIBLE or INVISIBLE to match hasAlert, so the
     * action keeps its size either way. It then marks the shots entry as checked according to
     * hasAlert.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (hasAlert) {
            if (menu != null) {
                val item = menu.findItem(R.id.action_more)
                if (item != null) {
                    (item.actionView.findViewById<View>(R.id.alert) as ImageView).visibility = View.VISIBLE
                }
            }
        } else if (menu != null) {
            val item = menu.findItem(R.id.action_more)
            if (item != null) {
                (item.actionView.findViewById<View>(R.id.alert) as ImageView).visibility = View.INVISIBLE
            }
        }
        if (moreMenuAdapter != null) {
            moreMenuAdapter!!.setItemChecked(resources.getString(R.string.IMGSCAN_MENU_TXT02), hasAlert)
        }
        // When mugshotRecorder is null or has no shots, the IMGSCAN_MENU_TXT02 entry is removed after
        // updateItem has run.
        if ((if (mugshotRecorder != null) mugshotRecorder!!.dirFilesCount else 0) <= 0) {
            if (moreMenuAdapter != null) {
                moreMenuAdapter!!.removeItem(resources.getString(R.string.IMGSCAN_MENU_TXT02))
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            // Tapping more closes the popup while it is showing; otherwise it is sized, anchored to
            // v and shown.
            R.id.more -> if (morePopup != null && morePopup!!.isShowing) {
                morePopup!!.dismiss()
            } else {
                // The popup is as wide as its content plus one dimension offset, then shifted
                // left. For example, with content 200, offset 12 and a view 48 wide: width 212,
                // xoff 212 - 48 + 12 = 176. The popup then spans from v.left - 176 to v.left + 36,
                // so its right edge sits 12 inside v's right edge.
                val width = GalleryPopupHelper().measureContentWidth(this, moreMenuAdapter) + resources.getDimensionPixelOffset(R.dimen.height_3_12)
                val xoff = width - v.width + resources.getDimensionPixelOffset(R.dimen.height_3_12)
                morePopup?.anchorView = v
                morePopup?.setContentWidth(width)
                morePopup?.horizontalOffset = -xoff
                morePopup?.show()
            }
            // A second tap on info closes the open tooltip rather than stacking another; either
            // tap shows the alert text when an alert tip applies.
            com.fennera.sdk.R.id.info -> if (tipPopup == null) {
                if (PermissionChecker.shouldShowAlertTip(this)) {
                    val pivot = v.findViewById<View>(com.fennera.sdk.R.id.image)
                    val errMsg = resources.getString(R.string.IMGSCAN_ALERT_TIP01)
                    showTipPopup(pivot, errMsg)
                } else {
                    val pivot = v.findViewById<View>(com.fennera.sdk.R.id.image)
                    val warnMsg = resources.getString(R.string.IMGSCAN_TIP01)
                    showTipPopup(pivot, warnMsg)
                }
            } else {
                dismissTipPopup()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Dismisses the popup first, then acts on the row position. Row 0 opens app-lock settings for
     * a result, which onActivityResult handles. Row 1 opens the multi-view with the recorder's
     * file count, or 0 without a recorder, resets that count and clears the badge.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        morePopup?.dismiss()
        when (position) {
            0 -> {
                val intent = Intent(this, AppLockSettingActivity::class.java)
                intent.putExtra("ACTIVITY_SHOW_TYPE", "SHOW_TYPE_IMAGE_SCAN")
                startActivityForResult(intent, appLockRequestCode)
                // Cleared so that onStop, which runs once the settings screen covers this one,
                // leaves the activity alive.
                finishOnStop = false
            }
            1 -> {
                startActivity(PGMultiViewActivity.createIntent(this, if (mugshotRecorder != null) mugshotRecorder!!.dirFilesCount else 0, PinCodeRequestType.EnterPrivacyScan))
                mugshotRecorder?.resetCount()
                hasAlert = false
                invalidateOptionsMenu()
                finishOnStop = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves like the back key.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Leaving the screen ends the activity unless some path cleared finishOnStop beforehand.
     */
    override fun onStop() {
        super.onStop()
        if (finishOnStop) {
            finish()
        }
    }

    /**
     * Called only from initView, when a recorded capture is pending.
     */
    private fun showPinDialog() {
        val dialog = PinCodeDialog2(this, PinCodeRequestType.EnterPrivacyScan)
        // Closing does nothing. Viewing clears the new-shot flag, hides the alert badge on the
        // next menu refresh and keeps the activity alive.
        dialog.dismissAction = {
            mugshotRecorder?.resetCount()
            finishOnStop = false
            hasAlert = false
            invalidateOptionsMenu()
        }
        dialog.show()
    }

    /**
     * Returns early when the store total is zero or less. Otherwise it builds the labels, per-type
     * counts and type ids from the store's type list and hands them to openMultiView with mode 7
     * and the total.
     */
    private fun showScanResults() {
        val storeManager = ScanResultStore()
        val privatePhotoCount = storeManager.getTotalCount()
        if (privatePhotoCount <= 0) return
        val scanResultList = storeManager.getTypeList()
        // Type 103 is the overall entry, counted with the total
        scanResultList.add(0, 103)
        var scanResultStrList: MutableList<String>? = null
        if (scanResultList != null) {
            scanResultStrList = ArrayList()
            // Only types 100 to 103 get a label, so scanResultStrList can be shorter than
            // scanResultList. countList and typeIds keep one entry per type. For types
            // [100, 102], the list becomes [103, 100, 102] and the counts are [total, count of
            // 100, count of 102].
            val count = scanResultList.size
            var i = 0
            while (i < count) {
                val res = scanResultList[i]
                if (res == 103) {
                    scanResultStrList.add(resources.getString(R.string.IMGSCAN_GALL_TXT01))
                } else if (res == 100) {
                    scanResultStrList.add(resources.getString(R.string.IMGSCAN_GALL_TXT02))
                } else if (res == 101) {
                    scanResultStrList.add(resources.getString(R.string.IMGSCAN_GALL_TXT03))
                } else if (res == 102) {
                    scanResultStrList.add(resources.getString(R.string.IMGSCAN_GALL_TXT04))
                }
                i++
            }
        }
        // Each type is counted through the store. The leading 103 takes the total, which is
        // queried again here.
        val countList: MutableList<Int> = ArrayList()
        if (scanResultList.isNotEmpty()) {
            for (type in scanResultList) {
                if (type == 103) {
                    countList.add(storeManager.getTotalCount())
                } else {
                    countList.add(storeManager.getCountByType(type))
                }
            }
        }
        // Type ids are passed as strings in the same order as countList, so the two lists line up
        // index by index.
        val typeIds: MutableList<String> = ArrayList()
        var i = 0
        val count = scanResultList.size
        while (i < count) {
            typeIds.add(scanResultList[i].toString())
            i++
        }

        // privatePhotoCount is already known to be positive here, so the gallery opens whenever
        // this line is reached.
        if (privatePhotoCount > 0 || scanResultStrList != null && scanResultStrList.size > 0) {
            PrivateGalleryLauncher.openMultiView(this, 7, privatePhotoCount, scanResultStrList, typeIds, countList)
        }
    }

    fun getStatusCode(): Int {
        return statusCode
    }

    /**
     * Lets other code make onCreateOptionsMenu and onPrepareOptionsMenu run again, which refreshes
     * the badge and the tooltip.
     */
    fun refreshOptionsMenu() {
        invalidateOptionsMenu()
    }

    /**
     * The tag and the id must both match the ones used when the notification was posted; otherwise
     * nothing is cancelled.
     */
    fun cancelPrivacyNotification() {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel("privacy.image", 1105)
    }
}
