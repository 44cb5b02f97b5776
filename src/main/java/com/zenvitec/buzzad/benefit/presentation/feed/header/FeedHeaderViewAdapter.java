package com.zenvitec.buzzad.benefit.presentation.feed.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the header shown above the feed: the feed creates its view once, binds it with the
 * current total reward, and releases it when the feed view goes away.
 */
public interface FeedHeaderViewAdapter {
    View onCreateView(Context context, ViewGroup parent);

    void onBindView(View view, int reward);

    void onDestroyView();
}
