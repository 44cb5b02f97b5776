/*
 * Makes a switch preference whose view with id switchButton, when tapped, is treated as a tap on
 * the preference itself, so one click listener serves both. The tap handler is attached again on
 * every bind, because bound views can be recycled.
 */
package com.telsarix.v3mobilesecurity.setting.pref

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat
import com.telsarix.v3mobilesecurity.R

class ButtonSwitchPreference : SwitchPreferenceCompat {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // 버튼 클릭을 preference 클릭 리스너로 전달한다.
        holder.findViewById(R.id.switchButton)?.let { button ->
            button.setOnClickListener {
                onClickButton(this)
            }
        }
    }

    /**
     * Looks up the listener at tap time, so a listener set after binding is still used. With no
     * listener set, the tap does nothing, and the listener's return value is ignored.
     */
    private fun onClickButton(preference: ButtonSwitchPreference) {
        val preferenceFragment = preference.onPreferenceClickListener
        preferenceFragment?.onPreferenceClick(preference)
    }

}
