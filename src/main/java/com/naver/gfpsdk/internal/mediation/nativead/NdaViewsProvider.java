package com.naver.gfpsdk.internal.mediation.nativead;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * Provides a non-null map of named views plus the inherited click handler.
 */
public interface NdaViewsProvider extends NdaClickable {

    @NotNull
    Map<String, View> getViews();
}
