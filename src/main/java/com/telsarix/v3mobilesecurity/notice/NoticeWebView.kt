/*
 * A web view subclass that exposes its protected vertical scroll range as a public property, which
 * the notice activity reads to place the challenge view.
 */
package com.telsarix.v3mobilesecurity.notice

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class NoticeWebView : WebView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs)

    val computeVerticalScrollRange: Int get() = computeVerticalScrollRange()
}
