/*
 * Shows a full-screen cover with the app name, page progress, a status line and a progress pin,
 * and puts a fade-in stop-confirmation dialog over it. The stop button fades the dialog in.
 * Confirm fades it out and then calls closeButtonListener. Cancel only fades it out. Both fades
 * share the dialog's alpha and visibility: the stored fade-out animator must be cancelled before a
 * new fade-in starts, so its end handler cannot hide the dialog again. The callers fill in the
 * text and progress through the public setters.
 */
package com.telsarix.boostermodule.internal.ui.cover

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.brirenor.Logger
import com.telsarix.boostermodule.Resources2
import com.telsarix.boostermodule.internal.ui.view.BoosterStopDialogView

/**
 * The layout inflates its own content in init. Every view field is bound there, so the layout
 * resource must define each referenced id.
 */
internal class BoosterCoverLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val applicationNameView: TextView
    private val pageCountView: TextView
    private val statusTextView: TextView
    private val pinView: BoosterCoverPinView
    private val showDialogView: TextView

    private val stopDialogView: BoosterStopDialogView
    private val backgroundView: View
    private var fadeOutAnimator: Animator? = null

    /**
     * Defaults to a no-op, so confirming before a caller assigns this only hides the dialog.
     */
    var closeButtonListener: () -> Unit

    init {
        val view = View.inflate(context, com.telsarix.v3mobilesecurity.R.layout.booster_cover, this)
        applicationNameView = findViewById(com.telsarix.v3mobilesecurity.R.id.cover_app_name)
        pageCountView = findViewById(com.telsarix.v3mobilesecurity.R.id.cover_progress_text)
        statusTextView = findViewById(com.telsarix.v3mobilesecurity.R.id.cover_status_text)
        pinView = findViewById(com.telsarix.v3mobilesecurity.R.id.cover_pin_view)
        showDialogView = findViewById(com.telsarix.v3mobilesecurity.R.id.cover_stop_button)
        showDialogView.setOnClickListener(::onShowDialogClick)
        stopDialogView = findViewById(com.telsarix.v3mobilesecurity.R.id.cover_stop_dialog)
        stopDialogView.setOnClickConfirmListener(::onConfirmClick)
        stopDialogView.setOnClickCancelListener(::onCancelClick)
        val background = context.getColor(com.telsarix.v3mobilesecurity.R.color.cover_background)
        backgroundView = findViewById(com.telsarix.v3mobilesecurity.R.id.cover_background)
        backgroundView.setBackgroundColor(background)
        // The inflated root is made transparent, and the cover colour is painted only on
        // backgroundView.
        view.setBackgroundColor(0x00000000)
        closeButtonListener = {}
    }

    private fun onShowDialogClick(view: View) {
        showDialog()
    }

    private fun onConfirmClick() {
        hideDialog()
        closeButtonListener()
    }

    private fun onCancelClick() {
        hideDialog()
    }

    /**
     * Fades the dialog out from fully opaque over 300 ms. It is kept in the tree during the fade
     * and set to GONE when the fade ends or is cancelled.
     */
    private fun hideDialog() {
        stopDialogView.alpha = 1.0f
        stopDialogView.visibility = View.VISIBLE
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.duration = 300L
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { valueAnimator: ValueAnimator -> updateFadeOutAlpha(valueAnimator) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                stopDialogView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                stopDialogView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Kept so showDialog can cancel a running fade-out.
        fadeOutAnimator = animator
        animator.start()
    }

    private fun updateFadeOutAlpha(valueAnimator: ValueAnimator) {
        val alpha = valueAnimator.animatedValue as Float
        stopDialogView.alpha = alpha
    }

    private fun showDialog() {
        // This must run before the visibility is set to VISIBLE below, because cancelling fires
        // onAnimationCancel, which sets the dialog to GONE.
        fadeOutAnimator?.cancel()
        fadeOutAnimator = null
        // Starting at alpha 0 hides any leftover alpha from a cancelled fade-out, so the fade-in
        // always runs from 0 to 1 over 300 ms.
        stopDialogView.alpha = 0.0f
        stopDialogView.visibility = View.VISIBLE
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.duration = 300L
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { valueAnimator: ValueAnimator -> updateFadeInAlpha(valueAnimator) }
        animator.start()
    }

    private fun updateFadeInAlpha(valueAnimator: ValueAnimator) {
        val alpha = valueAnimator.animatedValue as Float
        stopDialogView.alpha = alpha
    }

    // Moves the header below the system status bar
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun applyStatusBarInset() {
        try {
            // Looks up the platform's internal status_bar_height dimension by name. An id of 0
            // means it was not found, and the margin then falls back to 0.
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            val insetHeight = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
            val v = findViewById<View>(com.telsarix.v3mobilesecurity.R.id.cover_header)
            val params = v.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = insetHeight
            v.layoutParams = params
        } catch (exception: Exception) {
            Logger.logException(false, exception.message.toString(), exception)
        }
    }

    fun setApplicationName(name: String) {
        // This keeps a multi-line label on one line, for example "Foo\nBar" becomes "Foo Bar"
        // before it is put into the format string.
        val applicationName = name.replace("\n", " ")
        applicationNameView.text = context.getString(com.telsarix.v3mobilesecurity.R.string.cover_app_name_format, applicationName)
    }

    @SuppressLint("SetTextI18n")
    fun setPageProgress(total: Int, current: Int) {
        // Negative values are clamped to 0, but current is not capped at total. For example, total
        // -2 and current 5 show "5/0", and the pin receives the same clamped pair.
        val newTotal = if (total < 0) 0 else total
        val newCurrent = if (current < 0) 0 else current
        pageCountView.text = "$newCurrent/$newTotal"
        pinView.animateToRate(newTotal, newCurrent)
    }

    /**
     * Takes no input and always shows the same string resource.
     */
    fun setStatusMessage() {
        val statusText = com.telsarix.v3mobilesecurity.R.string.cover_status_message
        statusTextView.setText(statusText)
    }
}
