package com.telvilia.ads.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of one native product ad; the widgets of com.telvilia.ads.custom.widget sit inside it.
 */
public class AdsNativeView extends FrameLayout {
    public AdsNativeView(Context context) {
        super(context);
    }

    public AdsNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
