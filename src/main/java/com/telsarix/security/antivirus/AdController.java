/*
 * Controls a security-challenge view and an ad view: callers initialise each with its container
 * views, then show it, and can set an int visibility state; every object argument is nullable, so
 * implementations must handle null.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface AdController {

    void initSecurityChallengeView(@Nullable Activity activity,
                                   @Nullable FrameLayout challengeView,
                                   @Nullable ViewGroup adParent);

    void showSecurityChallengeView(@Nullable Integer type);

    void initAdView(@Nullable Context context,
                    @Nullable FrameLayout adView,
                    boolean shouldVisible);

    void showAdView(@Nullable Context context);

    void setAdVisibleState(int visibleState);

}
