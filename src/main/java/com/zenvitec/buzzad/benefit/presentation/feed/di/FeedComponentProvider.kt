/*
 * Supplies a FeedComponent either for a given FeedConfig or for a Context and unit id.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di

import android.content.Context

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

interface FeedComponentProvider {
    fun getFeedComponent(feedConfig: FeedConfig): FeedComponent
    fun getFeedComponent(context: Context, unitId: String): FeedComponent
}
