/*
 * Lists one site's leak records in a RecyclerView as a header with the site, the records whose
 * changed flag is false, a divider showing how many have it true, those records, and a footer.
 * reloadItems pulls records from the store and splits them into two lists, newest first by
 * firstSeen. getItemViewType and onBindViewHolder map adapter positions onto those lists by offset
 * arithmetic. Tapping a row's button opens a confirmation dialog. On confirm, moveItem flips the
 * flag, shows a toast and, a second later on the main thread, moves the record to the other list
 * with matching remove and insert notifications.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AccountInfoBinding
import app.ui.binding.ContentTextBinding
import app.ui.binding.ItemCountBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixLeak
import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixStore
import com.telsarix.v3mobilesecurity.ixrolix.ui.dialog.IxroLixDoNotShowAgainDialog
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class IxroLixListAdapter(
    private val pref: IxroLixStore,
    private val siteUrl: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These codes are what getItemViewType returns and what onCreateViewHolder maps back to a
     * holder type.
     */
    internal enum class ViewType(val code: Int) {
        Header(0), Body(1), Divider(2), Footer(3)
    }

    /**
     * Holds the latest divider holder so reloadItems and moveItem can update its count without a
     * rebind; it stays null until that row is first created.
     */
    private var dividerHolder: DividerViewHolder? = null

    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")

    /**
     * Records with changed set to true, kept sorted by firstSeen descending; reloadItems replaces
     * this list and moveItem edits it in place.
     */
    private var checkedItems = mutableListOf<IxroLixLeak>()
    /**
     * Records with changed set to false, kept in the same order as checkedItems.
     */
    private var uncheckedItems = mutableListOf<IxroLixLeak>()

    override fun getItemCount(): Int {
        // Three fixed rows, the header, the divider and the footer, sit around the leak rows. For
        // example, 3 unchecked and 2 checked items give a count of 8.
        return uncheckedItems.size + checkedItems.size + 3
    }

    // Layout: header, unchecked items, divider, checked items, footer
    override fun getItemViewType(position: Int): Int {
        // With 3 unchecked and 2 checked records: 0 is the header, 1 to 3 are body rows, 4 is the
        // divider, 5 and 6 are body rows and 7 is the footer.
        return if (position == 0) ViewType.Header.code
        else if (position < uncheckedItems.size + 1) ViewType.Body.code
        else if (position == uncheckedItems.size + 1) ViewType.Divider.code
        else if (position < uncheckedItems.size + checkedItems.size + 2) ViewType.Body.code
        else ViewType.Footer.code
    }

    /**
     * Only the isNew flags change and no notification is sent, so rows already on screen keep
     * their label until they are rebound.
     */
    fun clearSelection() {
        uncheckedItems.forEach { it.isNew = false }
        checkedItems.forEach { it.isNew = false }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.setUrl(siteUrl)
            }
            is ItemViewHolder -> {
                // Unchecked rows sit one past the header, and checked rows sit past the header,
                // the unchecked rows and the divider. With 3 unchecked records, position 5 gives
                // checkedItems[0].
                val isUnchecked = position < uncheckedItems.size + 1
                val item = if (isUnchecked) uncheckedItems[position - 1]
                else checkedItems[position - 2 - uncheckedItems.size]
                // The click callback captures isUnchecked at bind time, and that value picks which
                // dialog type opens.
                holder.bindItem(item, dateFormat) {
                    showMoveDialog(holder, isUnchecked, item)
                }
            }

            is DividerViewHolder -> {
                holder.setCount(checkedItems.size)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // A code with no matching entry falls back to the footer.
        val type = ViewType.entries.firstOrNull { it.code == viewType } ?: ViewType.Footer
        when (type) {
            ViewType.Header -> {
                val binding = ContentTextBinding.inflate(inflater, parent, false)
                return HeaderViewHolder(binding)
            }

            ViewType.Body -> {
                val binding = AccountInfoBinding.inflate(inflater, parent, false)
                return ItemViewHolder(binding)
            }

            ViewType.Divider -> {
                val binding = ItemCountBinding.inflate(inflater, parent, false)
                dividerHolder = DividerViewHolder(binding)
                return dividerHolder!!

            }

            ViewType.Footer -> {
                val view = inflater.inflate(R.layout.footer, parent, false)
                return FooterViewHolder(view)
            }
        }
    }

    fun reloadItems() {
        // Only records whose site equals siteUrl are kept, and the rest of the store is ignored.
        val items = pref.leaks.filter { it.site == siteUrl }

        uncheckedItems = items.filter { !it.changed }
            .sortedByDescending { it.firstSeen }
            .toMutableList()


        checkedItems = items.filter { it.changed }
            .sortedByDescending { it.firstSeen }
            .toMutableList()


        // No adapter notification is sent here, so only the divider count is pushed to the view
        // directly.
        dividerHolder?.setCount(checkedItems.size)
    }

    private fun showMoveDialog(
        holder: RecyclerView.ViewHolder, isUnchecked: Boolean, item: IxroLixLeak
    ) {
        // This cast holds because the method is reached only from the ItemViewHolder branch of
        // onBindViewHolder.
        val context = (holder as ItemViewHolder).binding.root.context
        val dialog = IxroLixDoNotShowAgainDialog(
            context,
            if (isUnchecked) IxroLixDoNotShowAgainDialog.IxroLixDoNotShowAgainType.MoveToCheck
            else IxroLixDoNotShowAgainDialog.IxroLixDoNotShowAgainType.MoveToUncheck
        ) { moveItem(holder, item) }
        dialog.show()
    }

    private fun moveItem(
        holder: RecyclerView.ViewHolder, item: IxroLixLeak
    ) {
        (holder as ItemViewHolder).resetItem(item)

        val context = holder.binding.root.context
        // The toast is picked from the flag's value before the flip on the next line.
        showToast(context, item.changed)

        // The flip comes before the delay, so the coroutine reads the new value: true means the
        // record moves from the unchecked list to the checked list.
        item.changed = !item.changed

        // Each move gets a fresh main-thread scope, and nothing here cancels it.
        val coroutineScope = CoroutineScope(Dispatchers.Main)

        coroutineScope.launch {
            // The pause leaves the row in its reset state (swapped background, hidden button) for
            // a second before it moves.
            delay(1000)
            if (item.changed) {
                val position = uncheckedItems.indexOf(item)
                uncheckedItems.removeAt(position)
                // Adding one for the header turns the list index into an adapter position, so
                // index 0 becomes position 1.
                notifyItemRemoved(position + 1)

                checkedItems.add(item)
                checkedItems.sortByDescending { it.firstSeen }
                val to = checkedItems.indexOf(item)
                // The unchecked list has already shrunk, so checked rows start at its new size
                // plus 2. If 3 unchecked records become 2, checked index 0 is inserted at position
                // 4.
                notifyItemInserted(uncheckedItems.size + 2 + to)
            } else {
                val position = checkedItems.indexOf(item)
                checkedItems.removeAt(position)
                // The position is computed before the record is added back to the unchecked list,
                // so it matches the current layout.
                notifyItemRemoved(uncheckedItems.size + 2 + position)

                uncheckedItems.add(item)
                uncheckedItems.sortByDescending { it.firstSeen }
                val to = uncheckedItems.indexOf(item)
                // Adding one skips the header row.
                notifyItemInserted(to + 1)
            }
            dividerHolder?.setCount(checkedItems.size)
        }
    }

    private fun showToast(context: Context, isChecked: Boolean) {
        Toast.makeText(
            context,
            if (isChecked) R.string.checkedMessage else R.string.uncheckedMessage,
            Toast.LENGTH_SHORT
        ).show()
    }

    class HeaderViewHolder(val binding: ContentTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setUrl(url: String) {
            binding.titleText.text = url
        }
    }

    class ItemViewHolder(val binding: AccountInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The background and colours follow the changed flag. The button is made visible again
         * because resetItem hides it and holders are reused.
         */
        fun bindItem(item: IxroLixLeak, dateFormat: SimpleDateFormat, onClick: () -> Unit) {
            val context = binding.root.context

            binding.checkBox.setBackgroundResource(
                if (item.changed) R.drawable.checkedBackground
                else R.drawable.uncheckedBackground
            )
            binding.timeText.text = dateFormat.format(Date(item.firstSeen))
            binding.timeText.setTextColor(
                if (item.changed) context.getColor(R.color.highlightColor)
                else context.getColor(R.color.secondaryColor)
            )

            binding.pwdText.text = item.password
            binding.pwdText.setTextColor(
                if (item.changed) context.getColor(R.color.highlightColor)
                else context.getColor(R.color.titleColor)
            )

            binding.pwdIcon.setTextColor(
                if (item.changed) context.getColor(R.color.secondaryColor)
                else context.getColor(R.color.iconColor)
            )

            binding.button.visibility = View.VISIBLE
            // The listener is replaced on every bind, so a reused holder runs the callback for the
            // row now bound to it.
            binding.button.setOnClickListener {
                onClick()
            }
            binding.newText.visibility = if (item.isNew) View.VISIBLE else View.GONE
        }

        fun resetItem(item: IxroLixLeak) {
            // This is called before the flag flips, so the background shows the state the record
            // is moving to.
            binding.checkBox.setBackgroundResource(
                if (item.changed) R.drawable.uncheckedBackground
                else R.drawable.checkedBackground
            )

            binding.button.visibility = View.GONE

            // With isNew cleared, the new label is hidden when the row is bound again after the
            // move.
            item.isNew = false
        }
    }

    class DividerViewHolder(val binding: ItemCountBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setCount(count: Int) {
            // A count of zero hides the text instead of showing a zero.
            if (count == 0) {
                binding.itemCount.visibility = View.GONE
            } else {
                binding.itemCount.visibility = View.VISIBLE
                binding.itemCount.text =
                    binding.root.context.getString(
                        R.string.countFormat,
                        count
                    )
            }
        }
    }

    /**
     * The footer has no dynamic content and only wraps the inflated layout.
     */
    class FooterViewHolder(val view: View) : RecyclerView.ViewHolder(view)

}
