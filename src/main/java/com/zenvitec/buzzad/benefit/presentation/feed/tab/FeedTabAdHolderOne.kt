/*
 * Wraps a supplied view as a RecyclerView row holder without binding any data.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class FeedTabAdHolderOne(vg: ViewGroup, view: View) : RecyclerView.ViewHolder(view)
