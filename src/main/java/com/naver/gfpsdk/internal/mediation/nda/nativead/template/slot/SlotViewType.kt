/*
 * Lists the slot ad templates, pairing each with a visual key, a layout resource, a numeric code,
 * a factory that picks an aspect ratio case, and a full-size flag. The finder functions look a
 * constant up by code or by visual key and return the first match or null, and createView inflates
 * the matching layout into a slot holder.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.internal.mediation.nativead.NDAViewType
import com.naver.gfpsdk.internal.mediation.nativead.NdaFullScreenAd
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets
import com.naver.gfpsdk.internal.mediation.nativead.SlotViewHolder as SlotAdView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.smartchannel.SmartChannelFlickingView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday.NaverTodayView
import com.naver.gfpsdk.mediation.nda.R

@SuppressLint("NonConstantResourceId")
internal enum class SlotViewType constructor(
    override val visualKey: String,
    @LayoutRes override val version: Int,
    val code: Int,
    val factory: (parentView: ViewGroup, nativeAdAssets: NativeAdAssets, adTagAspectRatio: Int) -> SlotNativeTemplateView.AspectRatioCase?,
    val isFullSize: Boolean = false
) : NDAViewType {

    SHOPPING_NDA("1", R.layout.gfp__ad__shopping_nda_view_container, 1, ShoppingNdaView.Companion::create),
    SHOPPING_SEARCH("2", R.layout.gfp__ad__shopping_search_view_container, 2, ShoppingSearchView.Companion::findViewType),
    SHOPPING_1PLUS3("3", R.layout.gfp__ad__shopping_1plus3_view_container, 3, Shopping1Plus3View.Companion::createView),
    /**
     * NAVER_TODAY and SMART_CHANNEL_FLICKING are the only constants that pass true for isFullSize;
     * the rest take the default false.
     */
    NAVER_TODAY("4", R.layout.gfp__ad__naver_today_view_container, 4, NaverTodayView.Companion::createAspectRatioCase, true),
    SMART_CHANNEL_FLICKING("5", R.layout.gfp__ad__smart_channel_flicking_view_container, 5, SmartChannelFlickingView.Companion::createSpec, true),
    SHOPPING_1_PLUS_N("6", R.layout.gfp__ad__shopping_1plusn_view_container, 6, Shopping1PlusNView.Companion::create),
    ;

    fun createView(parent: ViewGroup, nativeAdOptions: AdRenderOptions, callback: NdaFullScreenAd.Callback2): SlotAdView {
        // Because attachToRoot is false, the parent only supplies layout params, and the view
        // reaches the holder without being attached to the parent.
        val view: View = LayoutInflater.from(parent.context).inflate(version, parent, false)
        return SlotAdView(view, nativeAdOptions, callback)
    }

    companion object SlotViewTypeFinder {
        /**
         * An unknown code returns null rather than throwing.
         */
        @JvmStatic
        fun findByCode(viewCode: Int): SlotViewType? = values().firstOrNull { it.code == viewCode }

        @JvmStatic
        fun findByVisualKey(visualKey: String): SlotViewType? = values().firstOrNull { it.visualKey == visualKey }
    }
}
