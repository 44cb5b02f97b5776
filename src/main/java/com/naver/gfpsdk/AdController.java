/*
 * Base type for an ad that can be loaded and shown. Subclasses implement loading, state queries,
 * showing in an Activity and destroy, and also carry the AdProvider2 contract.
 */
package com.naver.gfpsdk;

import android.app.Activity;

import androidx.annotation.NonNull;

public abstract class AdController implements AdProvider2 {

    public AdController() {
    }

    public abstract void loadAd();

    public abstract boolean isLoaded();

    public abstract boolean isShowing();

    public abstract boolean showAd(@NonNull Activity activity);

    public abstract void destroy();
}
