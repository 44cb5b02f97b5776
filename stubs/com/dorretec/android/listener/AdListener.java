// Stand-in for the Dorretec (Mezzo) ad SDK core (outside code, not served here): the listener of its ad views.
package com.dorretec.android.listener;

import android.view.View;

/** Result of an ad view's request: code 0 means an ad is shown, any other code is a failure. */
public interface AdListener {
    void onFailedToReceive(View adView, int code);

    void onChargeableBannerType(View adView, boolean chargeable);
}
