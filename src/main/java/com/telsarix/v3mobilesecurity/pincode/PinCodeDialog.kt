package com.telsarix.v3mobilesecurity.pincode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Toast
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import android.annotation.SuppressLint
import app.ui.binding.PinCodeBinding2
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.camera.CameraCapture
import com.telsarix.v3mobilesecurity.fingerprint.FingerprintHandler
import com.telsarix.v3mobilesecurity.fingerprint.FingerprintListener
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VibrationHelper
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import com.telsarix.v3mobilesecurity.view.common.InsetDialog
import com.google.android.material.button.MaterialButton
import app.permission.PermissionType
import app.permission.PermissionType2

/**
 * PIN 코드 입력 다이얼로그.
 *
 * 사용자가 잠금 해제를 위해 PIN을 입력할 수 있는 다이얼로그입니다.
 * 키패드 입력, PIN 검증, 최대 실패 횟수 초과 시 카메라로 침입자 사진 캡처,
 * 지문 인증 등의 기능을 제공합니다.
 *
 * PIN 저장/검증: [PinStore]
 * 침입자 사진: [MugshotRecorder], [CameraCapture]
 * 설정 다이얼로그: [PinCodeDialog2]
 * 미설정 시 설정 화면: [PinCodeSettingActivity]
 *
 * @param context UI 컨텍스트 (Activity)
 * @param reqId PIN 요청 원인 (자세한 내용은 [PinCodeRequestType] 참고)
 * @param onSucceed PIN 인증 성공 시 콜백 (기본값: no-op)
 * @param onDismiss 다이얼로그 닫힘 시 콜백 (기본값: no-op)
 */
class PinCodeDialog(
    context: Context,
    private val reqId: PinCodeRequestType,
    private val onSucceed: () -> Unit = {},
    private val onDismiss: () -> Unit = {}
) : InsetDialog(context, R.style.PinCodeDialogTheme), FingerprintListener {

    // Null when the dialog is built from a non-Activity context. The fingerprint start and the
    // camera-permission check are then skipped.
    private val activity = context as? Activity

    private val binding: PinCodeBinding2 = PinCodeBinding2.inflate(layoutInflater)
    private val hintColors = binding.infoText.textColors

    private val pinStore = PinStore()
    // Keyed by reqId, so the capture count, recorded flag and photo directory all belong to this
    // request type.
    private val mugshotRecorder = MugshotRecorder(this.context, reqId)
    private val cameraCapture = CameraCapture(context)

    // 다이얼로그 결과 (100: 성공, -100: 취소)
    private var result = -100

    // 침입자 사진 촬영을 시작하는 PIN 실패 횟수
    private val capturePromptCount = 5
    // Counts wrong PINs since the last reset. onWrongPin compares it with capturePromptCount.
    private var capturePromptShown = 0

    // 사용자가 입력한 PIN 이력 (| 구분자로 연결)
    private var enteredIntruderPins = ""

    init {
        setContentView(binding.root)

        // 상태바/네비게이션 바 색상 설정
        setStatusBarColorRes(R.color.pin_code_background)
        setNavigationBarColorRes(R.color.pin_code_background)

        // 안내 텍스트 배경색 설정
        binding.infoText.setBackgroundResource(R.color.pin_code_background)

        // 숫자 키보드 입력 콜백 설정
        binding.numberView.setOnKey { onKey(context, it) }
        binding.numberView.setOnDelete { onDelete() }
        binding.cancelButton.setOnClickListener { onCloseClick(it) }

        // 지문 인증 버튼 설정 (밑줄 스타일 적용)
        val fingerTextView = context.resources.getString(R.string.pin_code_use_fingerprint)
        val spannable = SpannableString(fingerTextView)
        // Underlines the whole label, from index 0 to its length.
        spannable.setSpan(UnderlineSpan(), 0, spannable.length, 0)
        binding.fingerButton.setText(spannable)
        binding.fingerButton.setOnClickListener { onFingerprintClick(it) }

        // 백업 PIN 코드 모드일 때는 지문 버튼 숨김.
        if (reqId == PinCodeRequestType.BackupPinCode) {
            binding.fingerButton.visibility = View.GONE
        }

        // 확인 버튼 비활성화 및 콜백 등록
        binding.numberView.setEnableConfirm(false)
        // Confirm stays disabled until onTextChanged sees non-empty input.
        binding.numberView.setOnConfirm { onConfirm() }

        // PIN 길이 자동 확인을 사용하면 확인 버튼을 숨김
        binding.numberView.setVisibleConfirm(!pinStore.isLengthCheckEnabled(context))

        // 입력 뷰 포커스 비활성화 및 텍스트 변경 콜백 설정
        binding.inputView.isFocusable = false
        binding.inputView.setOnTextChangeListener { pin -> onTextChanged(pin) }
    }

    /**
     * 키패드 숫자 버튼 클릭 시 호출 됨.
     *
     * 길이 확인이 켜져 있고 입력 길이가 저장된 PIN 길이와 같으면 바로 검증합니다.
     *
     * @param context UI 컨텍스트
     * @param number 입력된 숫자
     */
    private fun onKey(context: Context, number: String) {
        binding.inputView.addNumber(number)
        // With the length check off, only the confirm button verifies the PIN.
        if (!pinStore.isLengthCheckEnabled(context)) return
        // Verifies as soon as the input reaches exactly the stored length, e.g. the 4th digit of a
        // 4-digit PIN. A wrong PIN clears the input, so it does not grow past that length.
        if (pinStore.getStoredLength(context) == binding.inputView.text.length) {
            verifyPin()
        }
    }


    /**
     * 삭제 버튼 클릭 시 호출 됨.
     */
    private fun onDelete() {
        binding.inputView.deleteNumber()
    }

    /**
     * 닫기 버튼 클릭 시 호출됨.
     *
     * @param view 클릭된 뷰
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * 지문 버튼 클릭 시 호출됨.
     *
     * @param view 클릭된 뷰
     */
    private fun onFingerprintClick(view: View) {
        startFingerprint()
    }

    /**
     * 확인 버튼 클릭 시 호출됨. PIN 인증 로직 수행.
     */
    private fun onConfirm() {
        verifyPin()
    }


    /**
     * PIN 입력 텍스트 변경 시 호출 됨.
     *
     * 텍스트 길이에 따라 확인 버튼 활성화 상태를 변경합니다.
     *
     * @param pin 현재 입력된 PIN 문자열
     */
    private fun onTextChanged(pin: String) {
        showEnterPinHint()
        binding.numberView.setEnableConfirm(pin.isNotEmpty())
    }

    /**
     * 결과 코드를 저장하고 다이얼로그를 닫음
     */
    private fun finishWithResult(resultCode: Int) {
        result = resultCode
        dismiss()
    }

    /**
     * 입력창 비우기
     */
    @SuppressLint("SetTextI18n")
    private fun clearInput() {
        binding.inputView.setText("")
    }


    /**
     * reqId 값에 따라 침입자 사진 기록에 함께 남길 텍스트를 반환하는 메서드
     */
    private fun getMessage(): String {
        // This text is saved with the intruder record. Default, EnterAntiTheft, LockedApp,
        // Expired, EnterNotiScan, EnterAll and EndOfMax get an empty string.
        return when (reqId) {
            PinCodeRequestType.EnterAppLock -> context.getString(R.string.pin_code_app_lock_description)
            PinCodeRequestType.EnterPrivacyScan -> context.getString(R.string.pin_code_privacy_scan_description)
            PinCodeRequestType.EnterIxroLix -> context.getString(R.string.pin_code_dark_web_description, context.getString(R.string.dark_web_title))
            PinCodeRequestType.EnterPrivateGallery -> context.getString(R.string.pin_code_private_gallery_description)
            PinCodeRequestType.EnterSetting,
            PinCodeRequestType.EnterSettingPinCode,
            PinCodeRequestType.BackupPinCode,
            PinCodeRequestType.DisableDeviceAdmin,
            PinCodeRequestType.UninstallSelf
                -> context.getString(R.string.pin_code_setting_impact)
            else -> ""
        }
    }

    /**
     * 지문 인증 시작. SODA_FP 플래그가 설정된 경우에만 동작함.
     */
    private fun startFingerprint() {
        // When the flag is off, the fingerprint button is hidden and nothing is started.
        val useFingerprint = PreferenceStore.getBoolean(context, "SODA_FP", false)
        if (!useFingerprint) {
            binding.fingerButton.visibility = View.GONE
            return
        }
        // Any exception from the fingerprint setup hides the button.
        try {
            activity?.apply {
                // Registers this dialog as the FingerprintListener, so results arrive in
                // onFingerprintListener.
                FingerprintHandler(this).enableFingerprint(this@PinCodeDialog, true)
                val manager = FingerprintManagerCompat.from(this)
                if (!manager.hasEnrolledFingerprints()) {
                    binding.fingerButton.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            binding.fingerButton.visibility = View.GONE
        }
    }

    /**
     * PIN 입력 안내 메시지 표시
     */
    private fun showEnterPinHint() {
        binding.infoText.setText(R.string.pin_code_enter_hint)
        binding.infoText.setTextColor(hintColors)
    }

    /**
     * PIN 실패 카운트 1 증가.
     */
    private fun incrementFailCount() {
        capturePromptShown++
    }

    /**
     * PIN 인증 성공 처리.
     * 백업 PIN 모드에서는 복구 안내 다이얼로그를 먼저 표시합니다.
     */
    private fun finishAfterSuccess() {
        when (reqId) {
            PinCodeRequestType.LockedApp,
            PinCodeRequestType.EnterAppLock,
            PinCodeRequestType.EnterPrivacyScan,
            PinCodeRequestType.EnterPrivateGallery,
            PinCodeRequestType.EnterSettingPinCode,
            PinCodeRequestType.DisableDeviceAdmin,
            PinCodeRequestType.UninstallSelf
                -> finishWithResult(100)

            // 성공 시 : 복구 안내 다이얼로그 표시
            PinCodeRequestType.BackupPinCode -> {
                // The recovery dialog is its own window and is shown before this dialog closes.
                // onSucceed therefore runs while it is still on screen.
                showRecoveryDialog()
                finishWithResult(100)
            }

            else -> {
                finishWithResult(100)
            }
        }
    }

    /**
     * 입력 PIN 이력 및 실패 카운트 수 초기화.
     */
    private fun resetState() {
        capturePromptShown = 0
        enteredIntruderPins = ""
    }

    /**
     * 복구 요청 이메일 작성 화면을 띄우고 안내 토스트를 표시합니다.
     */
    private fun sendFeedbackEmail() {
        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.pin_code_recovery_email_subject))
            // Formatted with the text still in the input view. The success paths do not clear it.
            putExtra(Intent.EXTRA_TEXT, context.getString(R.string.pin_code_recovery_email_body, binding.inputView.text.toString()))
        }
        context.startActivity(Intent.createChooser(emailIntent, null))
        Toast.makeText(context, R.string.pin_code_recovery_email_toast, Toast.LENGTH_SHORT).show()

        val analytics = AnalyticsLabels()
        analytics.pinCode.pinCodeSetting.pinCodeEmailBackup.plainEvent.send(context)
    }


    /**
     * PIN 설정 결과 수신.
     *
     * 성공 시 100, 실패 시 -100 으로 다이얼로그를 닫고 리스너를 해제합니다.
     */
    private fun onPinResult(success: Boolean) {
        // Goes through dismiss(), so a true result calls onSucceed and a false one calls
        // onDismiss.
        finishWithResult(if (success) 100 else -100)
        // Cleared after one delivery, so a later PIN setup result is not sent to this dialog.
        PinCodeListenerHolder.INSTANCE.setListener(null)
    }

    /**
     * PIN 불일치 메시지를 빨간색으로 표시.
     */
    private fun showWrongPinError() {
        binding.infoText.setText(R.string.pin_code_number_is_incorrect)
        binding.infoText.setTextColor(context.getColor(R.color.telsarix_error_red))
    }

    /**
     * 백업 PIN 인증 성공 시 복구 이메일 안내 다이얼로그 표시.
     *
     * 이메일 버튼 클릭 시 복구 이메일 전송, 확인 버튼 클릭 시 리스너 호출 후 뒤로 가기 처리합니다.
     *
     * @see BaseDialog
     * @see sendFeedbackEmail 복구 이메일 전송
     */
    private fun showRecoveryDialog() {
        val dialog = BaseDialog(context, R.style.CommonDialogTheme)
        val dialogView =
            View.inflate(context, R.layout.dlg_pin_code_recovery, null).apply {
                clipToOutline = true
            }
        dialog.setContentView(dialogView)
        val confirmButton = dialogView.findViewById<MaterialButton>(R.id.button_negative)
        val emailButton = dialogView.findViewById<MaterialButton>(R.id.button_positive)
        emailButton.setOnClickListener { onRecoveryEmail(dialog, it) }
        confirmButton.setOnClickListener { onRecoveryConfirm(dialog, it) }
        // Only the two buttons close it.
        dialog.setCancelable(false)

        // If the window cannot be shown, the exception is dropped and no recovery prompt appears.
        try {
            dialog.show()
        } catch (ignore: Exception) {
        }
    }

    /**
     * 복구 안내 다이얼로그의 이메일 전송 버튼 클릭 시 호출됨.
     *
     * @param dialog 복구 안내 다이얼로그
     * @param view 클릭된 뷰
     */
    private fun onRecoveryEmail(dialog: BaseDialog, view: View) {
        sendFeedbackEmail()
        dialog.dismiss()
    }

    /**
     * 복구 안내 다이얼로그의 확인 버튼 클릭 시 호출 됨.
     *
     * 다이얼로그 닫기 후 리스너 콜백 호출 및 뒤로 가기 처리.
     *
     * @param dialog 복구 안내 다이얼로그
     * @param view 클릭된 뷰
     */
    private fun onRecoveryConfirm(dialog: BaseDialog, view: View) {
        dialog.dismiss()
        PinCodeListenerHolder.INSTANCE.invokeListener(true)
        onBackPressed()
    }


    /**
     * PIN 코드 실패 시 재시도 횟수에 따른 피드백을 처리하는 메소드.
     */
    private fun onWrongPin() {
        // Expired never leads to a capture and never resets the fail count.
        if (reqId == PinCodeRequestType.Expired) return

        // Capture starts on the 5th wrong PIN since the last reset. Counts 1 to 4 return here.
        if (capturePromptShown < capturePromptCount) return

        // Input and keys are disabled before the capture starts, so no more PINs can be entered
        // while it runs.
        binding.inputView.isEnabled = false
        // 카메라 권한이 빠져 있지 않으면 사진 촬영
        var isCameraEnabled = true
        activity?.let {
            // The camera counts as allowed unless the APP_LOCK denied list contains CAMERA.
            // Without an Activity it stays true.
            isCameraEnabled = PermissionType2.APP_LOCK.getDeniedPermissions(it).none { perm -> perm == PermissionType.CAMERA }
        }
        binding.numberView.disableKeys()
        if (isCameraEnabled) {
            cameraCapture.takePicture(
                mugshotRecorder.mugshotDir,
                getMessage(),
                enteredIntruderPins
            ) { camera, status -> onCameraResult(camera, status) }
        } else {
            // Without the camera, a record with the message and PIN history is still saved and
            // counted, then the dialog closes.
            cameraCapture.saveWithoutPicture(mugshotRecorder.mugshotDir, getMessage(), enteredIntruderPins)
            mugshotRecorder.recordCapture()
            dismiss()
        }
        // Runs right after the capture is started, before onCameraResult. The PIN history was
        // already passed in, so the next round starts empty.
        resetState()
    }


    /**
     * 카메라 촬영 결과 처리.
     *
     * @param camera 카메라 객체
     * @param status 촬영 상태 (1: 처리 없음, 2: 촬영 완료 기록 후 닫기, 그 외: 닫기)
     */
    private fun onCameraResult(camera: Camera?, status: Int) {
        // Status 1 leaves the dialog open with its keys disabled. Only status 2 adds to the
        // capture count.
        when (status) {
            1 -> {
            }
            2 -> {
                mugshotRecorder.recordCapture()
                dismiss()
            }
            else -> {
                dismiss()
            }
        }

    }

    /**
     * 서비스 유저가 입력한 PIN 값 확인
     */
    private fun verifyPin() {
        val pin = binding.inputView.text
        val isValid = pinStore.verifyPin(context, pin)
        if (isValid) {
            resetState()
            finishAfterSuccess()
        } else {
            // Each wrong PIN is appended with a trailing separator, e.g. "1234" then "0000" gives
            // "1234|0000|".
            enteredIntruderPins = enteredIntruderPins + pin + "|"
            // Counted before onWrongPin, so the 5th failure itself reaches the capture check.
            incrementFailCount()
            onWrongPin()
            clearInput()
            // Set after clearInput, so the error is the last text written to infoText.
            showWrongPinError()
            val vibrationHelper = VibrationHelper(context)
            vibrationHelper.vibrate(500L)
        }
    }

    /**
     * 다이얼로그 닫기. 결과에 따라 성공/취소 콜백 호출 후 결과 초기화
     */
    override fun dismiss() {
        // result is read after super.dismiss(). Only finishWithResult sets it beforehand, so only
        // that path reaches onSucceed.
        super.dismiss()
        result.let {
            if (it == 100) {
                onSucceed()
            } else {
                onDismiss()
            }
        }
        // Reset so that a later dismiss, including back or cancel, reports a cancel.
        result = -100
    }


    /**
     * 다이얼로그 표시. PIN 설정 여부 확인 후 미설정 시 설정 화면으로 이동.
     *
     * PIN이 설정되어 있으면 다이얼로그를 표시하고, 미설정 시
     * 침입자 사진 기록이 있으면 PinCodeDialog2 사용, 아니면 설정 Activity 실행.
     */
    override fun show() {
        val hasPin = pinStore.hasPin(context)
        if (hasPin) {
            showEnterPinHint()
            super.show()
            // 백업 PIN 모드에서는 지문 시작하지 않음
            if (reqId != PinCodeRequestType.BackupPinCode) {
                startFingerprint()
            }
        } else {
            // With no PIN the dialog is never shown. This call runs onDismiss at once. The
            // listener set below later calls onPinResult, which dismisses again with the setup
            // result.
            dismiss()
            if ( mugshotRecorder.hasRecordedCapture()){
                // Taken when a capture is already recorded for this request type. PinCodeDialog2
                // always opens as EnterSettingPinCode.
                PinCodeDialog2(context, PinCodeRequestType.EnterSettingPinCode).show()
                val analytics = AnalyticsLabels()
                analytics.pinCode.intrusionPush.cameraRun.plainEvent.send(context)
            }else{
                // PIN 코드 설정 Activity 실행
                val intent = PinCodeSettingActivity.createIntent(context, reqId)
                // Activity가 아닌 Context에서도 실행될 수 있도록 NEW_TASK 추가
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }

            // PIN 설정 결과를 받아 다이얼로그 결과로 전달
            PinCodeListenerHolder.INSTANCE.setListener(this::onPinResult)
        }
    }

    /**
     * 지문 인증 리스너 콜백.
     *
     * @param status 지문 인증 상태 (0: 성공, -1: 재시도)
     */
    override fun onFingerprintListener(status: Int) {
        // Results that arrive after the dialog has closed are ignored.
        if (!isShowing) return
        // Other statuses are ignored. A retry restarts only while the Activity is not finishing,
        // and never without an Activity.
        when (status) {
            0 -> {
                resetState()
                finishAfterSuccess()
            }
            -1 -> {
                // Activity가 종료 중이 아니면 지문 인증 재시작
                activity?.let { act ->
                    if (!act.isFinishing) {
                        startFingerprint()
                    }
                }
            }
        }
    }
}
