/*
 * Lists blocked words as rows with a delete button, followed by one footer row. A single new word
 * goes to the top, while a batch is appended at the end, and each change notifies the list for its
 * own range. The delete button reports its position to the listener; the caller can then read the
 * entry with getWord and take it out with removeWord. containsWord lets the caller check for a
 * case-insensitive duplicate before adding.
 */
package com.telsarix.v3mobilesecurity.notificationscan.adapter

import listener.ItemClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import model2.NotificationBlockModel
import java.util.Locale

class WordListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val wordType = 0
    private val footerType = 1
    /**
     * Entry order matches row order, and the footer sits at position words.size.
     */
    private val words = ArrayList<NotificationBlockModel>()

    private var listener: ItemClickListener? = null

    fun addWord(word: NotificationBlockModel) {
        // Inserted at index 0 so the newest word shows first.
        words.add(0, word)
        notifyItemInserted(0)
    }

    /**
     * One row more than the entries, for the footer.
     */
    override fun getItemCount(): Int = words.size + 1

    override fun getItemViewType(position: Int): Int {
        val item = words.getOrNull(position)
        return if (item != null) wordType else footerType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            wordType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.word_list_item, parent, false)
                // The listener is captured when the holder is created, so setListener should run
                // before rows are built.
                WordViewHolder(view, listener)
            }

            footerType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.lyt_footer, parent, false)
                FooterViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.word_list_item, parent, false)
                WordViewHolder(view, listener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            wordType -> {
                val holder = holder as WordViewHolder
                // The row shows only the entry's data text.
                holder.title.text = words[position].data
            }

            footerType -> {
                val holder = holder as FooterViewHolder
                holder.divider.visibility = View.GONE
                holder.footer.visibility = View.VISIBLE
            }
        }
    }

    fun addWords(models: List<NotificationBlockModel>?) {
        if (models != null) {
            words.addAll(models)
            // The start is computed after adding: 5 existing plus 3 new gives start 5 and count 3.
            notifyItemRangeInserted(words.size - models.size, models.size)
        }
    }

    fun getWord(position: Int): NotificationBlockModel? = words.getOrNull(position)

    fun containsWord(word: String): Boolean {
        // Compares in lower case under the default locale; an entry with null data never matches.
        return words.any { it.data?.lowercase(Locale.getDefault()) == word.lowercase(Locale.getDefault()) }
    }

    fun removeWord(position: Int): NotificationBlockModel? {
        // A position outside the entries, including the footer, returns null and leaves the list
        // unchanged.
        if (position >= 0 && position < words.size) {
            val removed = words.removeAt(position)
            notifyItemRemoved(position)
            return removed
        }
        return null
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    private class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val divider: View = view.findViewById(R.id.divider)
        val footer: View = view.findViewById(R.id.footer)
    }

    private class WordViewHolder(
        view: View,
        listener: ItemClickListener?
    ) : RecyclerView.ViewHolder(view) {

        val title: TextView = view.findViewById(R.id.tv_word)
        val deleteButton: ImageButton = view.findViewById(R.id.btn_delete)

        init {
            deleteButton.setOnClickListener { v ->
                val position = adapterPosition
                // -1 means the holder has no bound position, so the click is ignored.
                if (position != -1) {
                    listener?.onItemClick(v, position)
                }
            }
        }
    }
}
