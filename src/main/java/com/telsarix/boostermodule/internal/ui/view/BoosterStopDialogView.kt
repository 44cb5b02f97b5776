/*
 * A stop-confirmation panel that inflates its layout into itself and fills the title with a
 * formatted string that embeds a second resource string. Callers attach confirm and cancel
 * callbacks to its two buttons.
 */
package com.telsarix.boostermodule.internal.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarix.boostermodule.R

internal class BoosterStopDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflation must stay above the button fields. Kotlin runs initializers in declaration
        // order, so the findViewById calls below would find nothing if they ran first.
        LayoutInflater.from(context).inflate(R.layout.view_booster_stop_dialog,this,true)

        setTitle(context)
    }

    private fun setTitle(context: Context) {
        val title = findViewById<TextView>(R.id.booster_stop_title)
        val launch = context.getString(R.string.booster_stop_target)
        title.text = context.getString(R.string.booster_stop_title, launch)
    }

    private val confirmButton: TextView = findViewById(R.id.booster_stop_confirm)
    private val cancelButton: TextView = findViewById(R.id.booster_stop_cancel)

    /**
     * Each call replaces the button's previous click listener.
     */
    fun setOnClickCancelListener(callback: () -> Unit) {
        cancelButton.setOnClickListener { callback() }
    }

    fun setOnClickConfirmListener(callback: () -> Unit) {
        confirmButton.setOnClickListener { callback() }
    }
}
