/*
 * Shows a PIN screen over locked apps and reports which packages were unlocked to a callback
 * supplied by the caller. launch puts the package list into the intent as JSON and stores the
 * callback in the companion. Digits from the number pad go into the input and then to verifyPin. A
 * correct PIN finishes the screen with result 100. A wrong one is counted, and on the fifth the
 * screen asks CameraCapture for a photo and sends the user home. The callback fires once, because
 * listenerNotified stops onDestroy from repeating a call already made by finishWithResult or
 * goToHomeScreen.
 */
package com.telsarix.v3mobilesecurity.pincode

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import app.permission.PermissionType
import app.permission.PermissionType2
import app.ui.binding.PinCodeBinding
import applock.ApkCacheManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.applock.service.AppLockService
import com.telsarix.v3mobilesecurity.camera.CameraCapture
import com.telsarix.v3mobilesecurity.fingerprint.FingerprintHandler
import com.telsarix.v3mobilesecurity.fingerprint.FingerprintListener
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VibrationHelper
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson

@TrackedScreen(name = "12_02_00 PASW")
class PinCodeActivity : BaseActivity(), FingerprintListener {

    /**
     * Lets another component close this screen by sending the "finish" action; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            playExitAnimation()
            finish()
        }
    }
    private val pinVerifier = PinStore()

    private var cameraCapture: CameraCapture? = null
    private var fingerprintEnabled = false
    /**
     * Counts failed PIN tries since the last reset; startCameraCapture acts once this reaches
     * maxAttempts.
     */
    private var attemptCount = 0
    /**
     * Each wrong PIN is appended followed by "|", so entering 12 and then 34 gives "12|34|"; the
     * log is passed to the capture calls and cleared together with the count.
     */
    private var attemptLog = ""
    /**
     * Stays -1 until a PIN or fingerprint succeeds, then becomes 100; onStop and onDestroy read it
     * to decide whether to finish and which list to report.
     */
    private var result = -1
    private var packages: List<String> = ArrayList()
    private var appLabel: String? = null
    private lateinit var binding: PinCodeBinding
    private lateinit var hintColors: ColorStateList
    private var lockHelper: MugshotRecorder? = null
    /**
     * Set once the callback has been called, so onDestroy does not call it a second time.
     */
    private var listenerNotified = false

    companion object {
        private const val KEY_PINCODE_RESULT = "pincode_reqid"
        private const val KEY_PINCODE_PKGS = "pincode_pkg"
        private const val maxAttempts = 5
        /**
         * Lives in the companion, so it outlives any one activity and each launch overwrites it,
         * including for a screen that is still open.
         */
        private var dismissListener: (List<String>) -> Unit = { }

        fun launch(context: Context, packageName: List<String>, dismissListener: (List<String>) -> Unit) {
            this.dismissListener = dismissListener
            val intent = Intent(context, PinCodeActivity::class.java)
            intent.putExtra(KEY_PINCODE_RESULT, PinCodeRequestType.LockedApp.code)
            intent.putExtra(KEY_PINCODE_PKGS, Gson().toJson(packageName))
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the screen off the back stack and out of
            // recents; NEW_TASK lets a non-activity context start it.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            intent.setPackage(context.packageName)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLockService.activate()
        overrideExitTransition(0, 0, null)
        binding = PinCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra is parsed as an empty list instead of failing.
        val stringExtra = intent.getStringExtra(KEY_PINCODE_PKGS) ?: "[]"
        packages = Gson().fromJson(stringExtra, Array<String>::class.java).toList()
        initView()
        playEntryAnimation()
        ContextCompat.registerReceiver(
            this,
            finishReceiver,
            IntentFilter("finish"),
            "com.telsarix.v3mobilesecurity.soda.APP_PERMISSION",
            null,
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        // Read here and used by checkFingerprint, which onStart calls after onCreate.
        fingerprintEnabled = PreferenceStore.getBoolean(this, "SODA_FP", false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recreating the binding drops the typed digits, but attemptCount and attemptLog are
        // fields and survive the change.
        binding = PinCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onDestroy() {
        super.onDestroy()
        AppLockService.release()
        // Covers exits that did not go through finishWithResult or goToHomeScreen, such as the
        // broadcast or onStop; the packages are reported only if result is 100, otherwise an empty
        // list.
        if (!listenerNotified) dismissListener(if (result == 100) packages else ArrayList())
        unregisterReceiver(finishReceiver)
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(0, 0, null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearInput()
    }

    private fun playEntryAnimation() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.entryAnimation)
        binding.container.startAnimation(animation)
    }

    private fun playExitAnimation() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.exitAnimation)
        binding.container.startAnimation(animation)
    }

    private fun playFadeOutAnimation() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.fadeOutAnimation)
        binding.container.startAnimation(animation)
    }

    /**
     * Back works like cancel: the user is sent home and the callback gets an empty list.
     */
    override fun onBackPressedCallback() {
        goToHomeScreen()
        super.onBackPressedCallback()
    }

    override fun onStart() {
        super.onStart()
        AppLockService.activate()
        checkFingerprint()
    }

    override fun onPause() {
        super.onPause()
        AppLockService.deactivate()
    }

    override fun onStop() {
        super.onStop()
        AppLockService.deactivate()
        // Leaving the screen without unlocking closes it, so the prompt does not stay behind once
        // it is hidden.
        if (result == -1) {
            playExitAnimation()
            finish()
        }
    }

    /**
     * Sends the user to the launcher and reports nothing unlocked. If the home intent cannot be
     * started, each home app is logged with whether it has a preferred-activity entry.
     */
    private fun goToHomeScreen() {
        val intent = Intent().also {
            it.action = Intent.ACTION_MAIN
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            it.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            it.addCategory(Intent.CATEGORY_HOME)
        }
        try {
            playExitAnimation()
            startActivity(intent)
        } catch (ugly: Exception) {
            val preferredLaunchers = getLauncherPackages(this)
            logPreferredLaunchers(this, preferredLaunchers)
        }
        listenerNotified = true
        dismissListener(ArrayList())
    }

    /**
     * Marks the listener as notified before calling it, so onDestroy skips its own call.
     */
    private fun finishWithResult(resultCode: Int) {
        result = resultCode
        listenerNotified = true
        dismissListener(if (resultCode == 100) packages else ArrayList())
        playFadeOutAnimation()
        finish()
    }

    private fun clearInput() {
        binding.input.setText("")
    }

    private fun checkFingerprint() {
        if (fingerprintEnabled) {
            try {
                FingerprintHandler(this).enableFingerprint(this, true)
                val compat = FingerprintManagerCompat.from(this)
                // Without enrolled fingerprints the button is hidden. If setup throws, the button
                // is hidden too.
                if (!compat.hasEnrolledFingerprints()) {
                    binding.fingerButton.visibility = View.GONE
                }
            } catch (ignore: Exception) {
                binding.fingerButton.visibility = View.GONE
            }
        } else {
            binding.fingerButton.visibility = View.GONE
        }
    }

    /**
     * Collects the package of every activity that answers the home intent; a query with no matches
     * gives an empty list.
     */
    private fun getLauncherPackages(context: Context): ArrayList<String> {
        val preferredLauncherPackageNames = ArrayList<String>()
        val resolveInfo = context.packageManager
        val it = Intent().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_HOME)
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        val launchers = resolveInfo.queryIntentActivities(it, 0)
        if (launchers.size > 0) {
            launchers.forEach { versionResolveInfo ->
                preferredLauncherPackageNames.add(
                    versionResolveInfo.activityInfo.applicationInfo.packageName,
                )
            }
        }
        return preferredLauncherPackageNames
    }

    private fun getLockedAppLabel(): String? = appLabel

    private fun getLockTarget(): String? = lockHelper?.mugshotDir

    /**
     * Sends one analytics event per launcher package, labelled with the package name plus ",Y" if
     * it holds a preferred home entry or ",N" if not.
     */
    private fun logPreferredLaunchers(
        context: Context,
        launcherPackages: ArrayList<String>,
    ) {
        val preferredIntentName = Intent.ACTION_MAIN
        val filter = IntentFilter(preferredIntentName).apply {
            addCategory(Intent.CATEGORY_HOME)
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        val filters = ArrayList<IntentFilter>().apply { add(filter) }
        val activities = ArrayList<ComponentName>()
        val packageManager = context.packageManager
        for (packageName in launcherPackages) {
            // getPreferredActivities appends, so each package starts from an empty list
            activities.clear()
            packageManager.getPreferredActivities(filters, activities, packageName)
            if (activities.isEmpty()) {
                AnalyticsLabels().nullLabel.appLockExec
                    .withLabel("$packageName,N").plainEvent.send(this)
            } else {
                AnalyticsLabels().nullLabel.appLockExec
                    .withLabel("$packageName,Y").plainEvent.send(this)
            }
        }
    }

    /**
     * Restores the hint text and the colors captured in initView, undoing showErrorMessage.
     */
    private fun showPinHint() {
        binding.info.setText(R.string.pinHint)
        binding.info.setTextColor(hintColors)
    }

    private fun setupViews() {
        // Only the first package supplies the label and icon; with an empty list the method
        // returns before any of the listeners below are attached.
        val pkg = packages.getOrNull(0) ?: return
        appLabel = DeviceInfo().getAppLabel(this, pkg)
        val appIconDrawable = DeviceInfo().getAppIcon(this, pkg)
        val requestBuilder = Glide.with(binding.icon).load(appIconDrawable)
            .placeholder(R.drawable.defaultIcon)
        requestBuilder.into(binding.icon)
        binding.packageText.text = appLabel
        val htmlText = SpannableString(resources.getString(R.string.fingerprintLabel))
        htmlText.setSpan(UnderlineSpan(), 0, htmlText.length, 0)
        binding.fingerButton.text = htmlText
        binding.fingerButton.setOnClickListener { checkFingerprint() }

        // With the length check on, the PIN is verified as soon as the input reaches the stored
        // length. For example, a stored length of 4 runs verifyPin on the fourth digit, with no
        // confirm press.
        binding.numberPad.onKey = { string: String ->
            binding.input.appendText(string)
            if (pinVerifier.isLengthCheckEnabled(this)) {
                if (pinVerifier.getStoredLength(this) == binding.input.text.length) {
                    verifyPin()
                }
            }
        }
        // Removes the last digit; an empty input is left as it is.
        binding.numberPad.onDelete = {
            val text = binding.input.text
            if (text.isNotEmpty()) {
                binding.input.setText(text.substring(0, text.length - 1))
            }
        }
        binding.cancelButton.setOnClickListener { goToHomeScreen() }
    }

    private fun initView() {
        // Runs again after a configuration change, so the recorder and the hint colors are taken
        // anew from each fresh binding.
        lockHelper = MugshotRecorder(this, PinCodeRequestType.LockedApp)
        hintColors = binding.info.textColors
        binding.input.setOnTextChangeListener {
            if (it.isNotEmpty()) {
                binding.numberPad.enableConfirm = true
            } else {
                binding.numberPad.enableConfirm = false
                showPinHint()
            }
        }

        binding.numberPad.enableConfirm = false
        binding.numberPad.onConfirm = this::verifyPin

        // The confirm key is shown only when length-based automatic verification is off.
        binding.numberPad.visibleConfirm = pinVerifier.isLengthCheckEnabled(this).not()
        setupViews()
    }

    private fun resetAttempts() {
        attemptCount = 0
        attemptLog = ""
    }

    private fun showErrorMessage() {
        with(binding.info) {
            setText(R.string.errorMessage)
            setTextColor(getColor(R.color.errorColor))
        }
    }

    /**
     * Does nothing until attemptCount reaches maxAttempts (5). If the app-lock permission list
     * contains the camera, the photo targets the recorder's directory, the capture is recorded and
     * the user is sent home at once. Otherwise the callback decides: status 2 records and goes
     * home, 1 does nothing, and any other status goes home. In both cases the counter and log
     * start over.
     */
    private fun startCameraCapture() {
        if (attemptCount < maxAttempts) {
            return
        }
        cameraCapture = CameraCapture(this)
        binding.numberPad.showLoading()
        if (PermissionType2.APP_LOCK.getPermissions(this).contains(PermissionType.CAMERA)) {
            getLockTarget()?.let {
                cameraCapture?.capture(it, getLockedAppLabel(), attemptLog)
                lockHelper?.recordCapture()
            }
            goToHomeScreen()
        } else {
            cameraCapture?.captureWithCallback(getLockTarget(), getLockedAppLabel(), attemptLog) { _, status ->
                when (status) {
                    1 -> {
                    }
                    2 -> {
                        lockHelper?.recordCapture()
                        goToHomeScreen()
                    }
                    else -> goToHomeScreen()
                }
            }
        }
        resetAttempts()
    }

    private fun verifyPin() {
        // On failure this same text is added to attemptLog before the input is cleared.
        val pin = binding.input.text

        // Success reports the packages through finishWithResult and then adds each one to
        // ApkCacheManager.
        if (pinVerifier.verifyPin(this, pin)) {
            resetAttempts()
            finishWithResult(100)
            packages.forEach {
                ApkCacheManager.addApk(this, it)
            }
        } else {
            // Logging and counting come before startCameraCapture, so the fifth wrong PIN is
            // already counted and logged when the photo is requested.
            attemptLog += "$pin|"
            attemptCount++
            startCameraCapture()
            clearInput()
            showErrorMessage()

            val vibrationHelper = VibrationHelper(this)
            vibrationHelper.vibrate(500)
        }
    }

    /**
     * Code 0 unlocks exactly like a correct PIN; -1 re-arms the fingerprint reader unless the
     * activity is already finishing; other codes are ignored.
     */
    override fun onFingerprintListener(errorCode: Int) {
        when (errorCode) {
            0 -> {
                resetAttempts()
                finishWithResult(100)
                packages.forEach {
                    ApkCacheManager.addApk(this, it)
                }
            }
            -1 -> if (!isFinishing) {
                checkFingerprint()
            }
        }
    }
}
