// Stand-in for Kakao AdFit (not served here): the native ad's root view.
package com.kakao.adfit.ads.na;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdFitNativeAdView extends FrameLayout {
    public AdFitNativeAdView(Context context) { super(context); }
    public AdFitNativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }
}
