/*
 * Draws a one-color horizontal divider under list rows of a RecyclerView laid out by a
 * LinearLayoutManager. On each draw pass it resolves the color from FeedConfig and computes the
 * horizontal extent from the parent padding and the configured margin. It then walks the laid-out
 * children and paints a strip of the configured height below each visible, measured row. No strip
 * is drawn where the row itself or the next visible row is a UI view type.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem;

import androidx.core.content.ContextCompat;

public class FeedDividerItemDecoration extends RecyclerView.ItemDecoration {
    @NonNull
    private final FeedConfig feedConfig;
    @NonNull
    private final LinearLayoutManager layoutManager;
    private final ColorDrawable dividerDrawable;

    public FeedDividerItemDecoration(@NonNull FeedConfig feedConfig, @NonNull LinearLayoutManager layoutManager) {
        this.feedConfig = feedConfig;
        this.layoutManager = layoutManager;
        this.dividerDrawable = new ColorDrawable();
    }

    /**
     * An explicit color from the config wins; only when it is null is the color resource id
     * resolved through the context.
     */
    @ColorInt private int resolveSeparatorColor(Context context, FeedConfig mConfig) {
        @ColorInt
        Integer mSeparatorColor = mConfig.getSeparatorColor();
        if (mSeparatorColor != null) {
            return mSeparatorColor;
        }

        int mSeparatorColorResId = mConfig.getSeparatorColorResId();
        return ContextCompat.getColor(context, mSeparatorColorResId);
    }

    @Nullable
    private View findNextVisibleChild(ViewGroup parent, int index) {
        // The pre-increment starts the scan at index + 1, so the row itself is never returned;
        // null means no visible child follows it.
        while (++index < parent.getChildCount()) {
            View view = parent.getChildAt(index);
            if (view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }

        return null;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, @org.jetbrains.annotations.NotNull RecyclerView.State state) {
        // The color is resolved again on every pass, so a change in the config shows on the next
        // draw.
        dividerDrawable.setColor(resolveSeparatorColor(parent.getContext(), feedConfig));
        final int left = parent.getPaddingLeft() + feedConfig.getSeparatorHorizontalMargin();
        // E.g. a width of 1080, paddings of 0 and a margin of 16 give left 16 and right 1064.
        final int right = parent.getWidth() - parent.getPaddingRight() - feedConfig.getSeparatorHorizontalMargin();

        final int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int mViewType = layoutManager.getItemViewType(child);
            View nextView = findNextVisibleChild(parent, i);
            boolean skip = (nextView != null && FeedListItem.isUiViewType(layoutManager.getItemViewType(nextView)))
                    || FeedListItem.isUiViewType(mViewType);
            if (skip
                    || child.getVisibility() != View.VISIBLE
                    || child.getMeasuredHeight() == 0) {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // E.g. a child bottom of 300, a bottom margin of 8 and a separator height of 2 give a
            // strip from 308 to 310.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + feedConfig.getSeparatorHeight();
            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(canvas);
        }
    }

}
