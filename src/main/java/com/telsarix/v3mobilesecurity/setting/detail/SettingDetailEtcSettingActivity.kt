/*
 * Shows the general settings screen: one settings fragment in the container of the shared toolbar
 * layout. Both the toolbar button and back press close it through finish, which applies the close
 * transition.
 */
package com.telsarix.v3mobilesecurity.setting.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.setting.fragment.GeneralSettingFragment
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import app.ui.binding.QuestionEmptyBinding

@TrackedScreen(name = "20_05_00 SET_ETC")
class SettingDetailEtcSettingActivity : BaseActivity() {

    companion object {

        /**
         * Starts the activity with an explicit intent limited to this app's own package.
         */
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
            R.anim.open_enter, R.anim.open_exit
        )

        binding.toolbarText.text = getString(R.string.setting_etc_title)
        binding.toolbarButton.setOnClickListener { finish() }
        // No back stack entry is added, so nothing remains to pop before closing.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_setting_mgr, GeneralSettingFragment())
            .commit()
    }

    /**
     * Skips the base back handling and closes directly, so the close animation in finish always
     * runs.
     */
    override fun onBackPressedCallback() {
        finish()
    }

    /**
     * The close animation is applied after super.finish() to replace the default exit transition.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(
            R.anim.close_enter, R.anim.close_exit
        )
    }
}
