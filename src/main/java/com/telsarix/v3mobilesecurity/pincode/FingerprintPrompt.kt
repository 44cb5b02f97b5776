package com.telsarix.v3mobilesecurity.pincode

import android.app.Activity
import android.view.View
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.fingerprint.FingerprintHandler
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import com.google.android.material.button.MaterialButton

/**
 * 지문 인증 사용 여부 확인 다이얼로그.
 *
 * 기기가 지문 인증을 지원하는지 확인하고,
 * 사용자에게 지문 인증 활성화 여부를 묻는 다이얼로그를 표시합니다.
 *
 * 레이아웃: res/layout/dlg_fingerprint.xml
 */
object FingerprintPrompt {

    /**
     * 지문 인증 지원 여부 확인.
     *
     * 기기의 지문 인식 제조사 타입을 확인하여 지원 가능 여부를 반환합니다.
     *
     * @param context Activity 컨텍스트
     * @return 지문 인증 지원 시 true, 미지원 또는 예외 시 false
     */
    private fun isFingerprintSupported(context: Activity): Boolean {

        // Supported only when getSupportManufacture returns 0. Any exception means unsupported.
        var supported = false
        try {
            val type = FingerprintHandler.getSupportManufacture(context)
            if (type == 0) {
                supported = true
            }
        } catch (ignore: Exception) {
        }
        return supported
    }

    /**
     * 지문 활성화 버튼 클릭 시 호출됨.
     *
     * Analytics 이벤트 전송 후 다이얼로그 닫기 및 콜백 호출.
     *
     * @param context Activity 컨텍스트
     * @param dialog 지문 다이얼로그
     * @param onResultCallback 결과 콜백
     * @param view 클릭된 뷰
     */
    private fun onEnableClick(
        context: Activity,
        dialog: BaseDialog,
        onResultCallback: ((isEnable: Boolean) -> Unit),
        view: View
    ) {
        val analytics = AnalyticsLabels()
        // The event is sent before the dialog closes and the callback runs.
        analytics.pinCode.pinCodeSetting.pinCodeFingerprintSelect.inUse.send(context)
        dialog.dismiss()
        onResultCallback(true)
    }

    /**
     * 지문 취소 버튼 클릭 시 호출됨.
     *
     * @param dialog 지문 다이얼로그
     * @param onResultCallback 결과 콜백
     * @param view 클릭된 뷰
     */
    private fun onCancelClick(
        dialog: BaseDialog,
        onResultCallback: ((isEnable: Boolean) -> Unit),
        view: View
    ) {
        dialog.dismiss()
        onResultCallback(false)
    }

    /**
     * 지문 인증 프롬프트 다이얼로그 표시.
     *
     * 지문 인증 지원 여부 확인 후 다이얼로그를 표시합니다.
     * 미지원 기기에서는 즉시 콜백을 false로 호출합니다.
     *
     * @param context Activity 컨텍스트
     * @param onResultCallback 결과 콜백 (isEnable: 지문 활성화 여부)
     *
     * @see isFingerprintSupported 지문 인증 지원 여부 확인
     */
    fun showFingerprintPrompt(
        context: Activity,
        onResultCallback: ((isEnable: Boolean) -> Unit)
    ) {
        val isSupport = isFingerprintSupported(context)
        // Unsupported devices get false at once and see no dialog.
        if (isSupport.not()) {
            onResultCallback(false)
            return
        }
        val dialog = BaseDialog(context, R.style.CommonDialogTheme)
        val dialogView = View.inflate(context, R.layout.dlg_fingerprint, null).apply {
            clipToOutline = true
        }
        dialog.setContentView(dialogView)
        val confirmButton = dialogView.findViewById<MaterialButton>(R.id.button_negative)
        // button_positive enables fingerprint and button_negative declines. Each dismisses first
        // and then calls back.
        val emailButton = dialogView.findViewById<MaterialButton>(R.id.button_positive)
        emailButton.setOnClickListener { onEnableClick(context, dialog, onResultCallback,it) }
        confirmButton.setOnClickListener { onCancelClick(dialog, onResultCallback,it) }
        // Not cancelable, so the callback comes only from one of the two buttons.
        dialog.setCancelable(false)

        // If show throws, the exception is dropped and the callback is never called.
        try {
            dialog.show()
        } catch (ignore: Exception) {
        }
    }
}
