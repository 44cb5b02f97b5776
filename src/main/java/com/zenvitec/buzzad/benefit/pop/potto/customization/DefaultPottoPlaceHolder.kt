/*
 * Builds a placeholder view from a layout and then restyles it for each PottoPlaceHolder.State.
 * getView inflates the layout, caches the image and description views, and keeps the context.
 * updateView reuses those cached views, so it depends on getView having run first. Each state sets
 * the image saturation to 1f or 0f and shows a state-specific description string.
 */
package com.zenvitec.buzzad.benefit.pop.potto.customization

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzresource.setImageViewSaturation

class DefaultPottoPlaceHolder :
    PottoPlaceHolder {

    /**
     * Null until getView runs, and nullable throughout, so each use in updateView goes through a
     * safe call.
     */
    private var imageView: ImageView? = null
    private var descriptionView: TextView? = null
    /**
     * Set only in getView; updateView checks isInitialized on it to tell whether the views exist
     * yet.
     */
    private lateinit var context: Context

    override fun getView(context: Context): View {
        this.context = context
        // With a null root, the layout's root layout params are not applied until a caller adds
        // the view to a parent.
        val placeHolderView = LayoutInflater.from(context).inflate(R.layout.benefit_pop_potto_placeholder_image_description, null)
        imageView = placeHolderView.findViewById(R.id.placeholderImage)
        descriptionView = placeHolderView.findViewById(R.id.placeholderDescription)
        return placeHolderView
    }

    override fun updateView(state: PottoPlaceHolder.State) {
        // An updateView call made before getView returns without touching anything, rather than
        // throwing on the uninitialized context.
        if (!this::context.isInitialized) return

        // ALREADY_DRAWN and FAILED pass saturation 0f; DRAWABLE, LAST_DAY and NEVER_PARTICIPATED
        // pass 1f, each with its own description string.
        when (state) {
            PottoPlaceHolder.State.DRAWABLE -> {
                imageView?.let { setImageViewSaturation(it, 1f) }
                descriptionView?.text = context.getString(R.string.pop_potto_description_drawable)
            }
            PottoPlaceHolder.State.ALREADY_DRAWN -> {
                imageView?.let { setImageViewSaturation(it, 0f) }
                descriptionView?.text = context.getString(R.string.pop_potto_description_already_drew)
            }
            PottoPlaceHolder.State.LAST_DAY -> {
                imageView?.let { setImageViewSaturation(it, 1f) }
                descriptionView?.text = context.getString(R.string.pop_potto_description_succeeded)
            }
            PottoPlaceHolder.State.FAILED -> {
                imageView?.let { setImageViewSaturation(it, 0f) }
                descriptionView?.text = context.getString(R.string.pop_potto_description_failed)
            }
            PottoPlaceHolder.State.NEVER_PARTICIPATED -> {
                imageView?.let { setImageViewSaturation(it, 1f) }
                descriptionView?.text = context.getString(R.string.pop_potto_description_unqualified)
            }
        }
    }
}
