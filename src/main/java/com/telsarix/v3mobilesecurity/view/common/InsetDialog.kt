/*
 * Dialog base that passes every content view through an EdgeToEdgeStyler, built from the dialog's
 * own context, the flag false and a lambda returning the dialog window, and lets callers set
 * status-bar and navigation-bar colours through that same styler. The styler is created in each
 * constructor after the BaseDialog constructor has run, so it exists before any setContentView or
 * colour call can be made.
 */
package com.telsarix.v3mobilesecurity.view.common

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

open class InsetDialog : BaseDialog {
    private var inset: EdgeToEdgeStyler

    constructor(context: Context) : super(context) {
        // Uses this.context, the dialog's own context, rather than the constructor argument.
        inset = EdgeToEdgeStyler(this.context, false) { window }
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        inset = EdgeToEdgeStyler(this.context, false) { window }
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?,
    ) : super(context, cancelable, cancelListener) {
        inset = EdgeToEdgeStyler(this.context, false) { window }
    }

    override fun setContentView(layoutResID: Int) {
        val view =
            LayoutInflater
                .from(context)
                .inflate(layoutResID, null, false)
        // The styler hands back a nullable view. The dialog's setContentView runs only when that
        // view is non-null, so a null leaves the content unchanged.
        inset.setContentView(view) {
            it?.let { super.setContentView(it) }
        }
    }

    override fun setContentView(view: View) {
        inset.setContentView(view) {
            it?.let { super.setContentView(it) }
        }
    }

    override fun setContentView(
        view: View,
        params: ViewGroup.LayoutParams?,
    ) {
        inset.setContentView(view) {
            // The params are applied to the view the styler hands back.
            it?.let { super.setContentView(it, params) }
        }
    }

    fun setStatusBarColor(
        @ColorInt color: Int,
    ) {
        inset.setStatusBarColor(color)
    }

    fun setStatusBarColorRes(
        @ColorRes color: Int,
    ) {
        // Resolves the resource with the dialog's context.
        inset.setStatusBarColor(ContextCompat.getColor(context, color))
    }

    fun setNavigationBarColor(
        @ColorInt color: Int,
    ) {
        inset.setNavigationBarColor(color)
    }

    fun setNavigationBarColorRes(
        @ColorRes color: Int,
    ) {
        inset.setNavigationBarColor(ContextCompat.getColor(context, color))
    }
}
