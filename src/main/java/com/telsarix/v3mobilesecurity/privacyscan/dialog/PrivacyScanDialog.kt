/*
 * Base for the privacy-scan dialogs, built on BaseDialog with the privacyScanTheme style.
 * Subclasses can call copyWindowAppearance so that the dialog's system bars match the activity
 * underneath.
 */
package com.telsarix.v3mobilesecurity.privacyscan.dialog

import android.os.Build
import androidx.core.view.WindowInsetsControllerCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

abstract class PrivacyScanDialog(activity: BaseActivity) : BaseDialog(
    activity,
    R.style.privacyScanTheme
) {

    /**
     * 다이얼로그의 상태바와 네비게이션바는 현재 화면과 동일하게 처리.
     *  - Android 15 (API 35) 이상에서는 적용하지 않음
     */
    protected fun copyWindowAppearance(activity: BaseActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return
        }

        // Nothing is copied while the dialog has no window.
        window?.let { dialogWindow ->
            activity.window.let { window ->
                val sysControl = WindowInsetsControllerCompat(window, window.decorView)
                val dialogSysControl =
                    WindowInsetsControllerCompat(dialogWindow, dialogWindow.decorView)
                dialogSysControl.isAppearanceLightStatusBars =
                    sysControl.isAppearanceLightStatusBars
                dialogSysControl.isAppearanceLightNavigationBars =
                    sysControl.isAppearanceLightNavigationBars

                dialogWindow.setStatusBarColor(window.statusBarColor)
                dialogWindow.setNavigationBarColor(window.navigationBarColor)
            }
        }
    }
}
