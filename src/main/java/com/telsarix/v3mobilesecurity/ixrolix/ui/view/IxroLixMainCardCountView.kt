/*
 * Shows two counts in a title row and puts a "none" string in place of any zero.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarix.v3mobilesecurity.R
import app.ui.binding.CountTitleBinding
import android.annotation.SuppressLint

@SuppressLint("SetTextI18n")
class IxroLixMainCardCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = CountTitleBinding.inflate(LayoutInflater.from(context), this, true)

    fun updateCounts(firstCount: Int, secondCount: Int) {
        // Only the first count changes colour: the zero colour for none and the highlight colour
        // otherwise. The second count keeps the colour from its layout.
        if (firstCount == 0) {
            binding.countDefine.text = context.getString(R.string.ixroLixCountNone)
            binding.countDefine.setTextColor(context.getColor(R.color.ixroLixCountZero))
        } else {
            binding.countDefine.text = firstCount.toString()
            binding.countDefine.setTextColor(context.getColor(R.color.ixroLixHighlight))
        }

        // For example, updateCounts(3, 0) shows a highlighted "3" and the none string in count2.
        binding.count2.text = if (secondCount == 0) {
            context.getString(R.string.ixroLixCountNone)
        } else {
            secondCount.toString()
        }
    }
}
