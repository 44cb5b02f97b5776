/*
 * Supplies the hover content for the pop as a single empty View, created on first request and
 * reused. It always reports itself as fullscreen.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import io.mattcarroll.hover.Content;

public class PopContent implements Content {

    private final Context context;
    private View view;

    public PopContent(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public View getView() {
        // The view is created lazily, so it is built only once per PopContent.
        if (view == null) {
            view = new View(context);
        }

        return view;
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onShown() {
    }
}
