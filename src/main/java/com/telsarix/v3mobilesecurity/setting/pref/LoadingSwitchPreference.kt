/*
 * Adds a progress indicator to a switch preference. startLoading and stopLoading flip a flag,
 * change the enabled state and show or hide the indicator. Each bind looks up the indicator view
 * again and sets its visibility from that flag, so the loading state survives view recycling.
 */
package com.telsarix.v3mobilesecurity.setting.pref

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat
import com.telsarix.v3mobilesecurity.R

class LoadingSwitchPreference : SwitchPreferenceCompat {
    /**
     * Assigning this directly changes neither the indicator nor the enabled state; those follow
     * only through the methods below or at the next bind.
     */
    var isLoading: Boolean = false
    private var progressBar: ProgressBar? = null

    constructor(context: Context)
            : super(context)

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    fun isProgressShown(): Boolean {
        return isLoading
    }

    /**
     * Disables the switch while loading. Before the first bind the indicator is null, so only the
     * flag and the enabled state change.
     */
    fun startLoading() {
        isLoading = true
        isEnabled = false
        progressBar?.visibility = View.VISIBLE
    }

    fun stopLoading() {
        isLoading = false
        isEnabled = true
        progressBar?.visibility = View.GONE
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        progressBar = holder.findViewById(R.id.loadingProgress) as ProgressBar?

        if (isLoading) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
    }

}
