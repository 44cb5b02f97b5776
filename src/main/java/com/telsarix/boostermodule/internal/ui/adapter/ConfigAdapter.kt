/*
 * Shows the fields of one BoosterUnSupportedItemData as a fixed table of seven label and value
 * rows in the item_config layout. setConfig stores the object and redraws, and until then
 * getItemCount reports zero, so nothing is drawn. onBindViewHolder picks both the label and the
 * value from the same position, so the two when blocks and the count of seven must stay in step.
 */
package com.telsarix.boostermodule.internal.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.boostermodule.R
import app.booster.model.BoosterUnSupportedItemData

internal class ConfigAdapter : RecyclerView.Adapter<ConfigAdapter.ConfigViewHolder>() {

    /**
     * Null until setConfig runs. Nothing here sets it back to null, so once set the table keeps
     * seven rows.
     */
    private var config: BoosterUnSupportedItemData? = null

    class ConfigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val valueView: TextView = view.findViewById(R.id.value)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ConfigViewHolder, position: Int) {
        // The local copy gives a non-null value for the rest of the method. A bind with no config
        // leaves the holder's text untouched.
        val config = config ?: return

        // Positions 0 to 6 each have a fixed label, and any other position gets an empty label.
        val title = when (position) {
            0 -> "[텍스트]"
            1 -> "[리소스 위치]"
            2 -> "[리소스 아이디]"
            3 -> "[Enable]"
            4 -> "[Checkable]"
            5 -> "[Checked]"
            6 -> "[Clickable]"
            else -> ""
        }

        val value = when (position) {
            0 -> config.displayText
            // A null location or resource name shows the placeholder text instead of an empty
            // cell.
            1 -> config.locationName ?: "(RConfig Off)"
            2 -> config.resourceName ?: "(RConfig Off)"
            // Boolean getters are shown as the literal text true or false.
            3 -> config.isEnabled().toString()
            4 -> config.isCheckable().toString()
            5 -> config.isChecked().toString()
            6 -> config.isClickable().toString()
            else -> ""
        }

        holder.title.text = title
        holder.valueView.text = value
    }

    /**
     * Seven matches the seven cases in each when block. Raising it to 8, for example, would add a
     * row with an empty label and an empty value.
     */
    override fun getItemCount(): Int = if (config == null) 0 else 7

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_config, parent, false)
        return ConfigViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setConfig(data: BoosterUnSupportedItemData) {
        config = data
        // All seven rows come from the one object, so the whole table is redrawn rather than
        // single rows.
        notifyDataSetChanged()
    }
}
