// Stand-in for Google Mobile Ads (play-services-ads; not served here): events of an older custom banner.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener extends CustomEventListener {
    void onAdLoaded(View view);
}
