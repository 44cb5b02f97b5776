/*
 * Sets a new PIN in two stages: the first entry is checked for length and the second entry must
 * match it. On a match, the screen shows the fingerprint prompt, stores its choice, saves the PIN
 * through PinStore and shows a backup dialog. That dialog either emails the PIN or closes the
 * screen with result 10. Going back reports result 20 and tells PinCodeListenerHolder false. The
 * pendingResults count and typeExternal decide whether onStop closes the screen.
 */
package com.telsarix.v3mobilesecurity.pincode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.ui.binding.PinCodeBinding3
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

@TrackedScreen(name = "12_01_00 PASW_SET")
class PinCodeSettingActivity : BaseActivity() {

    private enum class InputStage {
        PASSWORD_INPUT,
        PASSWORD_CONFIRM_INPUT,
    }

    private var inputStage: InputStage = InputStage.PASSWORD_INPUT
    /**
     * This holds the first entry while the user confirms it. It is compared with == against the
     * second entry and is reset to null after a mismatch.
     */
    private var firstPin: String? = ""
    lateinit var binding: PinCodeBinding3

    // Started activities whose result has not arrived yet; while none are pending, the screen closes on stop.
    private var pendingResults: Int = 0
    /**
     * When this is true, every onStop closes the screen, even while a started activity is still
     * pending.
     */
    private var typeExternal: Boolean = false

    private val pinStore = PinStore()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PinCodeBinding3.inflate(layoutInflater)
        setContentView(binding.root)
        overrideExitTransition(
            R.anim.open_enter,
            R.anim.open_exit,
            null
        )
        // The keypad writes straight into the input field. Confirm stays disabled until
        // onTextChanged sees text.
        binding.numbers.setOnKey(binding.input::append)
        binding.numbers.setOnDelete(binding.input::delete)
        binding.cancelButton.setOnClickListener {
            onBackClicked(it)
        }

        binding.numbers.setEnableConfirm(false)
        binding.numbers.setOnConfirm { onOkClicked() }
        binding.input.setOnTextChangeListener { onTextChanged(it) }

        // A missing extra falls back to the Default request code. For example, EnterPrivateGallery
        // gives the feature prompt with the private gallery name, while unlisted types leave the
        // name empty and get the plain length prompt.
        intent?.let { intent ->
            val intExtra = intent.getIntExtra(
                EXTRA_REQ_ID,
                PinCodeRequestType.Default.code
            ).let(PinCodeRequestType::fromCode)

            val moduleName = when (intExtra) {
                PinCodeRequestType.EnterAppLock -> getString(R.string.app_lock_name)
                PinCodeRequestType.LockedApp -> getString(R.string.app_lock_name)
                PinCodeRequestType.EnterPrivateGallery -> getString(R.string.private_gallery_name)
                PinCodeRequestType.EnterPrivacyScan -> getString(R.string.privacy_scan_name)
                else -> ""
            }
            binding.info.apply {
                text = if (moduleName == "") getString(R.string.pin_length_prompt)
                else getString(R.string.pin_feature_prompt, moduleName)
            }

            typeExternal = intent.getBooleanExtra(EXTRA_TYPE_EXTERNAL, false)
        }
    }

    /**
     * Reports failure with result 20 and a false listener call. This is also reached from the
     * cancel button and from result code 100.
     */
    override fun onBackPressedCallback() {
        setResult(20)
        super.onBackPressedCallback()
        PinCodeListenerHolder.INSTANCE.invokeListener(false)
    }

    private fun onBackClicked(v: View) = onBackPressedCallback()

    /**
     * validateLength also sends an analytics event whenever the length is valid. Example: "1234"
     * moves to the confirm stage; "1234" again passes; "1235" instead returns to the first stage,
     * and "123" stays in the first stage with an error.
     */
    private fun onOkClicked() {
        val pinCode: String = binding.input.text
        val validateLength = pinStore.validateLength(this, pinCode)

        when (inputStage) {
            InputStage.PASSWORD_INPUT -> {
                if (validateLength) {
                    inputStage = InputStage.PASSWORD_CONFIRM_INPUT
                    firstPin = pinCode
                    binding.info.text = getString(R.string.pin_confirm_prompt)
                    binding.info.setTextColor(getColor(R.color.info_text))
                    // The checkbox is hidden while confirming, but saveAndShowOkDialog still reads
                    // its checked state.
                    binding.checkBox.visibility = View.GONE
                } else {
                    binding.info.apply {
                        text = getString(R.string.pin_length_prompt)
                        setTextColor(getColor(R.color.error_text))
                    }
                }
                binding.input.text = ""
            }
            InputStage.PASSWORD_CONFIRM_INPUT -> {
                if (validateLength && firstPin == pinCode) {
                    // The input is not cleared on a match, so saveAndShowOkDialog still reads the
                    // confirmed PIN from it.
                    FingerprintPrompt.showFingerprintPrompt(this) { enable ->
                        PreferenceStore.putBoolean(this, "SODA_FP", enable)
                        saveAndShowOkDialog()
                    }
                } else {
                    inputStage = InputStage.PASSWORD_INPUT
                    binding.info.apply {
                        text = getString(R.string.pin_mismatch_message)
                        setTextColor(getColor(R.color.error_text))
                    }
                    binding.input.text = ""
                    firstPin = null
                }
            }
        }
    }

    /**
     * The toast warns that an existing PIN is being replaced. The new PIN is saved after the
     * toast, and the checkbox state becomes the length check flag. OK starts the email backup, and
     * Cancel exits with success.
     */
    private fun saveAndShowOkDialog() {
        if (pinStore.hasPin(this))
            Toast.makeText(this, R.string.pin_replaced_toast, Toast.LENGTH_LONG).show()

        pinStore.savePin(this, binding.input.text)
        pinStore.setLengthCheckEnabled(this, binding.checkBox.isChecked)

        DialogHelper.showConfirmDialog(this, this::sendShareIntent, this::exitWithResult)
    }

    private fun exitWithResult() {
        // Success is reported first; the screen then closes with result 10.
        PinCodeListenerHolder.INSTANCE.invokeListener(true)
        setResult(10)
        finish()
    }

    /**
     * Once the text reaches PinStore.minLength in the first stage, the checkbox is shown. This
     * method never hides it again if the text gets shorter.
     */
    private fun onTextChanged(value: String) {
        binding.numbers.setEnableConfirm(value.isNotEmpty())

        if (InputStage.PASSWORD_INPUT == inputStage &&
            PinStore.minLength <= value.length
        ) {
            binding.checkBox.visibility = View.VISIBLE
        }
    }

    /**
     * Opens a chooser to email the PIN from the input field. The trailing block counts the result
     * as arrived, reports success and closes with result 10.
     */
    private fun sendShareIntent() {
        startActivityForResult(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).apply {
                    type = "message/rfc822"
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.pin_email_subject))
                    putExtra(Intent.EXTRA_TEXT, getString(R.string.pin_email_body, binding.input.text))
                },
                null
            )) {
            pendingResults--
            PinCodeListenerHolder.INSTANCE.invokeListener(true)
            setResult(10)
            finish()

        }
        // The count is raised so that the onStop caused by the chooser covering this screen does
        // not finish it.
        pendingResults++
        Toast.makeText(this, R.string.pin_email_sent_toast, Toast.LENGTH_SHORT).show()

        AnalyticsLabels()
            .pinCode
            .pinCodeSetting
            .pinCodeEmailBackup
            .plainEvent
            .send(this)
    }

    /**
     * The closing animation is applied after every finish, including the finish calls that come
     * from onStop.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(
            R.anim.close_enter,
            R.anim.close_exit,
            null
        )
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // The super call is skipped on purpose, so no instance state is saved.
    }

    /**
     * With nothing pending, leaving the screen (for example by switching apps) closes it, so PIN
     * entry never resumes in the background.
     */
    override fun onStop() {
        super.onStop()
        if (pendingResults <= 0) finish()
        if (typeExternal) finish()
    }

    /**
     * Result 10 is passed on as this screen's own result and 100 is handled like a back press. Any
     * other code closes the screen without setting a result.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        pendingResults--
        when (resultCode) {
            10 -> {
                setResult(resultCode)
                finish()
            }
            100 -> onBackPressedCallback()
            else -> finish()
        }
    }

    /**
     * Both builders create explicit intents limited to this app's package.
     */
    companion object Launcher {
        private const val EXTRA_REQ_ID = "pin.req.id"
        private const val EXTRA_TYPE_EXTERNAL = "TYPE_EXTERNAL"

        fun createIntent(
            context: Context,
            reqType: PinCodeRequestType,
            typeExternal: Boolean = false
        ): Intent =
            Intent(context, PinCodeSettingActivity::class.java).apply {
                putExtra(EXTRA_REQ_ID, reqType.code)
                putExtra(EXTRA_TYPE_EXTERNAL, typeExternal)
                `package` = context.packageName
            }

        /**
         * Without the request extra, the activity uses PinCodeRequestType.Default.code and shows
         * the plain length prompt.
         */
        fun createIntentWithoutReqType(
            context: Context,
            typeExternal: Boolean = false
        ): Intent =
            Intent(context, PinCodeSettingActivity::class.java).apply {
                `package`= context.packageName
                putExtra(EXTRA_TYPE_EXTERNAL,typeExternal)
            }
    }
}
