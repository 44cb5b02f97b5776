package com.naver.ads.webview;

import android.content.Context;
import android.util.AndroidRuntimeException;
import android.view.ViewGroup;

import a7.l_2;
import a7.m_2;

/**
 * Web view that renders ad content inside a container view group.
 */
public interface AdWebView2 {

    interface AdWebViewFactory {
        @l_2
        AdWebView2 create(@l_2 Context context, @l_2 VisualAdResponse response);
    }

    @l_2
    ViewGroup getAdWebViewContainer();

    void setControllerListener(@m_2 AdControllerListener controllerListener);

    /**
     * Declares AndroidRuntimeException, so callers should be ready to handle it.
     */
    void fillContent(@l_2 String data) throws AndroidRuntimeException;

    void destroy();
}
