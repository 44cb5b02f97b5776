/*
 * A change-email button that pairs a text label with a progress bar. setIdle and setActive switch
 * the text colour and the progress visibility together. The progress bar's visibility also serves
 * as the busy flag that isChangeVisible and setOnClickListener read.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.view

import android.annotation.SuppressLint

import app.ui.binding.ProgressTextBinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.telsarix.v3mobilesecurity.R

@SuppressLint("SetTextI18n")
class IxroLixMainMailChangeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ProgressTextBinding =
        ProgressTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * True only between setActive and the next setIdle.
     */
    fun isChangeVisible()  = binding.progressBar.visibility == VISIBLE

    fun setIdle() {
        binding.changeEmailButton.setTextColor(context.getColor(R.color.mailChangeText))
        binding.progressBar.visibility = GONE
    }

    fun setActive() {
        binding.changeEmailButton.setTextColor(context.getColor(R.color.mailChangeTextBusy))
        binding.progressBar.visibility = VISIBLE
    }

    /**
     * A listener passed while busy is dropped rather than queued, so it stays unset after setIdle.
     * The previously set listener keeps working while busy.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        if (binding.progressBar.visibility != VISIBLE) {
            super.setOnClickListener(l)
        }
    }
}
