/*
 * Shows a scrollable list of apps, each row with its name, icon and a lock switch. The list is
 * read through the supplied function on every count and bind, so the adapter keeps no copy of it.
 * The search text is set from outside and only takes effect when rows are bound again. Each row's
 * locked state is read from LockedAppStore at bind time, and tapping the switch passes that row's
 * AppInfo to the click callback.
 */
package com.telsarix.v3mobilesecurity.applock.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AppLockItemBinding
import model.AppInfo
import com.telsarix.v3mobilesecurity.applock.service.LockedAppStore
import java.util.Locale

class AppListAdapter2(
    private val getItems: () -> List<AppInfo>,
    private val onItemClick: (AppInfo) -> Unit,
) : RecyclerView.Adapter<AppListAdapter2.AppViewHolder>() {

    /**
     * Re-evaluated on each access, so getItemCount and onBindViewHolder see whatever list the
     * supplier returns at that moment.
     */
    private val items: List<AppInfo>
        get() = getItems()
    /**
     * An empty string turns highlighting off.
     */
    var searchText = ""

    class AppViewHolder(val binding: AppLockItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: AppInfo,
            searchText: String,
            onItemClick: (AppInfo) -> Unit,
        ) {
            binding.apply {
                if (searchText == "" ) {
                    appName.text = item.label
                } else {
                    // Highlight the first case-insensitive match of the search text
                    val start = item.label.lowercase(Locale.getDefault())
                        .indexOf(searchText.lowercase(Locale.getDefault()))
                    // The matched part is cut from the label itself, so it keeps the label's
                    // casing: label "Camera" with search "cam" gives start 0 and highlight "Cam".
                    val highlight = item.label.substring(start, start + searchText.length)
                    appName.text =
                        Html.fromHtml(item.label.replace(highlight, "<font color='#1792ec'>$highlight</font>"))
                }

                // Read from the store on every bind, so a recycled row shows the current state,
                // not the state of the item it showed before.
                lockToggle.isChecked = LockedAppStore.isPackageLocked(
                    root.context,
                    item.packageName
                )

                // Set again on each bind so a recycled row reports the item it now shows.
                lockToggle.setOnClickListener { handleItemClick(onItemClick, item, it) }
                item.loadIcon(appIcon)
            }
        }

        companion object {
            private fun handleItemClick(onItemClick: (AppInfo) -> Unit, item: AppInfo, view: View) {
                onItemClick(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding =
            AppLockItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(items[position], searchText, onItemClick)
    }

    override fun getItemCount(): Int = items.size
}
