/*
 * Runs a two-step e-mail registration. The user types an address, the network client checks it and
 * sends a one-time code, and the fragment then slides to a verification view where the code is
 * checked and the result is saved to the data store. The methods share three fields: `step` (0 for
 * input, 1 for verification), `verifying` (true while a slide is running) and `emailResponse` (the
 * latest check response, which supplies the base time for verification). A single bottom-button
 * listener branches on `step`. A registration mail held in the data store opens the fragment
 * straight on the verification step.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.IxroLixMailBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixEmail
import com.telsarix.v3mobilesecurity.ixrolix.ui.dialog.IxroLixGuideDialog
import com.telsarix.v3mobilesecurity.ixrolix.ui.dialog.IxroLixMailErrorDialog
import com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMailScreenVerifyView
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.renbero.utils.ScreenSize
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.DialogHelper
import ixrolix.dto.OtpResultDto
import ixrolix.dto.ResultCode

@TrackedScreen(name = "IXROLIX_EMAIL")
class IxroLixMailFragment : IxroLixFragment() {

    private lateinit var binding: IxroLixMailBinding

    private var verifying = false
    /**
     * 0 while the e-mail input is shown and 1 on the verification view. It changes only when a
     * slide animation ends, so during the 200 ms slide it still holds the previous step.
     */
    private var step = 0
    /**
     * Holds the last successful checkEmail response, or the pending registration restored in
     * onViewCreated. Its baseTimeMillis is sent with the code in requestVerifyCode.
     */
    private var emailResponse: OtpResultDto? = null

    private val animDuration = 200L

    @SuppressLint("SetTextI18n")
    private fun setButtonState(state: ButtonState) {
        // Each state sets three things together: the enabled flag, the label and the spinner
        // visibility. Next and Register differ only by label, matching the input and verification
        // steps.
        when (state) {
            ButtonState.Next -> {
                binding.bottomButton.isEnabled = true
                binding.bottomButton.text = getString(R.string.next)
                binding.bottomButtonProgress.visibility = View.GONE
            }
            ButtonState.NextDisable -> {
                binding.bottomButton.isEnabled = false
                binding.bottomButton.text = getString(R.string.next)
                binding.bottomButtonProgress.visibility = View.GONE
            }
            ButtonState.Register -> {
                binding.bottomButton.isEnabled = true
                binding.bottomButton.text = getString(R.string.register)
                binding.bottomButtonProgress.visibility = View.GONE
            }
            ButtonState.RegisterDisable -> {
                binding.bottomButton.isEnabled = false
                binding.bottomButton.text = getString(R.string.register)
                binding.bottomButtonProgress.visibility = View.GONE
            }
            // The button is disabled with its text blanked while the progress indicator shows.
            ButtonState.Progress -> {
                binding.bottomButton.isEnabled = false
                binding.bottomButton.text = ""
                binding.bottomButtonProgress.visibility = View.VISIBLE
            }
        }
    }

    // Slides the e-mail input out to the left and the code verification screen in from the right.
    private fun animateToSentScreen() {
        // Each view travels half of the x value from ScreenSize. With 1080 the views move 540 px.
        val slideDistance = ScreenSize.getScreenSize(context).x * 0.5f

        binding.editScreen.run {
            // Start values are reset explicitly, so the slide always begins from fully visible and
            // in place, even if an earlier animation stopped elsewhere.
            alpha = 1.0f
            translationX = 0f
            visibility = View.VISIBLE
            animate()
                .translationX(-slideDistance)
                .alpha(0.0f)
                .setDuration(animDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        verifying = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.editScreen.alpha = 0.0f
                        binding.editScreen.visibility = View.GONE
                    }
                }).start()
        }
        binding.verifyScreen.run {
            // The address is copied before the slide, so the verification view shows exactly the
            // address that will be sent for checking.
            setMailAddressText(binding.editScreen.getEmailAddress())
            setMode(IxroLixMailScreenVerifyView.Mode.Sent)
            alpha = 0.0f
            translationX = slideDistance
            visibility = View.VISIBLE
            animate()
                .translationX(0f)
                .alpha(1.0f)
                .setDuration(animDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.verifyScreen.alpha = 1.0f
                        binding.verifyScreen.visibility = View.VISIBLE
                        // Moving to step 1 only here means a button tap during the slide still
                        // runs the step-0 branch.
                        step = 1
                        verifying = false
                        binding.verifyScreen.focusVerifyCode()

                        // Seconds left come from the stored timeout, using Long division that
                        // truncates. For example, 59,900 ms remaining gives 59, and a timeout
                        // already passed gives a negative number.
                        val timeLeft = (dataStore.getOtpTimeoutMillis() - System.currentTimeMillis()) / 1000
                        binding.verifyScreen.startCountdown(timeLeft)
                    }
                }).start()
        }
    }

    // Reverse of animateToSentScreen: brings the e-mail input back and hides the verification screen.
    private fun animateToEmailScreen() {
        val slideDistance = ScreenSize.getScreenSize(context).x * 0.5f
        binding.editScreen.run {
            // The input starts off-screen to the left and invisible, mirroring where
            // animateToSentScreen left it.
            alpha = 0.0f
            translationX = -slideDistance
            visibility = View.VISIBLE
            animate()
                .translationX(0f)
                .alpha(1.0f)
                .setDuration(animDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.editScreen.alpha = 1.0f
                        binding.editScreen.visibility = View.VISIBLE
                    }

                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        verifying = true
                    }
                }).start()
        }
        binding.verifyScreen.run {
            alpha = 1.0f
            translationX = 0f
            visibility = View.VISIBLE
            animate()
                .translationX(slideDistance)
                .alpha(0.0f)
                .setDuration(animDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.verifyScreen.alpha = 0.0f
                        binding.verifyScreen.visibility = View.GONE
                        // The step returns to 0 only after the verification view is gone.
                        step = 0
                        verifying = false
                    }
                }).start()
        }
    }

    /**
     * Puts the view in Registering mode, then sends the address, the entered code and the base
     * time. The callback runs with that base time only on SUCCEED. A wrong code switches the view
     * to InvalidCode mode. Other results open an error dialog whose second action retries the
     * whole request with the same callback.
     */
    private fun requestVerifyCode(function: (Long) -> Unit) {
        binding.verifyScreen.setMode(IxroLixMailScreenVerifyView.Mode.Registering)
        // -1 is sent when no check response is held.
        val baseTimeMillis = emailResponse?.baseTimeMillis ?: -1L
        networkClient.verifyOtp(binding.editScreen.getEmailAddress(), binding.verifyScreen.getVerifyCode(), baseTimeMillis) {
            when (it.result) {
                ResultCode.SUCCEED -> function.invoke(baseTimeMillis)
                ResultCode.INVALID_TIMESTAMP -> DialogHelper().showDismissDialog(getBaseActivity())
                ResultCode.OTP_VERIFICATION_FAILED -> {
                    binding.verifyScreen.setMode(IxroLixMailScreenVerifyView.Mode.InvalidCode)
                }
                else -> IxroLixMailErrorDialog(context, it.result, it.serverErrorCode, {
                }, {
                    requestVerifyCode(function)
                }).show()
            }
        }
    }

    /**
     * Checks the typed address and passes the full response to the callback on SUCCEED. Because
     * this also serves the resend button, failure paths restore the Next state only on step 0 and
     * leave the verification button untouched.
     */
    private fun requestRegisterCode(function: (OtpResultDto) -> Unit) {
        networkClient.checkEmail(binding.editScreen.getEmailAddress()) {
            when (it.result) {
                ResultCode.SUCCEED -> function.invoke(it)
                ResultCode.EMAIL_FORMAT_UNSUITABLE -> {
                    binding.editScreen.showError()
                    if (step == 0) setButtonState(ButtonState.Next)
                }
                ResultCode.INVALID_TIMESTAMP -> {
                    if (step == 0) setButtonState(ButtonState.Next)
                    DialogHelper().showDismissDialog(getBaseActivity())
                }
                else -> IxroLixMailErrorDialog(context, it.result, it.serverErrorCode, {
                    if (step == 0) setButtonState(ButtonState.Next)
                }, {
                    requestRegisterCode(function)
                }).show()
            }
        }
    }

    // On the verification step, going back returns to the e-mail input unless a pending registration forces this screen.
    override fun handleBackPressed() {
        // The pending registration mail is cleared before leaving, so the next visit starts on the
        // e-mail input rather than resuming verification.
        if (step == 0 || dataStore.getMailRegisterRequiredMail() != null) {
            dataStore.setMailRegisterRequiredMail(null)
            super.handleBackPressed()
        } else {
            animateToEmailScreen()
            setButtonState(ButtonState.Next)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is lateinit, so any member that touches it before this point throws.
        binding = IxroLixMailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener {
            handleBackPressed()
        }

        // Prefills the input with the stored target address. The change callback is assigned
        // afterwards, so this prefill never reaches it.
        binding.editScreen.setEmail(dataStore.getTargetEmail().email)
        binding.editScreen.onTextEmailChanged = {
            setButtonState(if (it) ButtonState.Next else ButtonState.NextDisable)
        }
        // The keyboard done action acts only when the button is enabled, so it does nothing for an
        // invalid address or while a request shows progress.
        binding.editScreen.onTextDone = {
            if (binding.bottomButton.isEnabled) {
                binding.bottomButton.callOnClick()
            }
        }

        binding.verifyScreen.onTextVerifyChanged = {
            setButtonState(if (it) ButtonState.Register else ButtonState.RegisterDisable)
        }
        // Resend repeats the address check without animating. It replaces emailResponse and
        // restarts the countdown from a fresh timeout.
        binding.verifyScreen.onResendButton = {
            requestRegisterCode { response ->
                emailResponse = response
                binding.verifyScreen.setMode(IxroLixMailScreenVerifyView.Mode.Sent)
                // The timeout is now plus the validity in milliseconds. For example, 180 s gives
                // now + 180,000 and a countdown of 180.
                dataStore.setOtpTimeoutMillis(System.currentTimeMillis() + (response.otpValidationSec * 1000))
                val timeLeft = (dataStore.getOtpTimeoutMillis() - System.currentTimeMillis()) / 1000
                binding.verifyScreen.startCountdown(timeLeft)
            }
        }
        binding.verifyScreen.onChangeEmailButton = {
            animateToEmailScreen()
            setButtonState(ButtonState.Next)
        }
        binding.verifyScreen.onTextDone = {
            if (binding.bottomButton.isEnabled) {
                binding.bottomButton.callOnClick()
            }
        }
        // The button starts disabled until the input view reports a usable address.
        setButtonState(ButtonState.NextDisable)

        binding.bottomButton.setOnClickListener {
            // On step 0 the address is checked and the view slides to verification. Otherwise the
            // entered code is verified.
            if (step == 0) {
                setButtonState(ButtonState.Progress)
                requestRegisterCode { response ->
                    emailResponse = response
                    // The timeout is stored before animating, because animateToSentScreen reads it
                    // when its slide ends.
                    dataStore.setOtpTimeoutMillis(System.currentTimeMillis() + (response.otpValidationSec * 1000))
                    animateToSentScreen()
                    setButtonState(ButtonState.RegisterDisable)
                }
            } else {
                // Disabling the button here stops a second tap from sending another verification
                // while one is in flight.
                setButtonState(ButtonState.RegisterDisable)
                requestVerifyCode {
                    val emailAddress = binding.editScreen.getEmailAddress()
                    // The saved entry pairs the address with the base time passed back by
                    // requestVerifyCode.
                    val email = IxroLixEmail(emailAddress, it)
                    // Stored data is wiped only for a fresh registration. A pending registration
                    // keeps the existing data.
                    if (dataStore.getMailRegisterRequiredMail() == null) {
                        dataStore.clearAll()
                    }
                    dataStore.apply {
                        setTargetEmail(email)
                        // Raises today's change count by one and resets today's scan count to 1
                        // for the new address.
                        setTodayMailChangeCount(getTodayMailChangeCount() + 1)
                        setTodayScanCount(1)
                        // Held as a set, so an address that compares equal to a stored
                        // IxroLixEmail is not added twice.
                        val mails = getEmails().toMutableSet()
                        mails.add(email)
                        setEmails(mails)
                        setIsScanRunning(true)
                        setMailRegisterRequiredMail(null)
                    }
                    // Navigation to the init screen happens from the guide dialog's callback, not
                    // immediately.
                    IxroLixGuideDialog(getBaseActivity()) {
                        findNavController()?.navigateSafely(IxroLixNavigation.toIxroLixInit())
                    }.show()
                }
            }
        }

        // A pending registration resumes directly on the verification step.
        if (dataStore.getMailRegisterRequiredMail() != null) {
            // The stored pending registration stands in as the check response, so its base time is
            // used for verification.
            emailResponse = dataStore.getMailRegisterRequiredMail()
            animateToSentScreen()
            // Hiding this button leaves back navigation as the only exit, and that clears the
            // pending registration.
            binding.verifyScreen.hideChangeEmailButton()
        }
    }

    private enum class ButtonState {
        Next,
        NextDisable,
        Register,
        RegisterDisable,
        Progress
    }
}
