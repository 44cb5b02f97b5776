package com.telsarix.v3mobilesecurity.privacycleaner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** Shown over the clean list while cleaning; while visible it takes every touch. */
public class DoNotTouchLayout extends FrameLayout {
	public DoNotTouchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
