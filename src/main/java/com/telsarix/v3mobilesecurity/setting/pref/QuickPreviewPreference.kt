package com.telsarix.v3mobilesecurity.setting.pref

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.telsarix.v3mobilesecurity.AppResources
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickFeature

class QuickPreviewPreference : Preference {
    /**
     * The last bound holder is kept so refreshStatus can redraw without waiting for a rebind. It
     * is null before the first bind.
     */
    private var holder: PreferenceViewHolder? = null
    /**
     * Each row is one preview slot, holding the item container, icon and label ids in that order.
     * The slot count bounds how many features updateItems can show.
     */
    private val buttonIds = arrayOf(
        intArrayOf(
            AppResources.ViewIds.quickPreviewItem1,
            AppResources.ViewIds.quickPreviewIcon1,
            AppResources.ViewIds.quickPreviewLabel1
        ),
        intArrayOf(
            AppResources.ViewIds.quickPreviewItem2,
            AppResources.ViewIds.quickPreviewIcon2,
            AppResources.ViewIds.quickPreviewLabel2
        ),
        intArrayOf(
            AppResources.ViewIds.quickPreviewItem3,
            AppResources.ViewIds.quickPreviewIcon3,
            AppResources.ViewIds.quickPreviewLabel3
        ),
        intArrayOf(
            AppResources.ViewIds.quickPreviewItem4,
            AppResources.ViewIds.quickPreviewIcon4,
            AppResources.ViewIds.quickPreviewLabel4
        ),
        intArrayOf(
            AppResources.ViewIds.quickPreviewItem5,
            AppResources.ViewIds.quickPreviewIcon5,
            AppResources.ViewIds.quickPreviewLabel5
        ),
        intArrayOf(AppResources.ViewIds.quickPreviewItem6, AppResources.ViewIds.quickPreviewIcon6, AppResources.ViewIds.quickPreviewLabel6)
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    private fun bindButtons(holder: PreferenceViewHolder?) {
        updateItems(holder, QuickEditActivity.loadSavedItems(context))
    }

    /**
     * Slots are filled in list order and every remaining slot is hidden. For example, four items
     * show slots 1 to 4 and hide slots 5 and 6.
     */
    private fun updateItems(holder: PreferenceViewHolder?, items: List<QuickFeature>) {
        var i = 0
        for (item in items) {
            val icon = holder?.findViewById(buttonIds[i][1]) as ImageView
            icon.setImageResource(item.iconRes)
            val label = holder!!.findViewById(buttonIds[i][2]) as TextView
            label.setText(item.subtitleRes)
            holder.findViewById(buttonIds[i][0])!!.visibility = View.VISIBLE
            i++
        }
        while (i < buttonIds.size) {
            holder?.findViewById(buttonIds[i][0])?.visibility = View.GONE
            i++
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        this.holder = holder
        bindButtons(holder)
    }

    /**
     * This redraws from the given comma-separated status rather than from stored preferences.
     * parseItems may still rewrite the stored value.
     */
    fun refreshStatus(statusText: String) {
        val items = QuickEditActivity.parseItems(context, statusText)
        updateItems(holder, items)
    }

}
