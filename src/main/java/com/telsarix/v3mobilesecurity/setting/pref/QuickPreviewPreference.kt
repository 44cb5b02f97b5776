/*
 * Shows a preview of up to six quick-menu features, each slot made of an item view, an icon and a
 * label. On bind it loads the saved selection through QuickEditActivity.loadSavedItems, while
 * refreshStatus parses a given comma-separated index string through parseItems instead. Both paths
 * fill slots in list order and hide the rest. refreshStatus draws into the view holder kept from
 * the last bind.
 */
package com.telsarix.v3mobilesecurity.setting.pref

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickFeature

class QuickPreviewPreference : Preference {
    /**
     * Set on each bind; refreshStatus draws into whichever holder was bound most recently.
     */
    private var holder: PreferenceViewHolder? = null
    /**
     * One row per slot, each ordered as container, icon, label; updateItems relies on that order
     * through the indexes 0, 1 and 2.
     */
    private val buttonIds = arrayOf(
        intArrayOf(
            R.id.quickPreviewItem1,
            R.id.quickPreviewIcon1,
            R.id.quickPreviewLabel1
        ),
        intArrayOf(
            R.id.quickPreviewItem2,
            R.id.quickPreviewIcon2,
            R.id.quickPreviewLabel2
        ),
        intArrayOf(
            R.id.quickPreviewItem3,
            R.id.quickPreviewIcon3,
            R.id.quickPreviewLabel3
        ),
        intArrayOf(
            R.id.quickPreviewItem4,
            R.id.quickPreviewIcon4,
            R.id.quickPreviewLabel4
        ),
        intArrayOf(
            R.id.quickPreviewItem5,
            R.id.quickPreviewIcon5,
            R.id.quickPreviewLabel5
        ),
        intArrayOf(R.id.quickPreviewItem6, R.id.quickPreviewIcon6, R.id.quickPreviewLabel6)
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    private fun bindButtons(holder: PreferenceViewHolder?) {
        updateItems(holder, QuickEditActivity.loadSavedItems(context))
    }

    /**
     * Expects no more items than there are slots. With four items, slots 1 to 4 get an icon and a
     * label and are made visible, while slots 5 and 6 are hidden, so a shorter list never leaves
     * old slots showing.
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
     * parseItems may also rewrite the stored selection when fewer than three features are found.
     */
    fun refreshStatus(statusText: String) {
        val items = QuickEditActivity.parseItems(context, statusText)
        updateItems(holder, items)
    }

}
