/*
 * Lets a feed screen get its toolbar view for a unit and pass total reward updates to it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

public interface FeedToolbarHolder {
    void onTotalRewardUpdated(int totalUserReward);

    View getView(Activity activity, @NonNull String unitId);
}
