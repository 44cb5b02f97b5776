package com.telsarix.v3mobilesecurity.privacyscan.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.PrivScanMoreBinding
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

/**
 * 옵션 메뉴 dialog.
 *
 * @param activity 이 dialog를 띄우는 activity
 * @param showExtraButtons 세번째 버튼과 배지를 켠다.
 * @param showMugshotButton 세번째 버튼의 배지를 켠다.
 * @param settingCallback 사용자가 '설정' 버튼을 클릭했을 때 실행할 콜백.
 * @param exceptionCallback 사용자가 '예외처리' 버튼을 클릭했을 때 실행할 콜백.
 * @param mugshotCallback 사용자가 'Mugshot' 버튼을 클릭했을 때 실행할 콜백.
 */
class PrivacyScanOptionsDialog(
    private val activity: BaseActivity,
    private val showExtraButtons: Boolean,
    private val showMugshotButton: Boolean,
    private val settingCallback: () -> Unit,
    private val exceptionCallback: () -> Unit,
    private val mugshotCallback: () -> Unit,
) : PrivacyScanDialog(activity) {
    private var binding = PrivScanMoreBinding.inflate(LayoutInflater.from(activity))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        copyWindowAppearance(activity)

        // Tapping the background only closes the menu and runs no callback.
        binding.privScanMainMoreBackgroundButton.setOnClickListener {
            dismiss()
        }

        // Every menu button dismisses the menu first and then runs its callback.
        binding.privScanMainMoreButton01.setOnClickListener {
            dismiss()
            settingCallback()
        }

        binding.privScanMainMoreButton02.setOnClickListener {
            dismiss()
            exceptionCallback()
        }

        binding.privScanMainMoreButton03.setOnClickListener {
            dismiss()
            mugshotCallback()
        }

        // showExtraButtons controls both the third button and privScamMoreBadge. Badge 03 follows
        // showMugshotButton alone.
        binding.privScanMainMoreButton03.visibility =
            if (showExtraButtons) View.VISIBLE else View.GONE
        binding.privScamMoreBadge.visibility = if (showExtraButtons) View.VISIBLE else View.GONE
        binding.privScanMainMoreBadge03.visibility =
            if (showMugshotButton) View.VISIBLE else View.GONE
    }
}
