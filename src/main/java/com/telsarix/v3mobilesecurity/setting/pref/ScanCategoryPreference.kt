package com.telsarix.v3mobilesecurity.setting.pref

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

/**
 * The scan category entry of the scan settings: its summary shows the protection state in a
 * state colour set by setStatusColor.
 */
class ScanCategoryPreference : Preference {
    private var statusColor: Int? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    fun setStatusColor(color: Int) {
        statusColor = color
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val color = statusColor ?: return
        (holder.findViewById(android.R.id.summary) as? TextView)?.setTextColor(color)
    }
}
