/*
 * Builds and shows a sectioned main menu of headers, clickable items, separator lines and hidden
 * placeholder rows. buildMenu fills the list first. Each row's view type is the ordinal of its
 * MenuType; onCreateViewHolder maps it back to a layout, and onBindViewHolder casts the holder to
 * match. refreshAlerts reads stored state from several features, sets per-row alert flags and
 * returns whether an overall alert should show. The booster and cash reward refresh methods switch
 * one row between ITEM and EMPTY, which hides it without shifting any other row's position. Taps
 * on item rows go to itemClickListener as that row's MainMenuItem.
 */
package com.telsarix.v3mobilesecurity.main.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import booster.config.BoosterLauncher
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.callblock.CallBlockSettings
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.MainValue
import com.telsarix.v3mobilesecurity.notice.NoticeManager
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.report.ReportUtils

class MenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Ordinals double as view type ids, so getItemViewType and onCreateViewHolder must both keep
     * using ordinal.
     */
    private enum class MenuType { HEAD, ITEM, LINE, EMPTY }

    /**
     * HEAD rows use stringRes and ITEM rows use menuIndex. Other rows keep the default MENU_SCAN.
     * menuType and isAlert are mutable so the refresh methods can change a row in place.
     */
    private data class MenuItem(
        var menuType: MenuType, @StringRes var stringRes: Int = 0, val menuIndex: MainMenuItem = MainMenuItem.MENU_SCAN, var isAlert: Boolean = false)

    private val items = mutableListOf<MenuItem>()
    /**
     * Defaults to a no-op until a caller assigns a handler.
     */
    var itemClickListener: (MainMenuItem) -> Unit = {}

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].menuType.ordinal

    /**
     * Builds the list from scratch. withPrivacy adds the privacy scan, notice and news items. Call
     * block and DND appear only on API 26 and lower, and cash reward only above it, so exactly one
     * of these groups is present. Example: on API 30 the list has 25 rows without privacy and 28
     * with it; on API 26 with privacy it has 29.
     */
    fun buildMenu(withPrivacy: Boolean) {
        // Clearing first keeps repeated calls from duplicating rows.
        if (items.isNotEmpty()) items.clear()

        items.add(MenuItem(MenuType.HEAD, R.string.menu_group_security))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_SCAN))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_UPDATE))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_WEAK_SCAN))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_QRCODE))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_URL_SCAN))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_PRIVACY_ADVISOR))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_WIFI_MANAGER))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_NOTI_MSG_SCAN))

        items.add(MenuItem(MenuType.LINE))

        items.add(MenuItem(MenuType.HEAD, R.string.menu_group_privacy))

        if (withPrivacy) {
            items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_PRIVACY_SCAN))
        }

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_GALLERY_LOCK))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_DARK_WEB))

        items.add(MenuItem(MenuType.LINE))

        items.add(MenuItem(MenuType.HEAD, R.string.menu_group_tools))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_PRIVACY_CLEANER))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_APP_LOCK))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_NOTI_SCAN))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_CONTACTS))


        // API 26 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_CALL_BLOCK))

            items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_DND))
        }

        // 부스터 기능 추가
        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_BOOSTER))

        items.add(MenuItem(MenuType.LINE))

        items.add(MenuItem(MenuType.HEAD, R.string.menu_group_info))

        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_REPORT))

        if (withPrivacy) {
            items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_NOTI))
            items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_NEWS))
        }
        items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_HELP))

        // This is the exact complement of the earlier check, so cash reward never appears together
        // with call block and DND.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            items.add(MenuItem(MenuType.ITEM, menuIndex = MainMenuItem.MENU_CASH_REWARD))
        }
    }

    /**
     * EMPTY, HEAD and LINE rows all return false here; only visible menu entries count.
     */
    fun isItemAt(position: Int): Boolean {
        return items[position].menuType == MenuType.ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // HEAD rows only set their text, while LINE and EMPTY rows carry no data and need no
        // binding.
        when (item.menuType) {
            MenuType.HEAD -> (holder as HeadViewHolder).title.setText(item.stringRes)

            MenuType.ITEM -> {
                (holder as ItemViewHolder).also {
                    // The alert indicator shows only while the flag set by updateAlert is true.
                    it.container.visibility = if (item.isAlert) View.VISIBLE else View.GONE
                    it.icon.setImageResource(item.menuIndex.iconRes)
                    it.title.setText(item.menuIndex.titleRes)
                    // 캐시리워드의 경우 처리
                    if (item.menuIndex == MainMenuItem.MENU_CASH_REWARD) {
                        // The cash reward row is hidden at every bind while the service is
                        // disabled, even if it is still typed ITEM.
                        it.itemView.visibility = if (AdUtils().isCashRewardServiceEnabled(it.itemView.context)) View.VISIBLE else View.GONE
                    } else {
                        // Holders are recycled, so a holder hidden for cash reward must be made
                        // visible again when it binds another item.
                        it.itemView.visibility = View.VISIBLE
                    }

                    // Rebinding replaces the click handler, so a recycled holder reports its
                    // current item.
                    it.setClickCallback { itemClickListener(item.menuIndex) }
                }
            }

            else ->{

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MenuType.HEAD.ordinal ->  HeadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.v3_content_menuhead, parent, false))
            MenuType.ITEM.ordinal ->  ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.v3_content_menu, parent, false))
            MenuType.LINE.ordinal ->  LineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.v3_content_menu_line, parent, false))
            // EMPTY rows get a bare View with no content, so a hidden row shows nothing.
            MenuType.EMPTY.ordinal -> EmptyViewHolder(View(parent.context))
            else -> LineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.v3_content_menu_line, parent, false))
        }
    }

    /**
     * Every check sets its row's flag. Notice, privacy scan and cash reward only raise the
     * returned value in the free version; the others always do. Example: if only a new notice
     * exists and isFreeVersion is false, the notice row shows its indicator but the method returns
     * false. A row missing from the list, such as call block above API 26, still adds its state to
     * the result.
     */
    fun refreshAlerts(context: Context): Boolean {
        var hasAlert = false

        val isFreeVersion = AppHelper().isFlagEnabled(context)

        val appLockAlert = MugshotRecorder(context, PinCodeRequestType.EnterAppLock).hasRecordedCapture()
        updateAlert(MainMenuItem.MENU_APP_LOCK, appLockAlert)
        if (appLockAlert) hasAlert = true

        val galleryAlert = MugshotRecorder(context, PinCodeRequestType.EnterPrivateGallery).hasRecordedCapture()
        updateAlert(MainMenuItem.MENU_GALLERY_LOCK, galleryAlert)
        if (galleryAlert) hasAlert = true

        val callBlock = CallBlockSettings.getCallCount(context)
        updateAlert(MainMenuItem.MENU_CALL_BLOCK, callBlock > 0)
        if (callBlock > 0) hasAlert = true

        val blockAlert = NotificationScanPrefs().isBlockHasNew(context)
        updateAlert(MainMenuItem.MENU_NOTI_SCAN, blockAlert)
        if (blockAlert) hasAlert = true

        val msgAlert = NotificationScanPrefs().hasNewNotifications(context)
        updateAlert(MainMenuItem.MENU_NOTI_MSG_SCAN, msgAlert)
        if (msgAlert) hasAlert = true

        // Notice는 무료버전에서만 ALERT
        val notiAlert = NoticeManager.hasNewNotice(context)
        updateAlert(MainMenuItem.MENU_NOTI, notiAlert)
        // This keeps an earlier true and adds true only in the free version.
        if (notiAlert) hasAlert = hasAlert || isFreeVersion

        val reportAlert = ReportUtils.hasReportData(context)
        updateAlert(MainMenuItem.MENU_REPORT, reportAlert)
        if (reportAlert) hasAlert = true

        // Any one of the three sources marks privacy scan.
        val privacyScan = MugshotRecorder(context, PinCodeRequestType.EnterPrivacyScan).hasRecordedCapture() ||
                ImageScanner().hasNewImageScanData(context) ||
                NotificationScanPrefs().isPrivacyHasNew(context)
        updateAlert(MainMenuItem.MENU_PRIVACY_SCAN, privacyScan)
        if (privacyScan) hasAlert = hasAlert || isFreeVersion

        val visibleCashRewardBadge = AdUtils().isVisibleCashRewardBadge(context)
        updateAlert(MainMenuItem.MENU_CASH_REWARD, visibleCashRewardBadge)
        if (visibleCashRewardBadge) hasAlert = hasAlert || isFreeVersion

        // 다크웹 기능 안내 NEW 표시
        val ixroLixAlert = MugshotRecorder(context, PinCodeRequestType.EnterIxroLix).hasRecordedCapture() ||
                MainValue.shouldShowFuncAlert(context)
        // The dark web row alerts for a recorded capture or for the feature notice from MainValue.
        updateAlert(MainMenuItem.MENU_DARK_WEB, ixroLixAlert)
        if (ixroLixAlert) hasAlert = true

        return hasAlert
    }

    /**
     * Scans every row without stopping at the first match and notifies each match so its indicator
     * redraws. An item not in the list changes nothing.
     */
    private fun updateAlert(menuIndex: MainMenuItem, alert: Boolean) {
        for (i in items.indices) {
            if (items[i].menuIndex == menuIndex) {
                items[i].isAlert = alert
                notifyItemChanged(i)
            }
        }
    }

    /**
     * A null context does nothing. The row flips to EMPTY when the booster is disabled.
     * notifyItemChanged makes RecyclerView read the view type again and bind a matching holder.
     * Only the first match is changed.
     */
    fun refreshBoosterItem(context: Context?) {
        context?.let { c ->
            for ((i, item) in items.withIndex()) {
                if (item.menuIndex == MainMenuItem.MENU_BOOSTER) {
                    // The row keeps its menuIndex, so switching it back to ITEM later restores the
                    // entry in the same position.
                    item.menuType = if (BoosterLauncher.isEnabled(c)) MenuType.ITEM else MenuType.EMPTY
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Works like refreshBoosterItem but uses the cash reward service state, which onBindViewHolder
     * also checks when setting visibility.
     */
    fun refreshCashRewardItem(context: Context?) {
        context?.let {
            for ((i, item) in items.withIndex()) {
                if (item.menuIndex == MainMenuItem.MENU_CASH_REWARD) {
                    item.menuType = if (AdUtils().isCashRewardServiceEnabled(it)) MenuType.ITEM else MenuType.EMPTY
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    private class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.main_menu_item_title)
    }

    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.main_menu_item_icon)
        val title: TextView = itemView.findViewById(R.id.main_menu_item_title)
        /**
         * This is the alert indicator view that onBindViewHolder shows or hides.
         */
        val container: View = itemView.findViewById(R.id.main_menu_item_alert)

        /**
         * Each call replaces the item view's previous click listener.
         */
        fun setClickCallback(callback: () -> Unit) {
            itemView.setOnClickListener { callback() }
        }
    }

    /**
     * Separator rows need no view references because they are never bound with data.
     */
    private class LineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
