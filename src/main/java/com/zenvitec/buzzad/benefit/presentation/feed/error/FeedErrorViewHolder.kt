package com.zenvitec.buzzad.benefit.presentation.feed.error

import android.app.Activity
import android.view.View

/**
 * Subclass this to supply a custom error page view for the given activity.
 */
public abstract class FeedErrorViewHolder {

    /**
     * Returns View of an error page.
     */
    public abstract fun getErrorView(activity: Activity): View
}
