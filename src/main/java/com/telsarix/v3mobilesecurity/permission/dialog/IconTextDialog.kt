/*
 * Shows a dialog tied to an Activity, with an optional icon, a message and one setting button. The
 * button only calls onSetting and does not dismiss the dialog, so closing it is up to the caller.
 * onCancel runs only on a back or outside-touch cancel. show() does nothing when the activity is
 * finishing or destroyed.
 */
package com.telsarix.v3mobilesecurity.permission.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import app.ui.binding.SettingDialogBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

class IconTextDialog (
    private val activity: Activity,
    @DrawableRes private val iconRes:Int?,
    private val contentText: String,
    private val onSetting: () -> Unit,
    private val onCancel: () -> Unit
) : BaseDialog(activity, R.style.DialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val view = SettingDialogBinding.inflate(LayoutInflater.from(activity), null, false)
        view.root.clipToOutline = true
        // A null iconRes leaves whatever image the layout defines.
        if(iconRes != null) {
            view.imageIcon.setImageResource(iconRes)
        }
        view.dialogContent.text = contentText

        view.settingBtn.setOnClickListener{ onSetting() }
        setContentView(view.root)

        setCancelable(true)
        setOnCancelListener {
            onCancel()
        }
    }

    override fun show() {

        if (activity.isDestroyed || activity.isFinishing) return

        try {
            // If show throws, the exception is dropped and neither callback runs.
            super.show()
        } catch (e: Exception) {

        }
    }

}
