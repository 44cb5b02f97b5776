/*
 * Shows a consent dialog for a named feature and, when the user agrees, opens the accessibility
 * special-access request; the companion functions decide whether that dialog is needed at all.
 * showForType turns a PermissionType2 into a feature label and hands it to showForText.
 * showForText asks AccessibilityPermissionChecker whether the service is enabled and usable,
 * calling onGranted directly when both hold and falling back to the dialog otherwise. From the
 * dialog, the setting path launches PermissionRequestEmptyActivity and rechecks the permission
 * when it returns, and every cancel path ends in onDenied. The setting button stays disabled until
 * the agree checkbox is checked.
 */
package com.telsarix.v3mobilesecurity.permission.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.permission.PermissionType2
import app.permission.SpecialAccessType
import app.ui.binding.ConsentDialogBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.permission.activity.PermissionRequestEmptyActivity
import com.telsarix.v3mobilesecurity.permission.special.AccessibilityPermissionChecker
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

/**
 * onSetting runs after the setting button has dismissed the dialog; onCancel runs after the cancel
 * button, on a back or outside-touch cancel, and when show() throws.
 */
class FeatureGuideDialog(
    private val context: Context,
    private val featureText: String,
    private val onSetting: () -> Unit,
    private val onCancel: () -> Unit,
) : BaseDialog(context, R.style.DialogTheme) {

    /**
     * Exceptions from super.dismiss are logged instead of thrown, so the button handlers still
     * reach their callback after calling dismiss().
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            VmdLogger.log(e.message.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val inflater = LayoutInflater.from(context)

        val dialogBinding = ConsentDialogBinding.inflate(
            inflater,
            null,
            false
        )
        dialogBinding.root.clipToOutline = true
        // The full text starts hidden and only expandLayout reveals it; once shown, nothing in
        // this dialog hides it again.
        dialogBinding.expandedText.visibility = View.GONE

        dialogBinding.expandLayout.setOnClickListener {
            dialogBinding.expandLayout.visibility = View.GONE
            dialogBinding.expandedText.visibility = View.VISIBLE
        }

        // The enabled state starts out matching the checkbox, so an unchecked box from the layout
        // leaves the setting button disabled until the user agrees.
        dialogBinding.settingButton.isEnabled = dialogBinding.checkAgree.isChecked

        dialogBinding.settingButton.setOnClickListener {
            // Dismissing first closes the dialog before onSetting starts the permission request
            // screen.
            dismiss()
            onSetting()
        }

        dialogBinding.cancelButton.setOnClickListener {
            // dismiss() does not fire the cancel listener, so onCancel runs once here and is not
            // repeated by the listener at the end of onCreate.
            dismiss()
            onCancel()
        }

        // The label is feature_agree_format filled with featureText, for example the string
        // returned for boost_feature.
        dialogBinding.checkAgreeText.text = context.getString(
            R.string.feature_agree_format,
            featureText
        )

        dialogBinding.checkAgreeText.setOnClickListener {
            // Changing isChecked also fires the checked-change listener below, so the next line
            // sets the same value the listener already set.
            dialogBinding.checkAgree.isChecked = !dialogBinding.checkAgree.isChecked
            dialogBinding.settingButton.isEnabled = dialogBinding.checkAgree.isChecked
        }

        dialogBinding.checkAgree.setOnCheckedChangeListener { _, isChecked ->
            dialogBinding.settingButton.isEnabled = isChecked
        }

        setContentView(dialogBinding.root)

        setCancelable(true)
        // Only back or outside-touch cancels reach this listener, because the buttons close the
        // dialog with dismiss().
        setOnCancelListener {
            onCancel()
        }
    }

    override fun show() {

        // When the context is an Activity that is finishing or destroyed, nothing is shown and no
        // callback runs. A non-Activity context skips this check.
        if (
            context is Activity
            && (context.isDestroyed || context.isFinishing)
        ) return

        try {
            super.show()
        } catch (e: Exception) {
            VmdLogger.log(e.message.toString())
            // A failed show is reported as a cancel, so showForText callers get onDenied instead
            // of waiting for a callback.
            onCancel()
        }
    }

    companion object {
        private fun showDialog(
            context: Context,
            featureText: String,
            onGranted: () -> Unit,
            onDenied: () -> Unit,
        ) {

            FeatureGuideDialog(
                context = context,
                featureText = featureText,
                onSetting = {
                    PermissionRequestEmptyActivity.launchSpecial(
                        context = context,
                        specialType = SpecialAccessType.ACCESSIBILITY,
                        result = {
                            AccessibilityPermissionChecker().checkPermissionCallback(
                                context = context,
                                callback = {
                                    when (it) {
                                        // Any result other than Granted goes to onDenied.
                                        AccessibilityPermissionChecker.PermissionResult.Granted ->
                                            onGranted()

                                        else ->
                                            onDenied()
                                    }
                                }
                            )
                        }
                    )
                },
                onCancel = {
                    onDenied()
                },
            ).show()
        }

        /**
         * 기능 사용 가능 일 때는 콜백 수행
         * 조건으로 사용 가능 확인을 해보기 위해 권한 요청 (접근성)
         * 권한 요청이 완료 되었을 때 콜백을 수행
         */
        fun showForText(
            context: Context,
            featureText: String,
            onGranted: () -> Unit = {},
            onDenied: () -> Unit = {},
        ) {
            if (
                AccessibilityPermissionChecker().isAccessibilityServiceEnabled(
                    context = context
                )
            ) {

                // An enabled service is not enough on its own. The listener's boolean decides
                // whether the feature is called straight away or the consent dialog is shown.
                AccessibilityPermissionChecker().registerUsableListener(
                    context
                ) {
                    if (it) {
                        onGranted()
                    } else {
                        showDialog(
                            context = context,
                            featureText = featureText,
                            onGranted = onGranted,
                            onDenied = onDenied,
                        )
                    }
                }

            } else {
                // When the service is not enabled, the user must go through the consent dialog
                // before the request is made.
                showDialog(
                    context = context,
                    featureText = featureText,
                    onGranted = onGranted,
                    onDenied = onDenied,
                )
            }
        }

        /**
         * onGranted 기능 사용 가능 일 때는 콜백 수행
         * onGranted 조건으로 사용 가능 확인을 해보기 위해 권한 요청 (접근성)
         * onGranted 권한 요청이 완료 되었을 때 콜백을 수행
         * onDenied 사용 불가 상태에서 취소에 대한 콜백을 수행
         */
        fun showForType(
            context: Context,
            type: PermissionType2,
            onGranted: () -> Unit = {},
            onDenied: () -> Unit = {},
        ) {
            // For example, BOOST maps to boost_feature, and any type not listed falls back to
            // default_feature.
            val textRes: Int = when (type) {
                PermissionType2.SCREEN_FILTER,
                PermissionType2.SCREEN_FILTER_CUSTOM ->
                    R.string.screen_filter_feature
                PermissionType2.BOOST ->
                    R.string.boost_feature
                else ->
                    R.string.default_feature
            }
            showForText(
                context = context,
                featureText = context.getString(textRes),
                onGranted = onGranted,
                onDenied = onDenied
            )
        }
    }
}
