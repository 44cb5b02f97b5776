/*
 * Backs a popup list of text labels, each paired with a checked flag kept in a parallel list at
 * the same index, and draws a check icon at the end of checked rows. Labels are looked up by their
 * text, so duplicate labels resolve to the first match.
 */
package com.telsarix.v3mobilesecurity.privategallery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.telsarix.v3mobilesecurity.R
import java.util.ArrayList

class PopupMenuAdapter(private val context: Context) : BaseAdapter() {
    private val texts = ArrayList<String>()
    /**
     * Must stay the same length as texts; every add and remove touches both lists at the same
     * index.
     */
    private val checkedStates = ArrayList<Boolean>()

    fun addItem(text: String, check: Boolean = false) {
        if (texts.add(text)) {
            checkedStates.add(check)
            notifyDataSetChanged()
        }
    }

    fun clear() {
        texts.clear()
        checkedStates.clear()
    }

    override fun getItem(position: Int): String = texts[position]

    fun removeItem(text: String) {
        texts.indexOf(text).takeIf { it >= 0 }?.let {
            texts.removeAt(it)
            checkedStates.removeAt(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Updates the flag of the first label equal to text, or appends it as a new row with that flag
     * when it is absent.
     */
    fun setItemChecked(text: String, check: Boolean) {
        texts.indexOf(text).takeIf { it >= 0 }?.let {
            checkedStates[it] = check
            notifyDataSetChanged()
        } ?: addItem(text, check)
    }

    override fun getCount(): Int = texts.size

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ItemHolder

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.popupMenuItem, parent, false)
            holder = ItemHolder()
            holder.label = view.findViewById(android.R.id.text1)
            view.tag = holder
        } else {
            view = convertView
            // Recycled rows reuse the holder stored in the tag when the view was inflated,
            // avoiding another findViewById.
            holder = convertView.tag as ItemHolder
        }

        holder.label?.text = texts[position]

        if (checkedStates[position]) {
            holder.label?.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.checkIcon, 0)
        } else {
            holder.label?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        return view
    }
    class ItemHolder {
        var label: TextView? = null
    }
}
