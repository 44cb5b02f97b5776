package com.naver.gfpsdk

import ad.omid.DragLayout
import ads.services.NaverAdsLogger
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RestrictTo
import androidx.core.view.children
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.mediation.NativeNormalApi

/**
 * 네이티브 광고의 뷰입니다.
 * 광고를 연결하려면 이 뷰에 [setNativeAd]를 호출해야 합니다.
 * 광고의 제목(title), 설명(body), 로고(icon), 광고에 참여 유도 문구(call to action) 등의 에셋(Asset) 데이터들을 위해 각기 해당되는 뷰가 할당 되어야 합니다.
 * [setNativeAd] 호출 전에 [assetsContainer]와 [adChoicesView]는 반드시 할당되어야 합니다.
 *
 * 1. [titleView] - Setter: [GfpNativeAdView.setTitleView], 광고의 제목
 * 2. [bodyView] - Setter: [GfpNativeAdView.setBodyView], 광고의 내용
 * 3. [callToActionView] - Setter: [GfpNativeAdView.setCallToActionView], 광고에 참여를 유도하는 문구
 * 4. [iconView] - Setter: [GfpNativeAdView.setIconView], 광고의 로고
 * 5. [mediaView] - Setter: [GfpNativeAdView.setMediaView], 광고의 미디어 콘텐츠
 * 6. [adChoicesView] - Setter: [GfpNativeAdView.setAdChoicesView], 광고의 정보 및 블락과 관련된 정보를 제공하는 로고
 * 7. [advertiserView] - Setter: [GfpNativeAdView.setAdvertiserView], 광고주(Advertiser)
 * 8. [socialContextView] - Setter: [GfpNativeAdView.setSocialContextView], 광고의 주제(Category). 'social context' 역시 해당됨
 * 9. [assetsContainer] - Setter: [GfpNativeAdView.setAssetsContainer], Assets container(ViewGroup)
 *
 * @see NativeAd
 */
class GfpNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DragLayout {

    /**
     * 광고의 광고주를 포함하는 [View].
     */
    var advertiserView: View? = null

    /**
     * 광고의 제목을 포함하는 [View].
     */
    var titleView: View? = null

    /**
     * 광고의 내용을 포함하는 [View].
     */
    var bodyView: View? = null

    /**
     * 광고에 참여를 유도하는 문구를 포함하는 [View].
     */
    var callToActionView: View? = null

    /**
     * 광고의 로고를 포함하는 [ImageView].
     */
    var iconView: ImageView? = null

    /**
     * 광고의 주제를 포함하는 [View].
     */
    var socialContextView: View? = null

    /**
     * 광고의 미디어 콘텐츠를 포함하는 [GfpMediaView].
     *
     * @see [GfpMediaView]
     */
    var mediaView: GfpMediaView? = null

    /**
     * 광고의 정보 및 블락과 관련된 정보를 제공하는 로고 [GfpAdChoicesView].
     */
    var adChoicesView: GfpAdChoicesView? = null

    /**
     * 광고의 에셋(Asset) 뷰들을 포함하는 컨테이너 [ViewGroup].
     */
    var assetsContainer: ViewGroup? = null

    /**
     * 광고의 공지를 포함하는 [View].
     */
    var noticeView: View? = null

    @androidx.annotation.VisibleForTesting
    internal var api: NativeNormalApi? = null

    /**
     * Extra keyed views are merged into the clickable map after the named views. A key such as
     * "title" replaces the named view's entry, and imageViews win over assetViews on the same key.
     */
    private val assetViews = mutableMapOf<String, View>()
    private val imageViews = mutableMapOf<String, ImageView>()

    /**
     * This container is kept as the topmost child: addView, bringChildToFront, removeAllViews and
     * removeView all preserve it.
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    val additionalContainer = FrameLayout(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    }

    init {
        addView(additionalContainer)
    }

    /**
     * Every added child, including ones added by inflation, lands below the container.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        super.bringChildToFront(additionalContainer)
    }

    /**
     * The requested child ends up just below the container, never above it.
     */
    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)

        // Keep the additional container on top.
        if (additionalContainer != child) {
            super.bringChildToFront(additionalContainer)
        }
    }

    /**
     * Only direct children are searched, and the first ViewGroup whose tag equals key wins.
     */
    fun findViewGroupByTag(key: String): ViewGroup? {
        children.forEach {
            if (it is ViewGroup && it.tag == key) {
                return it
            }
        }
        return null
    }

    fun getImageView(key: String): ImageView? {
        return imageViews[key]
    }

    fun getAssetView(key: String): View? {
        return assetViews[key]
    }

    /**
     * The container is re-added after clearing, so it survives removeAllViews.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        super.addView(additionalContainer)
    }

    /**
     * Asking to remove the container is ignored.
     */
    override fun removeView(view: View?) {
        if (additionalContainer != view) {
            super.removeView(view)
        }
    }

    fun putImageView(key: String, view: ImageView) {
        imageViews[key] = view
    }

    fun putAssetView(key: String, view: View) {
        assetViews[key] = view
    }

    fun setNativeAd(nativeAd: NativeAd) {
        Preconditions.checkNotNull(assetsContainer, "Assets container(ViewGroup) has not been assigned yet.")
        Preconditions.checkNotNull(adChoicesView, "AdChoicesView has not been assigned yet.")

        val tempApi = Preconditions.checkNotNull(nativeAd.nativeApi, "NativeNormalApi object is required.")

        // If something is already tracked, untrack at first
        val alreadyTrackedAdView = tempApi.trackedAdView
        // If the ad is already bound to this view, it returns early. Views assigned since the
        // previous bind are not passed to trackView again.
        if (alreadyTrackedAdView == this) {
            // Do nothing
            NaverAdsLogger.info(LOG_TAG, "Same 'GfpNativeAdView' and 'NativeNormalApi', so no need to track it back.")
            return
        }

        // The ad was shown in another view. That view is untracked, with a flag for whether its
        // inner ad view class differs from the new api's, and its api is cleared so it no longer
        // counts as bound.
        if (alreadyTrackedAdView != null) {
            NaverAdsLogger.info(LOG_TAG, "There is a 'GfpNativeAdView' that was previously tracked by the given 'GfpNativeAd'.")

            val alreadyTrackedAdViewApi = alreadyTrackedAdView.api
            alreadyTrackedAdViewApi?.untrackView(
                alreadyTrackedAdView,
                alreadyTrackedAdViewApi.innerAdViewClass != tempApi.innerAdViewClass
            )

            alreadyTrackedAdView.api = null
        }

        // This view held a different ad. It is untracked before rebinding, and the icon background
        // is reset.
        val tempAdViewApi = this.api
        if (tempAdViewApi != null) {
            // Untrack before tracking
            tempAdViewApi.untrackView(this, tempAdViewApi.innerAdViewClass != tempApi.innerAdViewClass)
            iconView?.background = null
        }

        // Start new tracking
        this.api = tempApi

        val clickableViews = mutableMapOf<String, View>()
        advertiserView?.let { clickableViews["advertiser"] = it }
        titleView?.let { clickableViews["title"] = it }
        bodyView?.let { clickableViews["body"] = it }
        callToActionView?.let { clickableViews["call_to_action"] = it }
        iconView?.let { clickableViews["icon"] = it }
        // Alt text is only set when provided. Otherwise the earlier contentDescription stays.
        tempApi.iconAltText?.let {
            iconView?.contentDescription = it
        } //시각장애인에게 제공하기 위한 alt-text
        socialContextView?.let { clickableViews["social_context"] = it }
        // The media view is registered under the key "main_image".
        mediaView?.let { clickableViews["main_image"] = it }
        tempApi.mediaAltText?.let {
            mediaView?.contentDescription = it
        } //시각장애인에게 제공하기 위한 alt-text
        noticeView?.let { clickableViews["notice"] = it }

        assetViews.forEach {
            clickableViews[it.key] = it.value
        }

        imageViews.forEach {
            clickableViews[it.key] = it.value
        }

        // api is assigned before this call, so a later setNativeAd on any view can find and
        // untrack this binding.
        tempApi.trackView(this, clickableViews)
    }

    companion object {
        /**
         * 로깅에 사용되는 태그.
         */
        private val LOG_TAG = GfpNativeAdView::class.java.simpleName
    }
}
