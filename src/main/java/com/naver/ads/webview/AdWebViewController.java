/*
 * Defines how an ad web view is driven. A nested factory makes a controller for a context and an
 * AdWebViewSize. Callers attach its container view group, may set a nullable listener, pass markup
 * to fillContent, which can throw AndroidRuntimeException, and release it with destroy.
 */
package com.naver.ads.webview;

import android.content.Context;
import android.util.AndroidRuntimeException;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Controls the web view that renders ad content inside a container view group.
 */
public interface AdWebViewController {

    interface AdWebViewFactory {
        @NonNull
        AdWebViewController create(@NonNull Context context, @NonNull AdWebViewSize adWebViewSize);
    }

    @NonNull
    ViewGroup getAdWebViewContainer();

    void setControllerListener(@Nullable AdControllerListener controllerListener);

    void fillContent(@NonNull String data) throws AndroidRuntimeException;

    void destroy();
}
