/*
 * Toast-style screen that shows one message passed in an extra. showForFlags picks a stored string
 * from a flag code, and showCustomText passes caller text or a default. Both start this activity,
 * which closes on tap or by the timer.
 */
package com.telsarix.v3mobilesecurity.permission.toast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.alert.WeakFlag
import com.telsarix.v3mobilesecurity.R

class PermissionToastSystemActivity : AutoFinishToastActivity() {
    private lateinit var rootView: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.permissionToastSystem)

        var customText = intent.getStringExtra(EXTRA_SYSTEM_CUSTOM_TOAST)
        // An empty string extra throws at creation; showCustomText replaces empty text with a
        // default before starting.
        if (customText == "") {
            throw Exception("액티비티를 잘못 사용했습니다. EXTRA_STRING 를 입력해주세요")
        } else {
            findViewById<TextView>(R.id.systemToastMessage)!!.setText(customText)
        }

        rootView = findViewById<ConstraintLayout>(R.id.toastRoot)
        rootView.setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_SYSTEM_CUSTOM_TOAST = "system_custom_toast"

        @JvmStatic
        fun showForFlags(context: Context, value: WeakFlag) {
            // Only codes 2, 32, 64, 128, 512 and 1024 map to a message; any other code returns
            // without starting the screen.
            val text = when (value.code) {
                2 -> context.getString(
                    R.string.systemToastCode2
                )
                32 -> context.getString(
                    R.string.systemToastCode32
                )
                64 -> context.getString(
                    R.string.systemToastCode64
                )
                128 -> context.getString(
                    R.string.systemToastCode128
                )
                512 -> context.getString(
                    R.string.systemToastCode512
                )
                1024 -> context.getString(
                    R.string.systemToastCode1024
                )
                else -> return
            }

            val start = Intent( context, PermissionToastSystemActivity::class.java )
            start.putExtra(EXTRA_SYSTEM_CUSTOM_TOAST, text)
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such
            // as a service.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            start.setPackage(context.packageName)

            context.startActivity(start)
        }

        @JvmStatic
        fun showCustomText(context: Context, text: String = "") {
            val toastText: String
            // Empty or omitted text falls back to systemToastDefaultText, so calls from here never
            // hit the activity's empty-string check.
            if (text == "") {
                toastText = context.getString(R.string.systemToastDefaultText)
            } else {
                toastText = text
            }
            val start = Intent( context, PermissionToastSystemActivity::class.java ).apply {
                putExtra(EXTRA_SYSTEM_CUSTOM_TOAST, toastText)
                setPackage(context.packageName)
            }
            context.startActivity(start)
        }
    }
}
