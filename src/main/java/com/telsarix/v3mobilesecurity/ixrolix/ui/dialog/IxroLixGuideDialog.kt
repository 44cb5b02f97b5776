/*
 * Shows a dialog that cannot be cancelled, closes itself about one second after onCreate and then
 * calls onDismissed. The timer is a main-thread coroutine kept in closeJob, and
 * onDetachedFromWindow cancels it. If the window detaches before the second is up, neither the
 * dismiss nor the callback runs. Back presses are ignored, and show() does nothing when the owning
 * Activity is finishing or destroyed.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.ui.binding.IconTitleBinding2
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IxroLixGuideDialog(context: Context, private val onDismissed: () -> Unit) :
    BaseDialog(context, R.style.dialogTheme) {

    private var closeJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = IconTitleBinding2.inflate(LayoutInflater.from(context), null, false)
        binding.root.clipToOutline = true
        setContentView(binding.root)

        setCancelable(false)

        // The scope is not tied to any lifecycle, so the cancel in onDetachedFromWindow is the
        // only thing that stops it; Dispatchers.Main keeps dismiss() and onDismissed on the UI
        // thread.
        closeJob = CoroutineScope(Dispatchers.Main).launch {
            delay(1_000L)
            this@IxroLixGuideDialog.dismiss()
            onDismissed()
        }
    }

    override fun onDetachedFromWindow() {
        closeJob?.cancel()
        closeJob = null
        super.onDetachedFromWindow()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        //disabled
    }

    override fun show() {
        // Dialog.onCreate runs from the first show(), so returning here means the timer never
        // starts and onDismissed is never called.
        if (context is Activity) {
            if ((context as? Activity)?.isDestroyed == true
                || (context as? Activity)?.isFinishing == true
            ) return
        }

        // Any exception from showing is swallowed, so the caller gets no signal that the dialog
        // never appeared.
        try {
            super.show()
        } catch (_: Exception) {
            // 표시 중 발생한 예외는 무시
        }
    }
}
