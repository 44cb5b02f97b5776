/*
 * Shows the app lock password settings, but only after a PIN check. The public launch shows a PIN
 * dialog and starts the activity only from that dialog's callback. Once open, it places one
 * password fragment in the shared toolbar layout. The toolbar button and back press both close it
 * with the custom close transition.
 */
package com.telsarix.v3mobilesecurity.setting.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.pincode.ResultDialogHelper
import com.telsarix.v3mobilesecurity.setting.fragment.AppLockPasswordFragment
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import app.ui.binding.QuestionEmptyBinding

@TrackedScreen(name = "20_04_01 SET_PASW")
class SettingDetailPasswordSettingActivity : BaseActivity() {

    companion object {
        /**
         * Does not start the activity directly; it asks ResultDialogHelper for an
         * EnterSettingPinCode dialog and passes startSettingActivity as the callback to run
         * afterwards.
         */
        fun launch(context: Context) {
            ResultDialogHelper.showResultDialog(
                context,
                PinCodeRequestType.EnterSettingPinCode,
                { startSettingActivity(context) })
        }

        /**
         * Private, so within this companion the only route to it is the PIN dialog callback in
         * launch.
         */
        private fun startSettingActivity(context: Context) {
            val intent = Intent(context, SettingDetailPasswordSettingActivity::class.java)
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

        binding.toolbarText.text = getString(R.string.setting_password_title)
        binding.toolbarButton.setOnClickListener { finish() }
        // The fragment replaces whatever the container holds, without a back stack entry.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_setting_mgr, AppLockPasswordFragment())
            .commit()
    }

    /**
     * Closes directly instead of using the base back handling, so finish and its close animation
     * always run.
     */
    override fun onBackPressedCallback() {
        finish()
    }

    /**
     * The close animation is applied after super.finish() so it replaces the default exit
     * transition.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(
            R.anim.close_enter,
            R.anim.close_exit
        )
    }
}
