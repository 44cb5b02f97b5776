// Stand-in for Kakao AdFit (not served here): the native ad's media view.
package com.kakao.adfit.ads.na;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdFitMediaView extends FrameLayout {
    public AdFitMediaView(Context context) { super(context); }
    public AdFitMediaView(Context context, AttributeSet attrs) { super(context, attrs); }
}
