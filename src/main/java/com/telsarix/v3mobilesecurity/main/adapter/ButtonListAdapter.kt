/*
 * Shows a list of ActionEntry values as rows with a title, a subtitle and a button, and reports
 * button taps to the caller. Each entry is turned into a display item with toItem() at bind time.
 * Its string resource ids fill the two text views, and its type is handed to btnListener on click.
 * updateItems swaps the whole list and redraws every row.
 */
package com.telsarix.v3mobilesecurity.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import android.annotation.SuppressLint
import app.permission.ActionEntry

class ButtonListAdapter(
    private val context: Context,
    private var items: List<ActionEntry>,
    private val btnListener: (ActionEntry) -> Unit
) : RecyclerView.Adapter<ButtonListAdapter.ButtonViewHolder>() {

    class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.perm_item_title)
        val subtitle: TextView = view.findViewById(R.id.perm_item_subtitle)
        val button: Button = view.findViewById(R.id.perm_item_button)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        val item = items[position].toItem()
        holder.title.text = context.getText(item.titleId)
        holder.subtitle.text = context.getText(item.descriptionId)
        // The listener is set again on every bind, so a recycled holder reports the entry now at
        // its position rather than one it showed before.
        holder.button.setOnClickListener { btnListener(item.type) }
        // Keeps the row's title resource id on the button, so it can be read back from the view
        // itself.
        holder.button.tag = item.titleId
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): ButtonViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.v3_item_permission, group, false)

        return ButtonViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(items: List<ActionEntry>) {
        this.items = items

        // With no diffing, every visible row is rebound even if only one entry changed.
        notifyDataSetChanged()
    }
}
