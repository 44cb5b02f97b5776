/*
 * Decides from stored patch values and the installed version code whether an update notice is due,
 * and shows it as a non-cancelable dialog. updateStoredTime keeps the stored version in step with
 * the install, needsNotice checks the stored patch version against it, and showNotice rebuilds an
 * AuthData from AuthManager values before showDialog reports the user's choice through
 * DialogListener. Each method returns early, with false or nothing, on a null context.
 */
package dialog

import android.content.Context
import auth.AuthData
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.auth.AuthManager
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

class DialogHelper {

    // 최신 버전인지 확인
    fun isBefore(context: Context?, createTime: Long): Boolean {
        if (context == null)
            return false

        val currentTime = DeviceInfo().getVersionCode(context);

        // Compares the installed version code with createTime, e.g. code 105 and createTime 110
        // gives true.
        return (currentTime < createTime)
    }

    // 저장된 버전 정보가 현재 버전보다 낮으면 패치 버전을 0으로 되돌리고, 현재 버전을 저장한다.
    fun updateStoredTime(context: Context?) {
        if (context == null)
            return

        val authManager = AuthManager()

        val savedVersion = authManager.getCurrentPatchVersion(context);

        val deviceVersion = DeviceInfo().getVersionCode(context).toInt()

        // Must run before the save below; e.g. saved 100 and device 105 resets the patch version
        // to 0, then 105 is stored.
        if (savedVersion < deviceVersion) {
            authManager.setPatchVersion(context, 0);
        }

        authManager.setCurrentPatchVersion(context, deviceVersion);
    }

    // 업그레이드 필요여부 파악
    fun needsNotice(context: Context?): Boolean {
        if (context == null)
            return false

        val authManager = AuthManager()

        val createTime = authManager.getPatchVersion(context);

        val patchOption = authManager.getPatchOption(context);

        // True only when both hold, e.g. patch version 120, device 110 and option 1; option 0
        // gives false.
        return createTime > DeviceInfo().getVersionCode(context).toInt() && 1 == patchOption
    }

    // 다이얼로그 보이기
    fun showDialog(context: Context?, data: AuthData, listener: DialogListener?) {
        if (context == null)
            return

        var content = ""
        var optional = ""
        var update = ""
        var finish = ""

        // The branches differ only in the negative button label: option 0 uses B6, any other value
        // uses H7.
        if (0 == data.patchOption) {
            content = context.getString(R.string.Zk)
            optional = context.getString(R.string.An)
            update = context.getString(R.string.B6)
            finish = context.getString(R.string.Z6)
        } else {
            content = context.getString(R.string.Zk)
            optional = context.getString(R.string.An)
            update = context.getString(R.string.H7)
            finish = context.getString(R.string.Z6)
        }

        // Each button dismisses the dialog, then hands the same data to the listener if one is
        // set.
        val builder = AlertDialogBuilder(context, R.style.V0)
        builder.setCancelable(false)
            .setTitle(content)
            .setMessage(optional)
            .setNegativeButton(update) { di, _ ->
                di.dismiss()
                if (listener != null) {
                    listener.onNegative(data)
                }
            }
            .setPositiveButton(finish) { di, _ ->
                di.dismiss()
                if (listener != null) {
                    listener.onPositive(data)
                }
            }
        val supportDialog = builder.create()

        supportDialog.setCanceledOnTouchOutside(false)
        supportDialog.setOnCancelListener {
            it.dismiss()
            if (listener != null) {
                listener.onCancel(data)
            }
        }
        supportDialog.show()
    }

    fun showNotice(context: Context?, listener: DialogListener?) {
        if (context == null)
            return

        val authManager = AuthManager()

        val patchOptionVale = authManager.getPatchOption(context);
        val resultCode = authManager.getAuthResultCode(context);
        val url = authManager.getPatchUrl(context);

        // The third and fifth arguments are fixed at 0 and empty; the others come from stored
        // values.
        val data = AuthData(resultCode, patchOptionVale, 0, url, "");

        showDialog(context, data, listener)
    }


    interface DialogListener {
        fun onPositive(data: AuthData)
        fun onNegative(data: AuthData)
        fun onCancel(data: AuthData)
    }

    companion object {
        const val REQUEST_CODE: Int = 1000


    }
}
