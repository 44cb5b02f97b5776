/*
 * Presents four background choices as checkboxes. Each click marks its own box and passes the
 * matching BackgroundPattern to onClickSetting. The third box does not send a fixed pattern: it
 * sends a seasonal one chosen from the device date. Boxes are addressed by index 0–3 in layout
 * order, and applyTheme reuses that indexing to show a stored choice.
 */
package com.telsarix.v3mobilesecurity.renbero.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.BackgroundCheckboxBinding
import app.renbero.prefs.BackgroundPattern
import com.telsarix.v3mobilesecurity.R
import java.util.Calendar

class SecureScreenBackgroundControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = BackgroundCheckboxBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Defaults to a no-op, so clicks before a caller assigns this only change the highlight.
     */
    var onClickSetting: (BackgroundPattern) -> Unit = ::ignoreSelection

    /**
     * Marks the box whose index equals theme.level but never calls onClickSetting, so showing a
     * saved choice does not re-report it; a level outside 0–3 leaves every box unchecked.
     */
    fun applyTheme(theme: BackgroundPattern) {
        highlightOption(theme.level)
    }

    init {
        binding.backgroundCheckbox01.setOnClickListener { onBlackClick() }
        binding.backgroundCheckbox02.setOnClickListener { onWhiteClick() }
        binding.backgroundCheckbox03.setOnClickListener { onThemeClick() }
        binding.backgroundCheckbox04.setOnClickListener { onCustomClick() }
    }

    private fun onBlackClick() {
        highlightOption(0)
        onClickSetting(BackgroundPattern.Black)
    }

    private fun onWhiteClick() {
        highlightOption(1)
        onClickSetting(BackgroundPattern.White)
    }

    private fun onThemeClick() {
        highlightOption(2)
        // The date is read at click time, so the same click can send different patterns at
        // different times of year.
        onClickSetting(currentTheme())
    }

    private fun onCustomClick() {
        highlightOption(3)
        onClickSetting(BackgroundPattern.Custom)
    }

    // Seasonal theme for the current date.
    private fun currentTheme(): BackgroundPattern {
        val calendar = Calendar.getInstance()
        val month = calendar.get(Calendar.MONTH)
        val date = calendar.get(Calendar.DATE)

        // Calendar months are zero-based constants in the default time zone. December 25 gives
        // Santa, December 26 gives HappyNewYear, any January day gives HappyNewYear, and every
        // other month gives AhnJa.
        return when (month) {
            Calendar.JANUARY -> BackgroundPattern.HappyNewYear
            Calendar.DECEMBER -> if (date <= 25) BackgroundPattern.Santa else BackgroundPattern.HappyNewYear
            else -> BackgroundPattern.AhnJa
        }
    }

    /**
     * Exactly one of the four checkboxes gets checkboxOn when optionId is 0–3; any other id
     * sets all four to checkboxOff.
     */
    private fun highlightOption(optionId: Int) {
        binding.backgroundCheckbox01.setBackgroundResource(if (optionId == 0) R.drawable.checkboxOn else R.drawable.checkboxOff)
        binding.backgroundCheckbox02.setBackgroundResource(if (optionId == 1) R.drawable.checkboxOn else R.drawable.checkboxOff)
        binding.backgroundCheckbox03.setBackgroundResource(if (optionId == 2) R.drawable.checkboxOn else R.drawable.checkboxOff)
        binding.backgroundCheckbox04.setBackgroundResource(if (optionId == 3) R.drawable.checkboxOn else R.drawable.checkboxOff)
    }

    /**
     * Default for onClickSetting; the pattern is ignored.
     */
    private fun ignoreSelection(pattern: BackgroundPattern) {}
}
