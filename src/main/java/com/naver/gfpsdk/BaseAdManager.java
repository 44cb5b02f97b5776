/*
 * Abstract base for ad managers: declares loading, loaded and ready checks, showing in an
 * Activity, and destroying.
 */
package com.naver.gfpsdk;

import android.app.Activity;

public abstract class BaseAdManager implements AdProvider2 {

    public abstract void loadAd();

    public abstract boolean isLoaded();

    public abstract void destroy();

    public abstract boolean isReady();

    public abstract boolean showAd(Activity context);
}
