package com.naver.gfpsdk.internal.mediation.nativead

import android.view.View

/**
 * Provides a non-null map of named views plus the inherited click handler.
 */
interface NdaViewsProvider : NdaClickable {

    val clickableViews: Map<String, View>
}
