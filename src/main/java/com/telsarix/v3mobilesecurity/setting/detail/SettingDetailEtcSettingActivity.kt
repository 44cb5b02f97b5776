package com.telsarix.v3mobilesecurity.setting.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telsarix.v3mobilesecurity.AppResources
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.setting.fragment.GeneralSettingFragment
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import app.ui.binding.QuestionEmptyBinding

/**
 * Settings screen for GeneralSettingFragment. launch sets the package so the intent resolves only
 * within this app.
 */
@TrackedScreen(name = "20_05_00 SET_ETC")
class SettingDetailEtcSettingActivity : BaseActivity() {

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, SettingDetailEtcSettingActivity::class.java)
            intent.setPackage(context.packageName)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: QuestionEmptyBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = QuestionEmptyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        overrideExitTransition(
            AppResources.AnalyticsRes.open_enter, AppResources.AnalyticsRes.open_exit
        )

        binding.toolbarText.text = getString(AppResources.StringRes.setting_etc_title)
        binding.toolbarButton.setOnClickListener { finish() }
        supportFragmentManager.beginTransaction()
            .replace(AppResources.ViewIds.layout_setting_mgr, GeneralSettingFragment())
            .commit()
    }

    /**
     * Back and the toolbar button both end in finish, so both get the close transition.
     */
    override fun onBackPressedCallback() {
        finish()
    }

    /**
     * The close transition override runs after the activity is marked finishing.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(
            AppResources.AnalyticsRes.close_enter, AppResources.AnalyticsRes.close_exit
        )
    }
}
