/*
 * Offers three blue-light filter levels as image checkboxes numbered 1 to 3. A click marks its own
 * box and passes its number to onClickSetting. highlightOption is public so a caller can mark a
 * stored level without firing the callback. Each box has its own pair of on and off drawables
 * instead of a shared checkbox image.
 */
package com.telsarix.v3mobilesecurity.renbero.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.BlueLightOptionsBinding
import com.telsarix.v3mobilesecurity.R

class SecureScreenBlueLightControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = BlueLightOptionsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Receives 1, 2 or 3, the same numbering that SecureScreenBackgroundView.setBlueLight maps to
     * filter colors; defaults to a no-op.
     */
    var onClickSetting: (Int) -> Unit = ::ignoreSelection

    init {
        binding.checkBoxFirst.setOnClickListener { onFirstOptionClick() }
        binding.checkBoxSecond.setOnClickListener { onSecondOptionClick() }
        binding.checkBoxThird.setOnClickListener { onThirdOptionClick() }
    }

    private fun onFirstOptionClick() {
        highlightOption(1)
        onClickSetting(1)
    }

    private fun onSecondOptionClick() {
        highlightOption(2)
        onClickSetting(2)
    }

    private fun onThirdOptionClick() {
        highlightOption(3)
        onClickSetting(3)
    }

    fun highlightOption(optionId: Int) {
        // An id outside 1–3 matches no branch, so all three backgrounds stay as they were.
        when (optionId) {
            1 -> {
                binding.checkBoxFirst.setBackgroundResource(R.drawable.blueLightFirstOn)
                binding.checkBoxSecond.setBackgroundResource(R.drawable.blueLightSecondOff)
                binding.checkBoxThird.setBackgroundResource(R.drawable.blueLightThirdOff)
            }
            2 -> {
                binding.checkBoxFirst.setBackgroundResource(R.drawable.blueLightFirstOff)
                binding.checkBoxSecond.setBackgroundResource(R.drawable.blueLightSecondOn)
                binding.checkBoxThird.setBackgroundResource(R.drawable.blueLightThirdOff)
            }
            3 -> {
                binding.checkBoxFirst.setBackgroundResource(R.drawable.blueLightFirstOff)
                binding.checkBoxSecond.setBackgroundResource(R.drawable.blueLightSecondOff)
                binding.checkBoxThird.setBackgroundResource(R.drawable.blueLightThirdOn)
            }
        }
    }

    private fun ignoreSelection(optionId: Int) {}
}
