/*
 * Base type for ad renderers, which must fill an AdnViewBinder's views using an ImageLoader and
 * release their resources in destroy. It also gives subclasses a shared way to build the sponsored
 * label.
 */
package com.zenvitec.adnadloader

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvitec.imageloader.ImageLoader

abstract class SdkRenderer {

    /* Native Ad Renderer Method */
    abstract fun render(adnViewBinder: AdnViewBinder, imageLoader: ImageLoader)

    abstract fun destroy()

    /* Common Method */
    protected fun createSponsoredTextView(context: Context): TextView {
        val textView = TextView(context)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The overload without a Context only exists from API 23, so older devices use the
        // deprecated two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(R.style.bzv_h8)
        } else {
            textView.setTextAppearance(context, R.style.bzv_h8)
        }
        // The colour is set after the text appearance so that any colour the style defines does
        // not replace it.
        textView.setTextColor(ContextCompat.getColor(context, R.color.bz_text_description))
        textView.includeFontPadding = false
        textView.setText(R.string.default_sponsored_text)

        return textView
    }


}
