/*
 * Shows the push notification settings screen by placing one settings fragment in the container of
 * a shared toolbar layout. The toolbar button closes the screen, and both opening and closing use
 * the app's custom transitions.
 */
package com.telsarix.v3mobilesecurity.setting.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.setting.fragment.PushSettingsFragment
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import app.ui.binding.QuestionEmptyBinding

@TrackedScreen(name = "20_03_00 SET_PUSH")
class SettingDetailAlarmSettingActivity : BaseActivity() {

    companion object {
        /**
         * Starts the activity with an explicit intent limited to this app's package.
         */
        fun launch(context: Context) {
            val intent = Intent(context, SettingDetailAlarmSettingActivity::class.java)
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


        binding.toolbarText.text = getString(R.string.setting_alarm_title)
        // The toolbar button closes the activity directly rather than going through back handling.
        binding.toolbarButton.setOnClickListener { finish() }
        // replace puts exactly this fragment in the container with no back stack entry, so back
        // closes the activity.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_setting_mgr, PushSettingsFragment())
            .commit()
    }

    /**
     * Runs the close animation after super.finish() so the default exit transition is replaced.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(
            R.anim.close_enter, R.anim.close_exit
        )
    }


}
