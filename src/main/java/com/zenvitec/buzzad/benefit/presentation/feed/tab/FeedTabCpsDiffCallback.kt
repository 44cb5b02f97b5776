/*
 * Tells DiffUtil how to match feed rows across list updates. Equal rows are the same item.
 * Contents match for ad rows with equal ad ids, articles with equal ids, filters with equal
 * categories, or any two Sort rows.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import androidx.recyclerview.widget.DiffUtil

internal class FeedTabCpsDiffCallback: DiffUtil.ItemCallback<FeedListItem>() {
    override fun areItemsTheSame(oldItem: FeedListItem, newItem: FeedListItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: FeedListItem, newItem: FeedListItem): Boolean {
        // Sort is a singleton object, so this branch treats a pair of Sort rows as unchanged,
        // while PrivacyPolicy or Spotlight pairs still report changed contents.
        return (oldItem is FeedListItem.AdHolder && newItem is FeedListItem.AdHolder && oldItem.ad.id == newItem.ad.id)
                || (oldItem is FeedListItem.Article && newItem is FeedListItem.Article && oldItem.nativeArticle.id == newItem.nativeArticle.id)
                || (oldItem is FeedListItem.Filter && newItem is FeedListItem.Filter && oldItem.categories == newItem.categories)
                || (oldItem is FeedListItem.Sort && newItem is FeedListItem.Sort)
    }
}
