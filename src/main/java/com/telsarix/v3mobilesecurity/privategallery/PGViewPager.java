package com.telsarix.v3mobilesecurity.privategallery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the private gallery's detail screen (private_gallery_detail), one photo a page.
 */
public class PGViewPager extends ViewPager {
    public PGViewPager(Context context) {
        super(context);
    }

    public PGViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
