package com.telsarix.v3mobilesecurity.privacyscan.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.StringRes
import app.ui.binding.ProgressDialogBinding
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import android.annotation.SuppressLint

/**
 * 개인정보 스캔 중 나타나는 대화 상자. progressGauge 가 표시됨.
 *
 * @param[activity] 이 dialog를 띄우는 activity
 * @param[titleRes] 이 창의 제목 텍스트로 사용할 문자열의 리소스 키.
 * `String.format()`의 형식으로 `${스캔한 항목 수}`와 `${총 항목 수}`를 지정하기 위해
 * `%d`를 사용할 수 있다.
 * @param[action] dialog가 표시된 다음에 실행할 콜백.
 * @param[dismissCallback] dialog가 해제된 후 실행할 콜백. 마지막으로 갱신된
 * 스캔한 항목의 수를 전달받는다.
 */
@SuppressLint("ViewConstructor")
class PrivacyScanProgressDialog(
    private val activity: BaseActivity,
    @StringRes private val titleRes: Int,
    private val action: (PrivacyScanProgressDialog) -> Unit,
    private val dismissCallback: (Int) -> Unit = {}
) : PrivacyScanDialog(activity) {
    private var binding = ProgressDialogBinding.inflate(LayoutInflater.from(activity))

    // This is the last factor1 given to updateProgress, and dismissCallback receives it. It stays
    // 0 if updateProgress is never called.
    private var progress = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        copyWindowAppearance(activity)

        binding.cancelButton.setOnClickListener { dismiss() }
    }

    public override fun show() {
        super.show()
        // action runs after the window is shown, so it can call updateProgress on a live dialog.
        action(this)
    }

    override fun dismiss() {
        super.dismiss()
        // This runs on every dismiss, including the cancel button, after the window closes.
        dismissCallback(progress)
    }

    /**
     * progress 기준으로 전달된 수들을 갱신한다.
     * factor에 가장 먼저 온 수는 직전까지 스캔된 항목의 수다.
     * 그 다음으로 온 숫자는 총 항목의 수다.
     */
    fun updateProgress(factor1: Int, factor2: Int) {
        progress = factor1
        // The guideline is set to scanned over total, so 3 of 12 gives 0.25. A total of 0 divides
        // by 1 instead, which avoids an infinite or NaN ratio.
        val ratio = (factor1.toFloat() / if (factor2 == 0) 1 else factor2).toFloat()
        val progressTitle = activity.getString(titleRes)
        binding.titleText.text = String.format(progressTitle, factor1, factor2)
        binding.progressGuideline.setGuidelinePercent(ratio)
    }
}
