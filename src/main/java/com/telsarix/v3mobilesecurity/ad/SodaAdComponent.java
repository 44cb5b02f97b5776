/*
 * Abstract base for ad components: implementations build a view, load an ad for a spot type into
 * an optional container, report results to a listener and follow pause, resume and destroy
 * lifecycle calls.
 */
package com.telsarix.v3mobilesecurity.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class SodaAdComponent {
    public abstract void initView(@Nullable Context context);

    public abstract void loadAd(@Nullable Context context, @NonNull AdUtils.SodaAdSpotType sodaAdSpotType, @Nullable ViewGroup viewGroup);

    @Nullable
    public abstract View getView();

    public abstract void setListener(@Nullable SodaAdListener sodaAdListener);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
