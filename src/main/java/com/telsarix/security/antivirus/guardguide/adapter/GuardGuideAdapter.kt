/*
 * Backs a RecyclerView list of weak-point entries, each keyed by a single-bit type flag, and shows
 * them in one of four layouts picked by mode. reload and loadAllItems rebuild the shared items
 * list from WeakPointScanner.getFlagsForSdk, and both also set mode and refreshTime.
 * onBindViewHolder, bindFooter and createItemDecoration then read mode to choose text, footer
 * height and divider style. One extra position after the last item always shows a footer. Row and
 * button clicks go to a single AdapterView.OnItemClickListener with the adapter position, and
 * per-row check state lives on each WeakScanItem, where selectAll, toggleItem and getSelectedSum
 * use it.
 */
package com.telsarix.security.antivirus.guardguide.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.R
import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import java.util.Date
import scan.item.WeakScanItem

class GuardGuideAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view-type codes are the values WeakScanItem.itemType holds; TYPE_FOOTER is never
     * stored in items but is returned by getItemViewType for the extra trailing position.
     */
    companion object {
        const val TYPE_ACTION = 0
        const val TYPE_TITLE = 1
        const val TYPE_EMPTY = 2
        const val TYPE_SELECTABLE = 3
        const val TYPE_FOOTER = -1
    }

    /**
     * Set by reload (0 for action cards, 1 for title rows, 2 for the empty row) and by
     * loadAllItems (3 for selectable rows); bindFooter and createItemDecoration branch on it, so
     * run a loader before creating the decoration.
     */
    var mode = 0
        private set

    /**
     * Drives the date on every action card; reset by reload and loadAllItems, so all cards from
     * one load show the same date.
     */
    private var refreshTime = System.currentTimeMillis()

    private val checker = WeakPointScanner()

    /**
     * Positions 0 until size map straight to indices here; edits made to this public list from
     * outside need a matching notify call to reach the view.
     */
    val items = mutableListOf<WeakScanItem>()

    /**
     * Each clickable holder captures this in onCreateViewHolder, so changing it later does not
     * reach holders already created.
     */
    private var onItemClickListener: AdapterView.OnItemClickListener? = null

    /**
     * getOrNull turns the one position past the list into TYPE_FOOTER, e.g. with 3 items position
     * 3 yields -1.
     */
    override fun getItemViewType(position: Int): Int {
        return items.getOrNull(position)?.itemType ?: TYPE_FOOTER
    }

    /**
     * One more than the list, so the footer has a slot even when items is empty.
     */
    override fun getItemCount(): Int {
        return items.size + 1
    }

    /**
     * Sets every row, then notifies only the range 0 until size, so the footer is not rebound.
     */
    fun selectAll(checked: Boolean) {
        val size = items.size
        for (i in 0 until size) {
            items[i].isChecked = checked
        }
        notifyItemRangeChanged(0, size)
    }

    /**
     * Returns the new checked state, or null for the footer position or any out-of-range value,
     * with nothing notified; e.g. with 2 items, position 2 is the footer and returns null.
     */
    fun toggleItem(position: Int): Boolean? {
        if (position in 0..<items.size) {
            val newValue = !items[position].isChecked
            items[position].isChecked = newValue
            notifyItemChanged(position)
            return newValue
        }
        return null
    }

    /**
     * Every clickable holder built here gets the listener that is current at this moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_ACTION -> ActionViewHolder(
                inflater.inflate(R.layout.av_guard_guide_item_action, parent, false),
                onItemClickListener
            )

            TYPE_TITLE -> TitleViewHolder(
                inflater.inflate(R.layout.av_guard_guide_item_title, parent, false),
            )

            // Selectable rows report taps on the whole row.
            TYPE_SELECTABLE -> IconViewHolder(
                inflater.inflate(R.layout.av_guard_guide_item_selectable, parent, false),
                onItemClickListener
            )

            // The empty row has no fields to bind; only its click listener is wired up.
            TYPE_EMPTY -> ClickableViewHolder(
                inflater.inflate(R.layout.av_guard_guide_item_empty, parent, false),
                onItemClickListener
            )

            else /* TYPE_FOOTER*/ -> FooterViewHolder(
                inflater.inflate(R.layout.av_guard_guide_item_footer, parent, false)
            )
        }
    }

    /**
     * Looks up the view type again from the position, so each cast matches the holder
     * onCreateViewHolder made; TYPE_EMPTY matches no branch and stays as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType != TYPE_FOOTER) {
            when (viewType) {
                TYPE_ACTION -> {
                    bindActionItem(holder as ActionViewHolder, items[position])
                }

                TYPE_TITLE -> {
                    bindTitleItem(holder as TitleViewHolder, items[position])
                }

                TYPE_SELECTABLE -> {
                    bindIconItem(holder as IconViewHolder, items[position])
                }
            }
        } else {
            bindFooter(holder as FooterViewHolder)
        }
    }

    /**
     * Returns a divider only for mode 1 (title list) and mode 3 (selectable list), and null for
     * modes 0 and 2. It reads mode at call time, so it reflects the last loader run. endPadding is
     * 0 in both, so dividers end at the parent's end padding.
     */
    fun createItemDecoration(context: Context): RecyclerView.ItemDecoration? = when (mode) {
        1 -> DividerItemDecoration(
            context.resources.getDimensionPixelOffset(R.dimen.av_guard_guide_item_action_divider_thickness),
            context.resources.getDimensionPixelOffset(R.dimen.av_guard_guide_item_action_divider_padding_horizontal),
            0,
            ContextCompat.getColor(context, R.color.av_color_ea),
        )

        3 -> DividerItemDecoration(
            context.resources.getDimensionPixelOffset(R.dimen.av_guard_guide_item_selectable_divider_thickness),
            context.resources.getDimensionPixelOffset(R.dimen.av_guard_guide_item_selectable_divider_padding_horizontal),
            0,
            ContextCompat.getColor(context, R.color.av_color_d2),
        )

        else -> null
    }

    /**
     * Maps the type flag to a title string, with "" for flags that match no case, such as 2, which
     * reload keeps out of the title list; the start drawable comes from getIconRes.
     */
    private fun bindTitleItem(holder: TitleViewHolder, item: WeakScanItem) {
        holder.title.apply {
            text = when (item.weakType) {
                1 -> {
                    context.getString(R.string.av_guard_guide_common_dir_title)
                }

                4 -> {
                    context.getString(R.string.av_guard_guide_common_userapp_title)
                }

                8 -> {
                    context.getString(R.string.av_guard_guide_common_flag8_title)
                }

                16 -> {
                    context.getString(R.string.av_guard_guide_common_flag16_title)
                }

                32 -> {
                    context.getString(R.string.av_guard_guide_common_flag32_title)
                }

                64 -> {
                    context.getString(R.string.av_guard_guide_common_flag64_title)
                }

                128 -> {
                    context.getString(R.string.av_guard_guide_common_flag128_title)
                }

                256 -> {
                    context.getString(R.string.av_guard_guide_common_autoexec_title)
                }

                512 -> {
                    context.getString(R.string.av_guard_guide_common_flag512_title)
                }

                1024 -> {
                    context.getString(R.string.av_guard_guide_common_flag1024_title)
                }

                else -> ""
            }

            setCompoundDrawablesRelativeWithIntrinsicBounds(getIconRes(item.weakType), 0, 0, 0)
        }
    }

    /**
     * Sets the footer height per mode; mode 2 matches no branch, so the footer keeps whatever
     * height its layoutParams already hold, including one left by a recycled holder.
     */
    private fun bindFooter(holder: FooterViewHolder) {
        when (mode) {
            0 -> {
                holder.footer.layoutParams = holder.footer.layoutParams.apply {
                    height =
                        holder.itemView.context.resources.getDimensionPixelOffset(R.dimen.av_guard_guide_common_normal_footer_height)
                }
            }

            1 -> {
                holder.footer.layoutParams = holder.footer.layoutParams.apply {
                    height =
                        holder.itemView.context.resources.getDimensionPixelOffset(R.dimen.av_guard_guide_common_back_footer_height)
                }
            }

            3 -> {
                holder.footer.layoutParams = holder.footer.layoutParams.apply {
                    height =
                        holder.itemView.context.resources.getDimensionPixelOffset(R.dimen.av_guard_guide_common_setting_footer_height)
                }
            }
        }
    }

    /**
     * Each matched branch sets the title, the description and both buttons' visibility and text,
     * because a recycled holder keeps the values of its last binding; a type matching no branch
     * leaves them as they were.
     */
    private fun bindActionItem(holder: ActionViewHolder, item: WeakScanItem) {
        holder.icon.setImageResource(getIconRes(item.weakType))

        when (item.weakType) {
            1 -> {
                holder.title.setText(R.string.av_guard_guide_action_typed_dir_title)
                holder.descriptionView.setText(R.string.av_guard_guide_action_typed_dir_content)
                holder.primaryButton.visibility = View.VISIBLE
                holder.primaryButton.setText(R.string.av_guard_guide_action_btn_view)
                holder.secondaryButton.visibility = View.VISIBLE
                holder.secondaryButton.setText(R.string.av_guard_guide_action_btn_set)
            }

            2 -> {
                holder.title.setText(R.string.av_guard_guide_action_typed_flag2_title)
                holder.descriptionView.setText(R.string.av_guard_guide_action_typed_flag2_content)
                holder.primaryButton.visibility = View.VISIBLE
                holder.primaryButton.setText(R.string.av_guard_guide_action_btn_view)
                holder.secondaryButton.visibility = View.VISIBLE
                holder.secondaryButton.setText(R.string.av_guard_guide_action_btn_set)
            }

            4 -> {
                holder.title.setText(R.string.av_guard_guide_action_typed_userapp_title)
                holder.primaryButton.visibility = View.VISIBLE
                holder.primaryButton.setText(R.string.av_guard_guide_action_btn_view)
                // A stored "lastupdate" of zero or less, which is also the default when none is
                // stored, picks the update prompt; otherwise the scan prompt is shown.
                if (AvPreferences.getLong(holder.itemView.context, "lastupdate", 0L) <= 0L) {
                    // This code is formatted into the description and is -1 when none was stored.
                    val errorCode =
                        AvPreferences.getInt(holder.itemView.context, "firstUpdateFailedCode", -1)
                    holder.descriptionView.text =
                        holder.itemView.context.getString(R.string.av_guard_guide_action_typed_userapp_content_0, errorCode)
                    holder.secondaryButton.visibility = View.VISIBLE
                    holder.secondaryButton.setText(R.string.av_guard_guide_action_btn_update)
                } else {
                    holder.descriptionView.setText(R.string.av_guard_guide_action_typed_userapp_content_1)
                    holder.secondaryButton.visibility = View.VISIBLE
                    holder.secondaryButton.setText(R.string.av_guard_guide_action_btn_scan)
                }
            }

            8 -> {
                holder.title.setText(R.string.av_guard_guide_action_typed_flag8_title)
                holder.descriptionView.setText(R.string.av_guard_guide_action_typed_flag8_content)
                holder.primaryButton.visibility = View.VISIBLE
                holder.primaryButton.setText(R.string.av_guard_guide_action_btn_view)
                holder.secondaryButton.visibility = View.VISIBLE
                holder.secondaryButton.setText(R.string.av_guard_guide_action_btn_flag8)
            }

            16 -> {
                holder.title.setText(R.string.av_guard_guide_action_typed_flag16_title)
                holder.descriptionView.setText(R.string.av_guard_guide_action_typed_flag16_content)
                holder.primaryButton.visibility = View.VISIBLE
                holder.primaryButton.setText(R.string.av_guard_guide_action_btn_view)
                holder.secondaryButton.visibility = View.VISIBLE
                holder.secondaryButton.setText(R.string.av_guard_guide_action_btn_set)
            }

            32 -> {
                holder.title.setText(R.string.av_guard_guide_action_typed_flag32_title)
                holder.descriptionView.setText(R.string.av_guard_guide_action_typed_flag32_content)
                holder.primaryButton.visibility = View.VISIBLE
                holder.primaryButton.setText(R.string.av_guard_guide_action_btn_view)
                holder.secondaryButton.visibility = View.VISIBLE
                holder.secondaryButton.setText(R.string.av_guard_guide_action_btn_set)
            }

            64 -> {
                holder.title.setText(R.string.av_guard_guide_action_typed_flag64_title)
                holder.descriptionView.setText(R.string.av_guard_guide_action_typed_flag64_content)
                holder.primaryButton.visibility = View.VISIBLE
                holder.primaryButton.setText(R.string.av_guard_guide_action_btn_view)
                holder.secondaryButton.visibility = View.VISIBLE
                holder.secondaryButton.setText(R.string.av_guard_guide_action_btn_set)
            }

            128 -> {
                holder.title.setText(R.string.av_guard_guide_action_typed_flag128_title)
                holder.descriptionView.setText(R.string.av_guard_guide_action_typed_flag128_content)
                holder.primaryButton.visibility = View.VISIBLE
                holder.primaryButton.setText(R.string.av_guard_guide_action_btn_view)
                holder.secondaryButton.visibility = View.VISIBLE
                holder.secondaryButton.setText(R.string.av_guard_guide_action_btn_set)
            }

            256 -> {
                holder.title.setText(R.string.av_guard_guide_action_typed_autoexec_title)
                holder.descriptionView.setText(R.string.av_guard_guide_action_typed_autoexec_content)
                holder.primaryButton.visibility = View.VISIBLE
                holder.primaryButton.setText(R.string.av_guard_guide_action_btn_view)
                // Hidden and cleared, so this type offers only the primary button.
                holder.secondaryButton.visibility = View.GONE
                holder.secondaryButton.setText("")
            }

            512 -> {
                holder.title.setText(R.string.av_guard_guide_action_typed_flag512_title)
                holder.descriptionView.setText(R.string.av_guard_guide_action_typed_flag512_content)
                holder.primaryButton.visibility = View.VISIBLE
                holder.primaryButton.setText(R.string.av_guard_guide_action_btn_view)
                holder.secondaryButton.visibility = View.VISIBLE
                holder.secondaryButton.setText(R.string.av_guard_guide_action_btn_set)
            }

            1024 -> {
                holder.title.setText(R.string.av_guard_guide_action_typed_flag1024_title)
                holder.descriptionView.setText(R.string.av_guard_guide_action_typed_flag1024_content)
                holder.primaryButton.visibility = View.VISIBLE
                holder.primaryButton.setText(R.string.av_guard_guide_action_btn_view)
                holder.secondaryButton.visibility = View.VISIBLE
                holder.secondaryButton.setText(R.string.av_guard_guide_action_btn_scan)
            }
        }

        // Formats refreshTime in the locale's medium date format; this is a per-load time, not a
        // per-item time.
        holder.dateView.text = DateFormat.getMediumDateFormat(holder.itemView.context).format(Date(refreshTime))
    }

    /**
     * Uses the same title and drawable mapping as bindTitleItem, plus a check icon picked from
     * item.isChecked, which toggleItem and selectAll flip.
     */
    private fun bindIconItem(holder: IconViewHolder, item: WeakScanItem) {
        holder.title.apply {
            text = when (item.weakType) {
                1 -> {
                    context.getString(R.string.av_guard_guide_common_dir_title)
                }

                4 -> {
                    context.getString(R.string.av_guard_guide_common_userapp_title)
                }

                8 -> {
                    context.getString(R.string.av_guard_guide_common_flag8_title)
                }

                16 -> {
                    context.getString(R.string.av_guard_guide_common_flag16_title)
                }

                32 -> {
                    context.getString(R.string.av_guard_guide_common_flag32_title)
                }

                64 -> {
                    context.getString(R.string.av_guard_guide_common_flag64_title)
                }

                128 -> {
                    context.getString(R.string.av_guard_guide_common_flag128_title)
                }

                256 -> {
                    context.getString(R.string.av_guard_guide_common_autoexec_title)
                }

                512 -> {
                    context.getString(R.string.av_guard_guide_common_flag512_title)
                }

                1024 -> {
                    context.getString(R.string.av_guard_guide_common_flag1024_title)
                }

                else -> ""
            }
            setCompoundDrawablesRelativeWithIntrinsicBounds(getIconRes(item.weakType), 0, 0, 0)
        }

        holder.icon.setImageResource(
            if (item.isChecked) R.drawable.av_guard_guide_common_selectable_checked_icon else R.drawable.av_guard_guide_common_selectable_unchecked_icon,
        )
    }

    // Weak point types are single-bit flags; 1 and 2 share an icon.
    private fun getIconRes(type: Int): Int {
        // Unknown types fall back to the flag8 icon instead of failing.
        return when (type) {
            1,
            2 -> R.drawable.av_guard_guide_common_dir_icon

            4 -> R.drawable.av_guard_guide_common_userapp_icon

            8 -> R.drawable.av_guard_guide_common_flag8_icon

            16 -> R.drawable.av_guard_guide_common_flag16_icon

            32 -> R.drawable.av_guard_guide_common_flag32_icon

            64 -> R.drawable.av_guard_guide_common_flag64_icon

            128 -> R.drawable.av_guard_guide_common_flag128_icon

            256 -> R.drawable.av_guard_guide_common_autoexec_icon

            512 -> R.drawable.av_guard_guide_common_flag512_icon

            1024 -> R.drawable.av_guard_guide_common_flag1024_icon

            else -> R.drawable.av_guard_guide_common_flag8_icon
        }
    }

    /**
     * Adds up the weakType of each checked row; for distinct single-bit flags this equals their
     * bitwise OR, e.g. checked 4 and 16 give 20. No checked rows gives 0.
     */
    fun getSelectedSum(): Int {
        return items.filter { it.isChecked }.sumOf { it.weakType }
    }

    /**
     * Rebuilds the list and returns the new mode. A flag of zero or less lists a title row for
     * each flag from getFlagsForSdk that the scanner reports enabled, skipping 2 (mode 1), or a
     * single empty row (mode 2) when none qualify. A positive flag lists an action card for every
     * flag whose bit it contains, 2 included (mode 0); e.g. flag 5 with 1 and 4 in the SDK list
     * gives cards for 1 and 4.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun reload(context: Context, flag: Int): Int {
        items.clear()
        refreshTime = System.currentTimeMillis()
        if (flag <= 0) {
            val flags = WeakPointScanner.getFlagsForSdk()
            for (weakTypeFlag in flags) {
                // Set inside the loop; when flags is empty the list stays empty and the check
                // below sets mode 2.
                mode = 1
                if (checker.isFlagEnabled(context, weakTypeFlag) && weakTypeFlag != 2) {
                    items.add(
                        WeakScanItem(GuardGuideAdapter.TYPE_TITLE, weakTypeFlag),
                    )
                }
            }
            if (items.isEmpty()) {
                mode = 2
                items.add(
                    WeakScanItem(
                        GuardGuideAdapter.TYPE_EMPTY,
                        0,
                        false,
                    ),
                )
            }
        } else {
            mode = 0
            val flags = WeakPointScanner.getFlagsForSdk()
            // Cards follow the order of getFlagsForSdk; bits set in flag that the SDK list lacks
            // produce no card.
            for (indext in flags.indices) {
                val weakTypeFlag = flags[indext]
                // Tests whether this flag's bit is set in the requested mask.
                if ((flag and weakTypeFlag) > 0) {
                    items.add(
                        WeakScanItem(GuardGuideAdapter.TYPE_ACTION, weakTypeFlag),
                    )
                }
            }
        }
        // Both the rows and their view types change, so the whole list is refreshed.
        notifyDataSetChanged()
        return mode
    }


    /**
     * Lists every flag except 2 as a selectable row, pre-checked where the scanner reports it
     * enabled, and sets mode 3. Returns (rows listed, rows checked, sum of checked flags); e.g.
     * SDK flags 1, 2, 4, 8 with 1 and 8 enabled give (3, 2, 9). Unlike reload, it makes no notify
     * call itself.
     */
    fun loadAllItems(context: Context): Triple<Int, Int, Int> {
        items.clear()
        refreshTime = System.currentTimeMillis()
        mode = 3

        val flags = WeakPointScanner.getFlagsForSdk()
        var allFlag = 0
        var selectedFlag = 0
        var selectedCount = 0
        for (weakTypeFlag in flags) {
            if (weakTypeFlag != 2) {
                allFlag++
                val selected = checker.isFlagEnabled(context, weakTypeFlag)
                if (selected) {
                    selectedCount++
                    selectedFlag += weakTypeFlag
                }
                items.add(
                    WeakScanItem(
                        GuardGuideAdapter.TYPE_SELECTABLE,
                        weakTypeFlag,
                        selected,
                    ),
                )
            }
        }
        return Triple(allFlag, selectedCount, selectedFlag)
    }

    /**
     * Removes only the first row with this weakType and returns the remaining row count, not the
     * position; with no match, nothing is removed or notified and the current size is returned.
     */
    fun removeItemByType(weakPointFlag: Int): Int {
        val size = items.size
        var position = -1
        for (i in 0 until size) {
            if (items[i].weakType == weakPointFlag) {
                position = i
                break
            }
        }
        if (position >= 0) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
        return items.size
    }

    /**
     * Returns the new row count, or -1 when the position is out of range (the footer included),
     * leaving the list unchanged.
     */
    fun removeItemAt(position: Int): Int {
        if (position in 0..<items.size) {
            items.removeAt(position)
            notifyItemRemoved(position)
            return items.size
        }
        return -1
    }

    /**
     * Only holders created after this call use the new listener.
     */
    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * Holder for the empty row, where the whole row is the click target.
     */
    private class ClickableViewHolder(
        itemView: View,
        onItemClickListener: AdapterView.OnItemClickListener?
    ) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { view: View ->
                onItemClick(
                    view, this, onItemClickListener
                )
            }
        }

        /**
         * Clicks that arrive while the holder has NO_POSITION, such as during a removal, are
         * dropped. The parent is null and the id is -1, so receivers must go by the view and the
         * position.
         */
        companion object {
            private fun onItemClick(
                view: View,
                viewHolder: ClickableViewHolder,
                onItemClickListener: AdapterView.OnItemClickListener?
            ) {
                val position = viewHolder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(null, view, position, -1)
                }
            }
        }
    }

    /**
     * Tapping anywhere on the row reports its position; the check state is not changed here, only
     * through toggleItem or selectAll.
     */
    private class IconViewHolder(
        itemView: View,
        onItemClickListener: AdapterView.OnItemClickListener?
    ) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.av_guard_guide_item_selectable_title)
        val icon: ImageView = itemView.findViewById(R.id.av_guard_guide_item_selectable_icon)

        init {
            itemView.setOnClickListener { view: View ->
                onItemClick(view, this, onItemClickListener)
            }
        }

        companion object {
            private fun onItemClick(
                view: View,
                viewHolder: IconViewHolder,
                onItemClickListener: AdapterView.OnItemClickListener?
            ) {
                val position = viewHolder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(null, view, position, -1)
                }
            }
        }
    }

    private class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.av_guard_guide_item_title)
    }

    /**
     * Both buttons report the same position, so the receiver tells them apart by the clicked view
     * it is given.
     */
    private class ActionViewHolder(
        itemView: View,
        onItemClickListener: AdapterView.OnItemClickListener?
    ) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.av_guard_guide_item_action_icon)
        val title: TextView = itemView.findViewById(R.id.av_guard_guide_item_action_title)
        val dateView: TextView = itemView.findViewById(R.id.av_guard_guide_item_action_date)
        val descriptionView: TextView = itemView.findViewById(R.id.av_guard_guide_item_action_description)
        val primaryButton: Button = itemView.findViewById(R.id.av_guard_guide_item_action_btn_left)
        val secondaryButton: Button = itemView.findViewById(R.id.av_guard_guide_item_action_btn_right)

        init {
            primaryButton.setOnClickListener { view: View ->
                onPrimaryClick(
                    this, onItemClickListener, view
                )
            }
            secondaryButton.setOnClickListener { view: View ->
                onSecondaryClick(
                    this, onItemClickListener, view
                )
            }
        }

        /**
         * The two handlers do the same thing and differ only in which button's view reaches the
         * listener.
         */
        companion object {
            private fun onPrimaryClick(
                viewHolder: ActionViewHolder,
                onItemClickListener: AdapterView.OnItemClickListener?,
                view: View
            ) {
                val position = viewHolder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(null, view, position, -1)
                }
            }

            private fun onSecondaryClick(
                viewHolder: ActionViewHolder,
                onItemClickListener: AdapterView.OnItemClickListener?,
                view: View
            ) {
                val position = viewHolder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(null, view, position, -1)
                }
            }
        }
    }

    /**
     * Paints a filled band height pixels tall under items and reserves the same space below each
     * item.
     */
    private class DividerItemDecoration(
        private val height: Int,
        private val horizontalPadding: Int,
        private val endPadding: Int,
        @ColorInt private val color: Int
    ) : RecyclerView.ItemDecoration() {
        private val paint: Paint = Paint().apply {
            this.color = this@DividerItemDecoration.color
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)

            // The band runs from the start padding plus horizontalPadding to the width minus the
            // end padding and endPadding.
            val left = parent.paddingStart + horizontalPadding
            val right = parent.width - parent.paddingEnd - endPadding

            // Loops over attached children, not adapter positions, and skips the last two; with 5
            // visible children only the first 3 get a band, and with 2 or fewer none do.
            for (i in 0 until parent.childCount - 2) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams

                // The band starts just below the child's bottom margin and fills the space
                // reserved in getItemOffsets.
                val top = child.bottom + params.bottomMargin
                val bottom = top + height

                c.drawRect(
                    left.toFloat(),
                    top.toFloat(),
                    right.toFloat(),
                    bottom.toFloat(),
                    paint,
                )
            }
        }

        /**
         * Reserves height pixels below every item, the footer included, whether or not onDrawOver
         * paints there.
         */
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = height
        }
    }

    /**
     * Footer whose container height bindFooter sets per mode.
     */
    private class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footer: View = itemView.findViewById(R.id.av_guard_guide_common_footer_container)
    }
}
