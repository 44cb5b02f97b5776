/*
 * Shows the scan settings screen. It is a full-screen activity whose toolbar carries the scan
 * settings title and a close button. An AntivirusSettingFragment is placed into the
 * layout_setting_mgr container and supplies the actual list of settings. Closing through the
 * toolbar button or through the back hook both go through finish(), so both play the same closing
 * animation pair.
 */
package com.telsarix.v3mobilesecurity.setting.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.setting.fragment.AntivirusSettingFragment
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import app.ui.binding.QuestionEmptyBinding

@TrackedScreen(name = "20_01_00 SET_SCAN")
class SettingDetailScanSettingActivity: BaseActivity() {
    private lateinit var binding: QuestionEmptyBinding

    companion object {
        /**
         * Builds an explicit intent restricted to this app's own package, so the intent can only
         * resolve to this activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, SettingDetailScanSettingActivity::class.java).apply {
                setPackage(context.packageName)
            }
            context.startActivity(intent)
        }
    }

    override fun onBackPressedCallback() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuestionEmptyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overrideExitTransition(
            R.anim.createEnterAnim,
            R.anim.createExitAnim
        )

        binding.apply {
            toolbarText.setText(R.string.scanSettingTitle)
            toolbarButton.setOnClickListener { onCloseClick(this@SettingDetailScanSettingActivity, it) }
        }

        // This runs on every creation. After a recreation, the fragment that the fragment manager
        // restored is swapped for a fresh instance.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_setting_mgr, AntivirusSettingFragment())
            .commit()
    }

    /**
     * The animation is applied after super.finish(). Because the toolbar button and the back hook
     * both call finish(), every close path gets the finish animations.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(
            R.anim.finishEnterAnim,
            R.anim.finishExitAnim
        )
    }
}

/**
 * Top-level click handler for the toolbar button; the clicked view is ignored.
 */
private fun onCloseClick(activity: SettingDetailScanSettingActivity, view: View?) {
    activity.finish()
}
