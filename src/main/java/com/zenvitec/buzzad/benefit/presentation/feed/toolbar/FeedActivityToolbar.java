/*
 * A frame layout that inflates the feed toolbar layout into itself and exposes setters for the
 * title and for clicks on the navigation, menu and inquiry views. The constructor wires the
 * inquiry view to open the inquiry page for the given unit. setOnInquiryClickListener replaces
 * that default handler instead of adding to it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.util.InquiryManager;

public class FeedActivityToolbar extends FrameLayout {
    private ImageView navigationImage;
    private ImageView menuImage;
    private TextView titleView;
    private ImageView inquiryButton;


    public FeedActivityToolbar(Context context, @NonNull String unitId) {
        super(context);
        initView(context, unitId);
    }

    private void initView(Context context, @NonNull String unitId) {
        // Inflates with this view as the parent, so the lookups below search the inflated
        // children; each id must exist in the layout, or the matching setter throws
        // NullPointerException.
        FrameLayout.inflate(context, R.layout.bz_view_feed_activity_toolbar, this);
        navigationImage = this.findViewById(R.id.imageNavigation);
        menuImage = this.findViewById(R.id.imageMenu);
        titleView = this.findViewById(R.id.textTitle);
        inquiryButton = this.findViewById(R.id.inquiryButton);
        inquiryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the constructor's context and unit id, so the page always opens for the
                // unit this toolbar was built with.
                InquiryManager.showInquiryPage(context, unitId);
            }
        });
    }

    public void setMenuOnClickListener(OnClickListener listener) {
        menuImage.setOnClickListener(listener);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navigationImage.setOnClickListener(listener);
    }

    public void setOnInquiryClickListener(OnClickListener listener) {
        inquiryButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
