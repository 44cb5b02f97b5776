package com.zenvitec.buzzad.benefit.presentation.article

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The view of a native article, holding the article it shows. */
class NativeArticleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var nativeArticle: NativeArticle? = null
}
