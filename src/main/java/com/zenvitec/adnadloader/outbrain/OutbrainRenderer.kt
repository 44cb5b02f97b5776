package com.zenvitec.adnadloader.outbrain

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import com.zenvitec.adnadloader.AdnViewBinder
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.imageloader.ImageLoader
import com.outbrain.OBSDK.Entities.OBRecommendation

/**
 * Shows one Outbrain recommendation in the binder's views; a click opens the recommendation's page.
 */
class OutbrainRenderer(private val obRecommendation: OBRecommendation) : SdkRenderer() {

    override fun render(adnViewBinder: AdnViewBinder, imageLoader: ImageLoader) {
        adnViewBinder.titleTextView.text = obRecommendation.content
        adnViewBinder.profileNameTextView?.text = obRecommendation.sourceName

        val thumbnailView = ImageView(adnViewBinder.mediaView.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        adnViewBinder.mediaView.removeAllViews()
        adnViewBinder.mediaView.addView(thumbnailView)
        imageLoader.displayImage(obRecommendation.thumbnail?.url, thumbnailView)

        adnViewBinder.sponsoredLayout?.addView(createSponsoredTextView(adnViewBinder.containerView.context))

        adnViewBinder.containerView.setOnClickListener { view ->
            adnViewBinder.sdkAdClickListener?.onAdClicked(view)
            view.context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(obRecommendation.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        adnViewBinder.ctaView?.setOnClickListener {
            adnViewBinder.containerView.performClick()
        }
    }

    override fun destroy() {
        // Nothing is held outside the binder's views.
    }
}
