/*
 * Switch preference that disables itself and shows a progress bar while loading. startLoading and
 * stopLoading change the flag, the enabled state and the cached bar together. onBindViewHolder
 * caches the bar of the bound row and reapplies the flag's visibility.
 */
package com.telsarix.v3mobilesecurity.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat
import com.zenvitec.adnadloader.R

class LoadingSwitchPreference : SwitchPreferenceCompat {
    private var loading = false
    /**
     * Replaced on each bind; while it is null, startLoading and stopLoading change only the state.
     */
    private var progressBar: ProgressBar? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    fun getLoading(): Boolean {
        return loading
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun startLoading() {
        loading = true
        isEnabled = false
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Changes only the flag; the bar's visibility follows it at the next bind, and the enabled
     * state does not follow it.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun stopLoading() {
        loading = false
        isEnabled = true
        progressBar?.visibility = View.GONE
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val bar = holder.findViewById(R.id.progress) as ProgressBar?
        progressBar = bar
        if (loading) {
            bar?.visibility = View.VISIBLE
        } else {
            bar?.visibility = View.GONE
        }
    }
}
