package com.telsarix.mobileurldetection.vpn.options

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.provider.Settings
import com.telsarix.mobileurldetection.vpn.detector.VpnPrepareActivity
import app.logging.NoOpLog
import app.detect.LogCategory

/**
 * Listeners may be called at once or later from another activity, once the user returns from a
 * settings screen.
 */
class VpnPermissionManager {

    /**
     * API 29 이상(Android 10+)에서는 SYSTEM_ALERT_WINDOW 권한이 필요합니다.
     * @return SYSTEM_ALERT_WINDOW가 설정된 상태이거나 API 29 미만이면 true를 반환하고, 아니면 false를 반환합니다.
     */
    fun canDrawOverlays(context: Context): Boolean {
        return if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            Settings.canDrawOverlays(context)
        } else {
            true
        }
    }

    /**
     * VPN 생성 준비 상태를 반환합니다.
     * @return VPN 생성 준비가 된 경우 true, 권한이 설정되어 있지 않은 경우 false
     */
    fun isVpnPrepared(context: Context): Boolean {
        // prepare returns null once the user has approved this app as the VPN; otherwise it
        // returns the consent Intent.
        return VpnService.prepare(context) == null
    }

    /**
     * Vpn 생성시 필요한 권한을 시도하고 요청합니다.
     * 현재 SDK 버전의 필요 권한을 확인하고, 해당 권한이 설정되어 있지 않다면 설정이 필요하다는 것을 알려줍니다.
     * @param prepareSucceedListener 권한 설정의 결과를 전달하는 리스너입니다.
     *                               권한 설정이 성공하거나, 권한을 필요하지 않은 버전인 경우 true, 실패하는 경우 false를 반환합니다.
     */
    fun requestVpnStart(
        context: Context,
        prepareSucceedListener: (Boolean) -> Unit
    ) {
        // Android 9 이하 버전에서는 SYSTEM_ALERT_WINDOW 권한 없이도 VPN 개방이 가능합니다.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            if (canDrawOverlays(context)) { // 있다면 바로 OverlayService를 띄웁니다.
                context.startService(Intent(context, OverlayService::class.java))
                prepareSucceedListener.invoke(true)
            } else { // 없다면 StartDrawOverlayServiceActivity를 띄웁니다.
                // Must be stored before startActivity, because the activity may invoke the
                // callback directly in onCreate.
                StartDrawOverlayServiceActivity.setResultCallback(prepareSucceedListener)
                val startDrawOverlayServiceActivity = Intent(context, StartDrawOverlayServiceActivity::class.java)
                try {
                    context.startActivity(startDrawOverlayServiceActivity)
                } catch (e: Exception) {
                    // 액티비티가 아닌 Service나 Application에서 실행 하면 exception이 발생
                    // 이 경우에는 Intent에 다음의 flag를 추가하여 Activity를 새로운 task에서 실행 합니다.
                    startDrawOverlayServiceActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // If this second attempt also fails, the error is only logged. The listener is
                    // not invoked here and stays stored in StartDrawOverlayServiceActivity.
                    try {
                        context.startActivity(startDrawOverlayServiceActivity)
                    } catch (e1: Exception) {
                        NoOpLog.error(
                            LogCategory.NONE,
                            e1.message ?: "some thing error",
                            e1
                        )
                    }
                }
            }
        } else {
            prepareSucceedListener.invoke(true)
        }
    }

    /**
     * VPN을 사용할 준비를 합니다.
     * VPN을 사용하기 전에 사용자의 승인이 필요합니다. 이 메서드는 VPN이 이미 준비된 상태가 아닌 경우에만
     * VpnPrepareActivity를 시작하여 VPN 사용 준비 작업을 수행합니다.
     *
     * @param prepareSucceedListener VPN 준비 상태에 대한 결과를 처리하는 리스너입니다. VPN 사용을 승인된 경우 true, 그렇지 않은 경우 false를 전달합니다.
     */
    fun prepareVpn(
        context: Context,
        prepareSucceedListener: (Boolean) -> Unit
    ) {
        // If the VPN is already prepared, nothing starts and the listener is not called.
        if(!VpnPrepareHelper.isVpnPrepared(context)) {
            VpnPrepareActivity.launch(context, prepareSucceedListener)
        }
    }

}
