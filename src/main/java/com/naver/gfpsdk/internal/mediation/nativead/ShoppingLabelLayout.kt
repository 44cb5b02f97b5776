/*
 * Enum with one entry, SHOPPING_LABEL, that pairs a name string with a layout resource. For
 * NdaAdMetadata, getVersion returns the resource id and getName returns the string. createView
 * inflates that resource into a NativeTemplateViewHolder, and fromName maps a name back to the
 * entry.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.mediation.nda.R
import com.naver.gfpsdk.internal.mediation.nda.ResolvedNativeAd as ResolvedNativeAd2

internal enum class ShoppingLabelLayout(
    private val versionName: String,
    @LayoutRes private val layoutResId: Int,
) : NdaAdMetadata {

    SHOPPING_LABEL("NORMAL_IMAGE_SHOPPINGLABEL", R.layout.gfp__ad__shopping_label_view_container)
    ;

    override fun getVersion(): Int = layoutResId

    override fun getName(): String = versionName

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params and the caller must
     * add the view itself.
     */
    fun createView(parent: ViewGroup, nativeAdOptions: AdRenderOptions, nativeNormalAd: ResolvedNativeAd2): NativeTemplateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getVersion(), parent, false)
        return NativeTemplateViewHolder(
            itemView = view,
            nativeAdOptions = nativeAdOptions,
            nativeNormalAd = nativeNormalAd
        )
    }

    companion object {
        /**
         * Exact, case-sensitive match on the name; a null or unknown name returns null.
         */
        @JvmStatic
        fun fromName(versionName: String?): ShoppingLabelLayout? =
            values().firstOrNull { it.getName() == versionName }
    }

}
