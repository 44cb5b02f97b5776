/*
 * Shows a list of BoosterUnSupportedItemData rows, each as its display text and location name
 * joined in one TextView, and hands a tapped row's item to a callback. submitList replaces the
 * list and the callback together and redraws every row. Before the first submitList call the list
 * is empty and taps go to a listener that does nothing.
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

internal class ClickableListAdapter : RecyclerView.Adapter<ClickableListAdapter.TextItemViewHolder>() {

    private var items: List<BoosterUnSupportedItemData> = mutableListOf()
    /**
     * Stays a do-nothing listener until submitList assigns the caller's one.
     */
    private var onItemClick: (BoosterUnSupportedItemData) -> Unit = { ignoreItemClick(it) }

    private fun ignoreItemClick(item: BoosterUnSupportedItemData) {

    }
    
    class TextItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.title)
    }

    override fun getItemCount(): Int = items.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: TextItemViewHolder, position: Int) {
        val item = items[position]
        // Kotlin string concatenation turns a null locationName into the text null, so such a row
        // reads like "Label: null".
        holder.textView.text = item.displayText + ": " + item.locationName
        // The listener is set again on every bind so a recycled view always reports the item it
        // currently shows, not the one it was created for.
        holder.itemView.setOnClickListener { dispatchItemClick(item, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_config, parent, false)
        return TextItemViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<BoosterUnSupportedItemData>, onItemListener: (BoosterUnSupportedItemData) -> Unit) {
        // 갱신
        items = list
        // Each row's click listener reads this field only when tapped, so rows bound before this
        // call also reach the new callback.
        onItemClick = onItemListener
        // 어댑터에 변경 시그널
        notifyDataSetChanged() 
    }

    private fun dispatchItemClick(item: BoosterUnSupportedItemData, view: View) {
        onItemClick(item)
    }
}
