/*
 * Preview message view that inflates its own layout and shows a title with a countdown
 * description. It also loads an icon whose button container appears only after the image loads.
 * getMessage reports whatever text the title currently holds, and the view asks for a five-second
 * display duration.
 */
package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.imageloader.Options
import com.zenvitec.imageloader.imageLoaderOptions

internal class DefaultPopCustomMessageView(context: Context) : PopCustomMessageView(context) {
    override fun getMessage(): String {
        return titleView.text.toString()
    }

    /**
     * The button layout is hidden when loading starts and on error, and shown only on success, so
     * a pending or failed icon never leaves an empty button area visible.
     */
    override fun updateIcon(iconUrl: String?) {
        val options = imageLoaderOptions {
            setImageLoaderListener(object : Options.ImageLoaderListener {
                override fun onSuccess() {
                    layoutButton.setVisibility(VISIBLE)
                }

                override fun onError(e: Exception) {
                    layoutButton.setVisibility(GONE)
                }

                override fun onStart() {
                    layoutButton.setVisibility(GONE)
                }
            })
        }

        BuzzImageLoader(context).displayImage(iconUrl, logoImage, options)
    }

    override fun updateView(message: String?, remainSeconds: Int) {
        titleView.text = message
        // The remaining seconds fill the description's format argument, for example 3 while
        // counting down from 5.
        descriptionView.text = context.getString(R.string.bz_pop_message_view_description, remainSeconds)
    }

    override fun getDurationInSeconds(): Int {
        return 5
    }

    private var titleView: TextView
    private var descriptionView: TextView
    private var layoutButton: ViewGroup
    private var logoImage: ImageView

    /**
     * findViewById only finds these views after inflate has attached the layout to this view, so
     * the lookups must follow it. All four fields are declared without values and must be assigned
     * here.
     */
    init {
        LayoutInflater.from(context)
                .inflate(R.layout.bz_view_custom_preview_message, this)

        titleView = findViewById(R.id.textTitle)
        descriptionView = findViewById(R.id.textDescription)
        layoutButton = findViewById(R.id.layoutButton)
        logoImage = findViewById(R.id.logoImage)
    }
}
