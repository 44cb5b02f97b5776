package com.naver.gfpsdk.internal.mediation.nativead

import android.app.Activity
import android.app.Dialog
import android.view.View

/**
 * Asks before a rewarded video is left early (its reward settings' prevent-leave): the leave dialog
 * on [PreventLeaveView], whose positive button leaves (the close listener) and whose negative one stays.
 */
internal class FullscreenAdDialog(activity: Activity) : Dialog(activity) {
    private val preventLeaveView = PreventLeaveView(activity)

    init {
        setContentView(preventLeaveView)
        preventLeaveView.setNegativeClickListener { dismiss() }
    }

    fun setCloseListener(listener: View.OnClickListener) {
        preventLeaveView.setOnClickListener(listener)
    }

    override fun show() {
        super.show()
        preventLeaveView.startAnimation()
    }
}
