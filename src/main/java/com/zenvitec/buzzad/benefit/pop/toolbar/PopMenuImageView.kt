/*
 * Builds a toolbar menu icon as a RelativeLayout that inflates its own layout, shows the given
 * drawable and tints it only when a tint resource is passed. It keeps a handle to a notification
 * dot that callers hide or show later.
 */
package com.zenvitec.buzzad.benefit.pop.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.zenvitec.buzzad.benefit.pop.R

/**
 * Lint asks custom views for the standard XML constructors; this one can only be created in code,
 * with the image and tint passed in.
 */
@SuppressLint("ViewConstructor")
internal class PopMenuImageView(
    context: Context,
    @DrawableRes val itemImageResId: Int,
    @ColorRes val tintResId: Int
) : RelativeLayout(context) {
    val notificationDot: ImageView

    companion object {
        /**
         * Passing this as tintResId skips tinting, so the image keeps the drawable's own colors.
         */
        const val RESOURCE_ID_NOT_SET = -1
    }

    init {
        val view = inflate(context, R.layout.benefit_pop_view_pop_menu, this)

        val imageView: ImageView = view.findViewById(R.id.imageMenuItem)
        imageView.setImageResource(itemImageResId)

        if (tintResId != RESOURCE_ID_NOT_SET) {
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(context, tintResId)))
        }

        notificationDot = view.findViewById(R.id.imageNotificationDot)
    }

    fun hideNotificationDot() {
        notificationDot.visibility = View.GONE
    }

    fun showNotificationDot() {
        notificationDot.visibility = View.VISIBLE
    }
}
