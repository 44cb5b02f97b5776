/*
 * Every ordinary space becomes a non-breaking space before the text reaches the AppCompat text
 * view. All three constructors pass straight to the parent and add nothing.
 */
package com.telsarix.v3mobilesecurity.view.common

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class CharacterWrapTextView: AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Non-breaking spaces make the text wrap per character instead of per word
    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        // Null text stays null, and toString makes a plain String, so any spans on styled text are
        // dropped.
        super.setText(text?.toString()?.replace(" ", "\u00a0"), type)
    }
}
