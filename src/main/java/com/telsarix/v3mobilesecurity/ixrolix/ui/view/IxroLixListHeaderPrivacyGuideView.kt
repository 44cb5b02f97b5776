/*
 * Header view that inflates DetailGuideBinding into itself, shows the privacy guide string
 * underlined from first to last character, and hands taps on that text to whatever function is
 * assigned to onTextClick, which does nothing until set.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import android.annotation.SuppressLint
import com.telsarix.v3mobilesecurity.R
import app.ui.binding.DetailGuideBinding

@SuppressLint("SetTextI18n")
class IxroLixListHeaderPrivacyGuideView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        binding = DetailGuideBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )

        val text = context.getString(R.string.ixroLixPrivacyGuideText)
        val span: Spannable = SpannableString(text)
        span.setSpan(UnderlineSpan(), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.detailText.text = span
        // The listener is bound once, but onTextClicked reads onTextClick at tap time, so a
        // handler assigned after construction still takes effect.
        binding.detailText.setOnClickListener(::onTextClicked)
    }

    private fun onTextClicked(view: View) {
        onTextClick()
    }

    /**
     * Assigned only in the three-argument constructor, which both shorter constructors delegate
     * to.
     */
    private val binding: DetailGuideBinding

    private var textClickAction: () -> Unit = { }

    var onTextClick: () -> Unit
        get() = textClickAction
        set(value) {
            textClickAction = value
        }
}
