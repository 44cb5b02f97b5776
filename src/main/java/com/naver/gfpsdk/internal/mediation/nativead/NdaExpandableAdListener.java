/*
 * Callbacks for expandable ads: expansion with a context and a response id, rendering of a view
 * with its ad info, and forwarded ExpandableAd events.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.naver.gfpsdk.ExpandableAd;

import org.jetbrains.annotations.NotNull;

public interface NdaExpandableAdListener {

    void onExpand(
        @NotNull Context context,
        @NotNull String responseId
    );

    void onRender(
        @NotNull View view,
        @NotNull NdaAdInfo adInfo
    );

    void onExpandableAdEvent(
        @NotNull ExpandableAd event
    );
}
