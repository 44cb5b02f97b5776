/*
 * Builds the feed's error view by inflating a fixed layout and filling its image, title and
 * description from three open methods. Subclasses override those methods to change the content
 * while keeping the same layout and inflation.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.error

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.zenvitec.buzzad.benefit.presentation.feed.R

open class DefaultFeedErrorViewHolder : FeedErrorViewHolder() {

    /**
     * Inflates with a null root and no attaching, so the caller must add the view to its parent.
     */
    @SuppressLint("InflateParams")
    override fun getErrorView(activity: Activity): View {
        val errorView =
            activity.layoutInflater.inflate(R.layout.bz_view_feed_error, null, false).apply {

                // Error Image View
                val imageView = findViewById<ImageView>(R.id.feedErrorImageView)
                // Each part comes from an open method, so a subclass can change just one part.
                imageView.setImageResource(getDefaultErrorImageResourceId())

                // Error Title Text
                val textView = findViewById<TextView>(R.id.feedErrorTitle)
                textView.text = getDefaultErrorTitleText(activity)

                // Error Description Text
                val description = findViewById<TextView>(R.id.feedErrorDescription)
                description.text = getDefaultErrorDescriptionText(activity)
            }

        return errorView
    }

    @DrawableRes
    open fun getDefaultErrorImageResourceId(): Int {
        return R.drawable.bz_ic_feed_empty_image
    }

    /**
     * Both texts are read from the given context's string resources.
     */
    open fun getDefaultErrorTitleText(context: Context): String {
        return context.getString(R.string.bz_feed_error_view_title)
    }

    open fun getDefaultErrorDescriptionText(context: Context): String {
        return context.getString(R.string.bz_feed_error_view_description)
    }
}
