package com.telsarix.v3mobilesecurity.privacyscan.dialog

import android.os.Bundle
import android.view.LayoutInflater
import app.ui.binding.MoreMenuBinding
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

/**
 * 버튼을 누르면 콜백을 실행하는 메뉴 dialog.
 *
 * @param[activity] 이 dialog를 띄우는 activity
 * @param[callback] 메뉴 버튼을 눌렀을 때 실행할 콜백
 */
class PrivacyScanConfirmDialog(
    private val activity: BaseActivity,
    private val callback: () -> Unit
) : PrivacyScanDialog(activity) {
    private var binding = MoreMenuBinding.inflate(LayoutInflater.from(activity))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        copyWindowAppearance(activity)

        // Tapping the background only closes the menu. The callback runs only from moreButton,
        // after dismiss.
        binding.backgroundButton.setOnClickListener { dismiss() }
        binding.moreButton.setOnClickListener {
            dismiss()
            callback()
        }
    }
}
