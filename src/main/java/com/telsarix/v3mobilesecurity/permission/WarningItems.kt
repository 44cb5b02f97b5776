package com.telsarix.v3mobilesecurity.permission

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.soda.R

/**
 * The device settings a feature still needs changed: the status bar icon (TXT01), the app's
 * notifications (TXT02) and the background restriction (TXT03). Every type checks the same three.
 */
object WarningItems {

    /** One row of the warning list: string resources of title, description and button. */
    class WarningItem(val title: Int, private val des: Int, private val btn: Int, private val granted: Boolean) {
        fun getTitleRes(): Int = title
        fun getDesRes(): Int = des
        fun getBtnRes(): Int = btn
        fun isGranted(): Boolean = granted
    }

    /** The settings not done yet, each as a row that is not granted; empty when nothing is left. */
    @JvmStatic
    fun getWarningItems(context: Context, type: PermissionType): ArrayList<WarningItem> {
        val list = ArrayList<WarningItem>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!StaticService.isStatusIconEnabled(context)) {
                list.add(WarningItem(R.string.COM_SETTING_TXT01, R.string.COM_SETTING_DES02, R.string.COM_SETTING_BTN01, false))
            }
            if (NotificationHelper().getNotificationStatus(context) > 0) {
                list.add(WarningItem(R.string.COM_SETTING_TXT02, R.string.COM_SETTING_DES03, R.string.COM_SETTING_BTN02, false))
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            if (am.isBackgroundRestricted) {
                list.add(WarningItem(R.string.COM_SETTING_TXT03, R.string.COM_SETTING_DES04, R.string.COM_SETTING_BTN02, false))
            }
        }
        return list
    }

    const val WARNING_STATUS_BAR = 1
    const val WARNING_NOTIFICATION = 2
    const val WARNING_BACKGROUND = 3

    /**
     * Rows for the given warning codes (WARNING_*), in their order, each granted or not by the
     * setting's current state. Unknown codes are left out.
     */
    @JvmStatic
    fun createItems(context: Context, codes: List<Int>): ArrayList<WarningItem> {
        val list = ArrayList<WarningItem>()
        for (code in codes) {
            when (code) {
                WARNING_STATUS_BAR -> list.add(WarningItem(R.string.COM_SETTING_TXT01, R.string.COM_SETTING_DES02, R.string.COM_SETTING_BTN01,
                    StaticService.isStatusIconEnabled(context)))
                WARNING_NOTIFICATION -> list.add(WarningItem(R.string.COM_SETTING_TXT02, R.string.COM_SETTING_DES03, R.string.COM_SETTING_BTN02,
                    NotificationHelper().getNotificationStatus(context) <= 0))
                WARNING_BACKGROUND -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    list.add(WarningItem(R.string.COM_SETTING_TXT03, R.string.COM_SETTING_DES04, R.string.COM_SETTING_BTN02, !am.isBackgroundRestricted))
                }
            }
        }
        return list
    }

    @JvmStatic
    fun getItems(context: Context, type: PermissionType): ArrayList<WarningItem> = getWarningItems(context, type)
}
