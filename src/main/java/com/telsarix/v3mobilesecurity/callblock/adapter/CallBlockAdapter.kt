/*
 * Backs a RecyclerView that shows either blocked-call entries or TwoNumberModel entries, chosen
 * once by the constructor's mode, followed by one footer row. addCallBlock and addTwoNumber ignore
 * items of the other mode and insert at the top, while addItem appends. Removals go by position
 * and return the removed model. Each change notifies the adapter about that single row. Rows
 * inside items are bound through ItemViewHolder and the position after the last item uses
 * FooterViewHolder; action taps reach the listener each holder captured when it was created, so
 * setListener should be called before rows are built.
 */
package com.telsarix.v3mobilesecurity.callblock.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import listener.ItemClickListener
import model2.CallBlockModel
import model2.TwoNumberModel

// mode 0 lists CallBlockModel entries, mode 1 lists TwoNumberModel entries
class CallBlockAdapter(private val mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds models of the single type that mode selects; the casts in containsNumber, the remove
     * methods and onBindViewHolder expect every element to match it.
     */
    private val items = mutableListOf<Any>()
    private val itemViewType = 0
    private val footerViewType = 1
    private var listener: ItemClickListener? = null

    fun addItem(item: Any) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun addCallBlock(item: CallBlockModel) {
        if (mode != 0) {
            return
        }
        insertAtTop(item)
    }

    fun addTwoNumber(item: TwoNumberModel) {
        if (mode != 1) {
            return
        }
        insertAtTop(item)
    }

    fun getMode(): Int = mode

    /**
     * Compares numbers by exact string equality, so differently formatted numbers do not match;
     * the footer is not in items, so an empty list returns false.
     */
    fun containsNumber(phoneNumber: String): Boolean {
        return if (mode == 0) {
            items.any { (it as CallBlockModel).phoneNumber == phoneNumber }
        } else {
            items.any { (it as TwoNumberModel).phoneNumber == phoneNumber }
        }
    }

    /**
     * Returns null instead of throwing; with three items, position 3 (the footer's position)
     * returns null and nothing is removed.
     */
    fun removeCallBlockAt(position: Int): CallBlockModel? {
        if (mode != 0) {
            return null
        }
        if (position !in items.indices) {
            return null
        }
        val removed = items.removeAt(position)
        notifyItemRemoved(position)
        return removed as CallBlockModel
    }

    fun removeTwoNumberAt(position: Int): TwoNumberModel? {
        if (mode != 1) {
            return null
        }
        if (position !in items.indices) {
            return null
        }
        val removed = items.removeAt(position)
        notifyItemRemoved(position)
        return removed as TwoNumberModel
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    // one extra row for the footer
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int {
        // With two items, positions 0 and 1 are item rows and position 2 is the footer, because
        // getOrNull yields null past the end.
        return if (items.getOrNull(position) != null) itemViewType else footerViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_call_block, parent, false)
            ItemViewHolder(view, listener)
        } else if (viewType == footerViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_footer, parent, false)
            FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_call_block, parent, false)
            ItemViewHolder(view, listener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == itemViewType) {
            val itemHolder = holder as ItemViewHolder
            if (mode == 0) {
                val item = items[position] as CallBlockModel
                // A null note gives a number-only title; otherwise the note and the number are
                // combined in one string.
                if (item.note != null) {
                    itemHolder.title.text = itemHolder.itemView.context.getString(R.string.call_block_title_with_name, item.note, item.phoneNumber)
                } else {
                    itemHolder.title.text = itemHolder.itemView.context.getString(R.string.call_block_title_number, item.phoneNumber)
                }
                itemHolder.getDetail().text = getTypeLabel(itemHolder.itemView.context, item.category)
            } else {
                val item = items[position] as TwoNumberModel
                itemHolder.title.text = itemHolder.itemView.context.getString(R.string.two_number_title, item.phoneNumber)
                itemHolder.getDetail().text = itemHolder.itemView.context.getString(R.string.two_number_desc, item.phoneNumber)
            }
        } else if (viewType == footerViewType) {
            val footerHolder = holder as FooterViewHolder
            // Reset on every bind so a recycled footer always hides the divider and shows the
            // footer view.
            footerHolder.divider.visibility = View.GONE
            footerHolder.footer.visibility = View.VISIBLE
        }
    }

    private fun getTypeLabel(context: Context, category: Int): String {
        // -1 means no category; any other index outside the string array also falls back, since
        // getOrNull returns null, e.g. category 5 with three entries gives the none label.
        if (category == -1) {
            return context.getString(R.string.call_block_type_none)
        }
        val typeList = context.resources.getStringArray(R.array.call_block_types)
        return typeList.getOrNull(category) ?: context.getString(R.string.call_block_type_none)
    }

    private fun insertAtTop(item: Any) {
        // Index 0 keeps the newest entry first; notifyItemInserted(0) tells the list the older
        // rows moved down by one.
        items.add(0, item)
        notifyItemInserted(0)
    }

    private class ItemViewHolder(itemView: View, listener: ItemClickListener?) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val des: TextView = itemView.findViewById(R.id.tv_des)
        private val detail: TextView = itemView.findViewById(R.id.tv_detail)
        private val action: TextView = itemView.findViewById(R.id.tv_action)

        /**
         * Runs once per holder; binding never touches des, detail visibility or the action text,
         * so they are set here and kept across recycling.
         */
        init {
            des.text = ""
            detail.visibility = View.VISIBLE
            action.visibility = View.VISIBLE
            action.setText(R.string.call_block_action)
            action.setOnClickListener { view ->
                val pos = bindingAdapterPosition
                // The position is read at tap time so it reflects later inserts and removals;
                // NO_POSITION, as during removal, is skipped.
                if (pos != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(view, pos)
                }
            }
        }

        fun getDetail(): TextView = detail

        fun getAction(): TextView = action
    }

    private class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divider: View = itemView.findViewById(R.id.divider)
        val footer: View = itemView.findViewById(R.id.footer)
    }
}
