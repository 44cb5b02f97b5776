/*
 * FrameLayout subclass that adds no behavior of its own and only provides the four standard view
 * constructors, each delegating to FrameLayout.
 */
package com.naver.gfpsdk;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class GfpMediaView extends FrameLayout {

    public GfpMediaView(@NonNull Context context) {
        this(context, null);
    }

    public GfpMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The one-argument constructor routes here with null attributes; defStyleAttr is 0, so no
        // default style attribute is applied.
        super(context, attrs, 0);
    }

    public GfpMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public GfpMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
