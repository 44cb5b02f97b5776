package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** An ad's call-to-action button: its reward image and points, then its text. */
class CtaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    enum class ImageType { Default, Participated }

    private val rewardImageView = ImageView(context)
    private val rewardTextView = TextView(context)
    private val callToActionTextView = TextView(context)
    private var defaultImage: Drawable? = null
    private var participatedImage: Drawable? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(rewardImageView)
        addView(rewardTextView)
        addView(callToActionTextView)
        rewardImageView.visibility = GONE
        rewardTextView.visibility = GONE
    }

    fun setCallToActionText(text: CharSequence?) {
        callToActionTextView.text = text
    }

    fun setRewardText(text: CharSequence?) {
        rewardTextView.text = text
        rewardTextView.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setRewardImageDrawable(defaultImage: Drawable?, participatedImage: Drawable?) {
        this.defaultImage = defaultImage
        this.participatedImage = participatedImage
    }

    /** Shows the image of the given type; null hides it. */
    fun showRewardImage(type: ImageType?) {
        val image = when (type) {
            ImageType.Default -> defaultImage
            ImageType.Participated -> participatedImage
            null -> null
        }
        rewardImageView.setImageDrawable(image)
        rewardImageView.visibility = if (image == null) GONE else VISIBLE
    }
}
