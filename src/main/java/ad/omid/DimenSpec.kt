/*
 * Forwards its four constructor values unchanged to BaseOrientedSlider and adds three overridable
 * getters that read pixel sizes from the app's dimension resources through the given Context.
 */
package ad.omid

import android.content.Context
import com.naver.gfpsdk.R

/**
 * Despite the padding names, the medium and large getters return the close icon's height and width
 * dimensions, and only the small one reads a padding value; getDimensionPixelSize rounds each to
 * whole pixels.
 */
open class DimenSpec
    constructor(
        horizontalPadding: Float,
        topPadding: Float,
        bottomPadding: Int,
        showGeneral: Boolean,
    ) : BaseOrientedSlider(horizontalPadding, topPadding, bottomPadding, showGeneral) {
        /**
         * 获取资源中定义的尺寸，并返回其像素值
         *
         * @param context 用于访问应用资源的上下文对象
         * @return 尺寸大小（以像素为单位）
         */
        open fun getSmallPadding(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.gfp_video_close_card_ad_close_icon_paddingLeft)

        /**
         * 获取资源中定义的尺寸，并返回其像素值
         *
         * @param context 上下文
         * @return 尺寸大小（以像素为单位）
         */
        open fun getMediumPadding(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.gfp_video_close_card_ad_close_icon_height)

        /**
         * 获取资源中定义的尺寸，并返回其像素值
         *
         * @param context 用于获取资源的上下文对象
         * @return 尺寸大小（以像素为单位）
         */
        open fun getLargePadding(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.gfp_video_close_card_ad_close_icon_width)
    }
