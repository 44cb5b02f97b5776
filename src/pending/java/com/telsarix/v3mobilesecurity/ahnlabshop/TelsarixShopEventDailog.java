/*
 * Translucent, title-less dialog that shows an event page in a WebView with JavaScript enabled. It
 * registers a TelsaRixShopEvent bridge under that same name so the page can call it. Navigation
 * within the event URL's host stays in the view, and other URLs go to an external ACTION_VIEW
 * handler. A progress bar stays visible until a page finishes. Page alerts become native
 * AlertDialogs. window.close and the close button both dismiss the dialog, and show dims the
 * screen behind it.
 */
package com.telsarix.v3mobilesecurity.ahnlabshop;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.telsarix.v3mobilesecurity.soda.R;

public class TelsarixShopEventDailog extends Dialog {

    private String mEventUrl;
    private WebView mEventWebView;
    private ProgressBar mLoadingProgress;

    public TelsarixShopEventDailog(Context context, String url) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // The URL must be assigned before initDidalog, which loads it and compares every later
        // navigation's host against it.
        mEventUrl = url;
        initDidalog(context);
    }

    private void initDidalog(final Context context) {
        setContentView(R.layout.layout_ahnlabshopevent);

        mEventWebView = (WebView) findViewById(R.id.shop_webview);

        WebSettings webSettings = mEventWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The bridge gets the construction context, which it uses to start screens and to run push
        // registration when that context is an Activity.
        mEventWebView.addJavascriptInterface(new TelsaRixShopEvent(context), "TelsaRixShopEvent");
        mEventWebView.setVerticalScrollBarEnabled(true);

        // Loading starts before the client and progress bar are set up. When the dialog is built
        // on the UI thread, page callbacks are delivered later on that thread, by which time both
        // are assigned.
        mEventWebView.loadUrl(mEventUrl);
        mEventWebView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Only the event's own host loads here, where the bridge is; other pages open outside.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mEventUrl).getHost())) {
                    // Returning false lets the WebView load the URL itself. TextUtils.equals also
                    // treats two null hosts as a match.
                    return false;
                }
                try {
                    // A URL with no handler is dropped silently. True is returned either way, so
                    // the WebView never loads an off-host URL.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }

            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // This runs on every finished page, not just the first, and only ever hides the
                // bar.
                mLoadingProgress.setVisibility(View.GONE);
            }
        });

        mEventWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                return super.onConsoleMessage(message);
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // The page's window.close() closes the whole dialog.
                dismiss();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The JsResult must be confirmed or cancelled, or the page's script stays blocked
                // on the alert. The button confirms it and a back-press cancels it. Returning true
                // tells the WebView the alert is handled.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setTitle(R.string.COM_PRODUCT_SHORT_NAME)
                        .setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.COM_BTN_CLOSE, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                result.confirm();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        })
                        .create()
                        .show();
                return true;
            }
        });

        mLoadingProgress = (ProgressBar) findViewById(R.id.loading_img);
        mLoadingProgress.setVisibility(View.VISIBLE);

        ImageButton closeBtn = (ImageButton) findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Loading stops before the dialog goes away.
                mEventWebView.stopLoading();
                dismiss();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mEventWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void show()
    {
        Window window = getWindow();
        // Assigning flags replaces any earlier window flags with FLAG_DIM_BEHIND alone. dimAmount
        // 0.8 darkens what lies behind the dialog.
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        lpWindow.dimAmount = 0.8f;
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Attributes are set before super.show so the first display is already dimmed.
        window.setAttributes(lpWindow);
        super.show();
    }
}
