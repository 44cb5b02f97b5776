/*
 * Shows the apps whose label matches a typed search string. setSearchableData stores the source
 * list and sorts it by locale-aware label order. filterItems copies the matches into
 * filteredItems. The adapter reads that field through a lambda each time it calls it, so
 * notifyDataSetChanged is enough to show a new result. Item taps in the adapter are routed to
 * onItemClick.
 */
package com.telsarix.v3mobilesecurity.applock.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import model.AppInfo
import com.telsarix.v3mobilesecurity.applock.adapter.AppSearchAdapter
import app.ui.binding.ResultListBinding
import java.text.Collator
import java.util.Collections

class AppLockSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var filteredItems: List<AppInfo> = emptyList()
    private var searchableItems: List<AppInfo> = emptyList()
    private val adapter = AppSearchAdapter({ filteredItems }, { onAdapterItemClick(this, it) })
    private val comparator = CollatorComparator(context)
    var onItemClick: (AppInfo) -> Unit = {}

    init {
        val binding = ResultListBinding.inflate(LayoutInflater.from(context), this, true)
        binding.resultList.setAdapter(adapter)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdapter() {
        this.adapter.notifyDataSetChanged()
    }

    /**
     * An empty string yields no results rather than all items. Otherwise an item matches when its
     * label contains the text, ignoring case, and results keep the sorted order. For example, "ma"
     * keeps both "Gmail" and "Maps".
     */
    fun filterItems(searchTxt: String) {
        this.adapter.setSearchText(searchTxt)
        val filtered = if (searchTxt.isEmpty()) {
            emptyList()
        } else {
            val list = this.searchableItems
            val result = ArrayList<AppInfo>()
            for (appInfo in list) {
                if (appInfo.label.contains(searchTxt, true)) {
                    result.add(appInfo)
                }
            }
            result
        }
        this.filteredItems = filtered
        this.refreshAdapter()
    }

    /**
     * The list is sorted in place after it is stored, so searchableItems sees the sorted order,
     * and the list passed in must be mutable. filteredItems is not rebuilt until the next
     * filterItems call.
     */
    fun setSearchableData(searchableData: List<AppInfo>) {
        this.searchableItems = searchableData
        Collections.sort(searchableData, this.comparator)
    }

    class CollatorComparator(context: Context) : Comparator<AppInfo> {
        /**
         * The locale is read once from the configuration when the comparator is built.
         */
        var collator: Collator = Collator.getInstance(context.resources.configuration.locale)

        override fun compare(obj1: AppInfo, obj2: AppInfo): Int {
            return this.collator.compare(obj1.label, obj2.label)
        }
    }

    companion object {
        private fun onAdapterItemClick(view: AppLockSearchView, appInfo: AppInfo) {
            view.onItemClick(appInfo)
        }
    }
}
