package com.telsarix.v3mobilesecurity.applock.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AppListItemBinding
import com.telsarix.v3mobilesecurity.applock.service.LockedAppStore
import model.AppInfo

/**
 * Rows of the app lock search results: the items come from the search view each time they are
 * read, the search text is highlighted in each label, and a tap on a row goes to onItemClick.
 */
class AppSearchAdapter(
    private val items: () -> List<AppInfo>,
    private val onItemClick: (AppInfo) -> Unit
) : RecyclerView.Adapter<AppListAdapter.AppHolder>() {
    companion object {
        private const val HIGHLIGHT_COLOR = 0xFF1792EC.toInt()
    }

    private var searchText = ""

    fun setSearchText(text: String) {
        searchText = text
    }

    override fun getItemCount(): Int = items().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppListAdapter.AppHolder =
        AppListAdapter.AppHolder(AppListItemBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AppListAdapter.AppHolder, position: Int) {
        val app = items()[position]
        val context = holder.binding.root.context
        app.loadIcon(holder.binding.appIcon)
        holder.binding.appName.text = highlight(app.appName())
        holder.binding.lockToggle.isChecked = LockedAppStore.isPackageLocked(context, app.packageName())
        holder.binding.applistLayout.setOnClickListener { onItemClick(app) }
    }

    private fun highlight(label: String): CharSequence {
        val start = if (searchText.isEmpty()) -1 else label.indexOf(searchText, ignoreCase = true)
        if (start < 0) return label
        return SpannableString(label).apply {
            setSpan(ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + searchText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
