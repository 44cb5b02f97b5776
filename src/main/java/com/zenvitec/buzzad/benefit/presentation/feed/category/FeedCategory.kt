/*
 * Tag and display text pair; equality compares both, so map lookups need both fields.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.category

data class FeedCategory(
    val tag: String,
    val displayText: String
)
