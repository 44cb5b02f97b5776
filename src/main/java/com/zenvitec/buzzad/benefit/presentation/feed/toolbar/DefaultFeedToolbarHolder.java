/*
 * Supplies a default feed toolbar with a back arrow that acts like the back key, a fixed title and
 * the theme's primary color as its background.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme;

public class DefaultFeedToolbarHolder implements FeedToolbarHolder {
    /**
     * Replaced on each getView call, so only the most recent toolbar is kept.
     */
    private FeedActivityToolbar toolbar;

    /**
     * Empty, so reward totals never appear on this toolbar.
     */
    @Override
    public void onTotalRewardUpdated(int totalUserReward) {

    }

    @Override
    public View getView(final Activity activity, @NonNull String unitId) {
        ZenvitecTheme theme = new ZenvitecTheme();
        toolbar = new FeedActivityToolbar(activity, unitId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        toolbar.setTitle("BuzzAdBenefit Feed");
        // The color is resolved through the application context, not the activity.
        toolbar.setBackgroundColor(theme.getZenvitecColorPrimary(activity.getApplicationContext()));
        return toolbar;
    }
}
