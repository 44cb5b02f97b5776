/*
 * Feeds a RecyclerView a fixed, ordered list of permission-guide rows: one header, category
 * titles, permission entries with an icon, title and description, and one footer. The list is
 * built once when the adapter is constructed, and the device's SDK level picks some strings and
 * decides whether two extra entries appear. getItemViewType turns each row into its ItemType
 * ordinal, onCreateViewHolder maps that ordinal back to a layout and holder class, and
 * onBindViewHolder fills only item and category holders from resource ids.
 */
package com.telsarix.v3mobilesecurity.guidewizard

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R

internal class PermissionGuideAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Insertion order is display order. A -1 marks a resource a row type never binds, so
     * onBindViewHolder must not read it for that type. Example: below O_MR1 the list holds 15 rows
     * (header, 2 categories, 11 entries, footer); from O_MR1 on it holds 13.
     */
    private val items = mutableListOf<PermissionItem>().apply {
        add(PermissionItem(ItemType.TYPE_HEADER, -1, -1, -1))
        add(PermissionItem(ItemType.TYPE_CATEGORY, R.string.first_category_title, -1, -1))
        // Below Android 11 (R) the first entry uses a separate title string; its description and
        // icon are the same on every level.
        add(PermissionItem(ItemType.TYPE_ITEM,
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) R.string.first_item_title_pre_r else R.string.first_item_title,
            R.string.first_item_description,
            R.drawable.first_item_icon))


        add(PermissionItem(ItemType.TYPE_CATEGORY, R.string.second_category_title, -1, -1))
        add(PermissionItem(ItemType.TYPE_ITEM, R.string.second_item_title, R.string.second_item_description,
            R.drawable.second_item_icon))
        add(PermissionItem(ItemType.TYPE_ITEM, R.string.third_item_title, R.string.third_item_description,
            R.drawable.third_item_icon))
        add(PermissionItem(ItemType.TYPE_ITEM, R.string.fourth_item_title, R.string.fourth_item_description,
            R.drawable.fourth_item_icon))

        add(PermissionItem(ItemType.TYPE_ITEM, R.string.fifth_item_title, R.string.fifth_item_description,
            R.drawable.fifth_item_icon))

        // Below O_MR1 the sixth and eighth entries use their pre-O_MR1 descriptions.
        add(PermissionItem(ItemType.TYPE_ITEM, R.string.sixth_item_title,
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) R.string.sixth_item_description_pre_o_mr1 else R.string.sixth_item_description,
            R.drawable.sixth_item_icon))

        add(PermissionItem(ItemType.TYPE_ITEM, R.string.seventh_item_title, R.string.seventh_item_description,
            R.drawable.seventh_item_icon))

        add(PermissionItem(ItemType.TYPE_ITEM, R.string.eighth_item_title,
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) R.string.eighth_item_description_pre_o_mr1 else R.string.eighth_item_description,
            R.drawable.eighth_item_icon))

        add(PermissionItem(ItemType.TYPE_ITEM, R.string.ninth_item_title, R.string.ninth_item_description,
            R.drawable.ninth_item_icon))

        // The tenth and eleventh entries exist only below O_MR1; both branches add the footer
        // last, so it always closes the list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            add(PermissionItem(ItemType.TYPE_ITEM, R.string.tenth_item_title, R.string.tenth_item_description, R.drawable.tenth_item_icon))
            add(PermissionItem(ItemType.TYPE_ITEM, R.string.eleventh_item_title, R.string.eleventh_item_description, R.drawable.eleventh_item_icon))
            add(PermissionItem(ItemType.TYPE_FOOTER, -1, -1, -1))
        } else add(PermissionItem(ItemType.TYPE_FOOTER, -1, -1, -1))
    }

    override fun getItemCount(): Int = items.size

    /**
     * onCreateViewHolder decodes the same ordinal, so the two stay consistent even if the enum
     * constants are reordered.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's view type matches the holder class created in onCreateViewHolder, so the
        // casts hold. Header and footer rows fall through with nothing to bind.
        when (holder.itemViewType) {
            ItemType.TYPE_ITEM.ordinal -> {
                (holder as ItemViewHolder).iconView.setImageResource(items[position].icon)
                holder.titleView.setText(items[position].title)
                holder.descView.setText(items[position].des)
            }

            ItemType.TYPE_CATEGORY.ordinal -> (holder as CategoryViewHolder).titleView.setText(items[position].title)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // An ordinal with no matching constant falls back to TYPE_FOOTER instead of throwing.
        val itemType = ItemType.entries.firstOrNull{ it.ordinal == viewType } ?: ItemType.TYPE_FOOTER
        return when (itemType) {
            ItemType.TYPE_ITEM -> ItemViewHolder(inflater.inflate(R.layout.item_permission, parent, false))
            ItemType.TYPE_CATEGORY ->  CategoryViewHolder(inflater.inflate(R.layout.item_permission_category, parent, false))
            ItemType.TYPE_HEADER -> SimpleViewHolder(inflater.inflate(R.layout.item_permission_header, parent, false))
            ItemType.TYPE_FOOTER -> SimpleViewHolder( inflater.inflate(R.layout.item_permission_footer, parent, false))
        }
    }

    private enum class ItemType {
        TYPE_ITEM,
        TYPE_CATEGORY,
        TYPE_HEADER,
        TYPE_FOOTER
    }

    /**
     * title, des and icon are resource ids, with -1 where the row type has no such resource.
     */
    private data class PermissionItem(
        val type: ItemType,
         val title: Int,
         val des: Int,
         val icon: Int)


    /**
     * The three child views are looked up once when the holder is created, so binding does not
     * search the view tree again.
     */
    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconView: ImageView
        var titleView: TextView
        var descView: TextView

        init {
            iconView = itemView.findViewById(R.id.icon)
            titleView = itemView.findViewById(R.id.title)
            descView = itemView.findViewById(R.id.description)
        }
    }

    private class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView
        init {
            titleView = itemView.findViewById(R.id.title)
        }
    }

    /**
     * Header and footer layouts are shown as inflated, with nothing to bind.
     */
    private class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
