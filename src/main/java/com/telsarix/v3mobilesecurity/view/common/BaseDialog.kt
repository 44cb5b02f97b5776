/*
 * Dialog base that acts as a main-dispatcher coroutine scope, cancelling its coroutines on
 * dismiss, and sends the system back press to an overridable onBackPressedCallback.
 */
package com.telsarix.v3mobilesecurity.view.common

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

open class BaseDialog : Dialog, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * One job per dialog instance, created at construction; only its children are ever cancelled.
     */
    private val job = SupervisorJob()

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?,
    ) : super(context, cancelable, cancelListener)

    /**
     * The job's children are cancelled before dismissing. The job itself stays active, so coroutines
     * launched on a reshow run normally.
     */
    override fun dismiss() {
        job.cancelChildren()
        super.dismiss()
    }

    @Deprecated("Deprecated in Java", ReplaceWith("onBackPressedCallback()"))
    override fun onBackPressed() {
        onBackPressedCallback()
    }

    open fun onBackPressedCallback() {
        // Dialog.cancel also dismisses the dialog, so the coroutines launched in it are cancelled
        // too.
        cancel()
    }
}
