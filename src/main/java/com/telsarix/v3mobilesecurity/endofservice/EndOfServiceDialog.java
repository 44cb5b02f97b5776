/*
 * Shows a translucent full-window dialog whose WebView loads the given page. A progress bar stays
 * up until the page finishes loading, and a close button dismisses the dialog. Page script can
 * call an EndOfServiceEvent bridge to store whether the dialog should appear again. Links with
 * intent, market, tel or mailto schemes go to other apps through the owning activity. The
 * constructor builds everything through initWebView, so show() only sets window dimming. When the
 * constructor flag is true, dismissing the dialog also finishes the activity.
 */
package com.telsarix.v3mobilesecurity.endofservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.common.InsetDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class EndOfServiceDialog extends InsetDialog {

    private Activity activity = null;
    private String url = null;
    /**
     * When true, every dismiss also finishes the activity. That includes the close button and a
     * page closing its own window.
     */
    private boolean finishOnDismiss = false;
    private ProgressBar progressBar = null;
    private WebView webView = null;

    public EndOfServiceDialog(Activity aActivity, String aUrl, boolean aActivityFinishState) {
        super(aActivity, android.R.style.Theme_Translucent_NoTitleBar);
        activity = aActivity;
        url = aUrl;
        finishOnDismiss = aActivityFinishState;
        // Views are built here, so the layout, WebView and progress bar already exist when show()
        // is called.
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setContentView(R.layout.eosDialog);

        webView = (WebView) findViewById(R.id.eosWebView);
        // JavaScript and DOM storage are turned on so the page can run its script. The bridge is
        // registered under the name EndOfServiceEvent, and page script reaches it as a global
        // object of that name.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new EndOfServiceEvent(getContext()), "EndOfServiceEvent");
        webView.setVerticalScrollBarEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            //페이지 로딩이 끝나면
            @Override
            public void onPageFinished(WebView view, String url) {
                // progressBar is assigned later in initWebView. Page callbacks only arrive after
                // the constructor returns, so it is already set here.
                super.onPageFinished(view, url);
                //로딩중 창을 제거한다
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A null url is left to the WebView's default handling.
                if (url == null) return false;
                else if (url.startsWith("intent://")) {
                    try {
                        //인텐트를 생성한다.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Adding the browsable category and clearing component and selector means
                        // only activities that accept browsable links can resolve the parsed
                        // intent, not a component named in the URL.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        //설치된 어플인지 검사한다.
                        if (getActivity().getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                            getActivity().startActivity(intent);
                        } else {
                            //설치되어 있지 않으면 마켓이동 인텐트를 호출한다.
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            marketIntent.setComponent(null);
                            marketIntent.setSelector(null);
                            marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                            getActivity().startActivity(marketIntent);
                        }
                    } catch (Exception e) {
                    }
                    return true;
                } else if (url.startsWith("market://")) {
                    Intent intent;
                    try {
                        // A market URL that fails to parse or launch falls through to the generic
                        // load below.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getActivity().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                    }
                } else if (url.startsWith("tel://")) {
                    Intent intent;
                    try {
                        // tel links open the dialer with the number filled in; they are not
                        // dialled directly.
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        getActivity().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                    }
                } else if (url.startsWith("mailto://")) {
                    Intent intent;
                    try {
                        // mailto links use ACTION_SENDTO so that only mail apps receive them.
                        intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        getActivity().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                    }
                }

                // This is reached for ordinary links and for market, tel or mailto links whose
                // launch threw. The WebView then loads the URL itself.
                view.loadUrl(url);
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // A page calling window.close() dismisses the dialog, and this can finish the
                // activity as well.
                dismiss();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The WebView's default alert is replaced with a Material dialog. Returning true
                // means this handler owns result, so the page's script only continues after
                // confirm or cancel is called.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.alertDialogTheme);

                builder.setTitle(R.string.alertTitle)
                        .setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.alertConfirm, (dialog, which) -> {
                            // The positive button confirms. Back or a tap outside cancels through
                            // the cancel listener, so result is settled either way.
                            dialog.dismiss();
                            result.confirm();
                        })
                        .setOnCancelListener(dialog -> result.cancel())
                        .create();
                builder.show();
                return true;
            }
        });
        //로딩바 표시
        progressBar = (ProgressBar) findViewById(R.id.eosProgressBar);
        // The bar is visible from the start and is hidden only in onPageFinished.
        progressBar.setVisibility(View.VISIBLE);

        //닫기 버튼
        ImageButton closeBtn = (ImageButton) findViewById(R.id.eosCloseButton);
        closeBtn.setOnClickListener(view -> onCloseClicked(view));

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private Activity getActivity() {
        return activity;
    }

    private void onCloseClicked(View aView) {
        // Any load still in progress is stopped before the dialog closes.
        webView.stopLoading();
        dismiss();
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed before the activity is finished, and finishing happens only when
        // the flag is set.
        super.dismiss();
        if (finishOnDismiss) {
            activity.finish();
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        // dimAmount 0.8 darkens whatever lies behind to 80%. The flags assignment replaces every
        // existing window flag with FLAG_DIM_BEHIND alone.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.dimAmount = 0.8f;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);

        // The attributes are set before super.show(), so they take effect on the first display.
        super.show();
    }

}
