package com.telsarix.v3mobilesecurity.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SettingItemBinding
import com.telsarix.v3mobilesecurity.main.NotiWarningDetailActivity.SettingListItem

/**
 * One row (setting_item) per cause of real-time protection being off. The row's button carries the
 * item's title resource as its tag, which the click listener uses to tell the rows apart.
 */
class SettingListAdapter(
    private val context: Context,
    private var items: List<SettingListItem>,
    private val btnListener: (View) -> Unit
) : RecyclerView.Adapter<SettingListAdapter.SettingViewHolder>() {

    class SettingViewHolder(val binding: SettingItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        val item = items[position]
        holder.binding.title.text = context.getText(item.titleId)
        holder.binding.description.text = context.getText(item.desId)
        holder.binding.settingButton.tag = item.titleId
        holder.binding.settingButton.setOnClickListener { btnListener(it) }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): SettingViewHolder =
        SettingViewHolder(SettingItemBinding.inflate(LayoutInflater.from(context), group, false))

    /**
     * The list is kept by reference; the caller notifies the change.
     */
    fun setItems(items: List<SettingListItem>) {
        this.items = items
    }
}
