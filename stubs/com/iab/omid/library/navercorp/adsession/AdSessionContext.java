// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): what a session measures.
package com.iab.omid.library.navercorp.adsession;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    private final Partner partner;
    private final WebView webView;
    private final String omidJsScript;
    private final List<VerificationScriptResource> verificationScripts;

    private AdSessionContext(Partner partner, WebView webView, String omidJsScript,
            List<VerificationScriptResource> verificationScripts) {
        this.partner = partner;
        this.webView = webView;
        this.omidJsScript = omidJsScript;
        this.verificationScripts = verificationScripts;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl,
            String customReferenceData) {
        if (partner == null) throw new IllegalArgumentException("Partner is null");
        if (omidJsScriptContent == null) throw new IllegalArgumentException("OM SDK JS script content is null");
        return new AdSessionContext(partner, null, omidJsScriptContent, new ArrayList<>(verificationScriptResources));
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView,
            String contentUrl, String customReferenceData) {
        if (partner == null) throw new IllegalArgumentException("Partner is null");
        if (webView == null) throw new IllegalArgumentException("WebView is null");
        return new AdSessionContext(partner, webView, null, new ArrayList<>());
    }

    public Partner getPartner() { return partner; }
}
