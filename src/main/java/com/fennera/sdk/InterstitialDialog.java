/*
 * Loads one interstitial ad into a dim-backed Dialog and shows it later, using either a mediation
 * adapter or ad JSON cached in SpManager. A caller sets the unit id, type and listener, then calls
 * build(), loadAd() and later show(). loadAd retries until a unit id exists, then requestAd
 * fetches ad data, optionally through MediationManager, and stores either an adapter or the JSON
 * under "Key.INTERSTITIAL_CACHE_DATA" with a timestamp. show() then shows the adapter, or renders
 * the cached JSON through showAdData (native image layouts), showWebAd (script WebView) or
 * showSmallAd (banner). The finished and loadedNotified flags, the preference cache and the shared
 * webView tie these asynchronous paths together.
 */
package com.fennera.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.httpmodule.Call;
import com.httpmodule.Callback;
import com.httpmodule.FenneraResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennera.db.BaconDB;
import com.fennera.manager.AdapterObject;
import com.fennera.manager.BlurTransformation;
import com.fennera.manager.LogPrint;
import com.fennera.manager.MediationManager;
import com.fennera.manager.FenneraHttpService;
import com.fennera.manager.SpManager;
import com.fennera.manager.Utils;
import com.fennera.sdk.callback.iFenneraCommonAdCallback;
import com.fennera.sdk.callback.iFenneraInterstitialAdCallback;
import com.fennera.sdk.callback.iFenneraMediationCallback;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialDialog extends Dialog implements View.OnClickListener {
    LinearLayout contentLayout;
    AdapterObject adapter;
    /**
     * When true, the back key dismisses the dialog and reports onClosed. onBackPressed never calls
     * super, so with false the back key does nothing while the ad is up.
     */
    private boolean backCancelEnabled = false;
    private boolean cookieInitialized = false;
    /**
     * Set by cacheBaconData and cleared at the start of requestAd. While set, isLoaded reports
     * true even when no JSON is cached and no adapter is loaded.
     */
    private boolean baconRequested = false;
    /**
     * Height divided by width of the window, recomputed on every applyWindowLayout call; the 960 x
     * 1680 px case there gives 1.75.
     */
    private float aspectRatio = 0;
    /**
     * Set only by setType(FULL) and never cleared here. initWhenSdkReady passes it to
     * applyWindowLayout, so setType has to run before build() for it to matter.
     */
    private boolean fullType = false;
    private boolean loadFlag = false;
    /**
     * Taken from the "fenneraInfo" field of the first client object in showAdData. When non-empty,
     * tapping the mark view opens it through Utils.getBrowserPackageName.
     */
    private String fenneraInfo;

    private RelativeLayout fullImgLayout;
    MediationManager mediationManager;
    /**
     * Counts loadAd re-runs made while unitId is still empty. It is reset to 0 only when the limit
     * is passed, not when a request starts.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    private String unitId = null;
    iFenneraInterstitialAdCallback adCallback = null;
    WebView webView;

    /**
     * When true, showAdData re-applies the non-full window layout before rendering, then clears
     * the flag.
     */
    private boolean needsWindowReset = false;
    /**
     * Unit id of the adapter named "appbacon". cacheBaconData needs it to be non-empty, and the
     * URL-list request puts it in its path.
     */
    String baconUnitId = null;
    /**
     * Passed as-is to CommonUtils.getFenneraAdData; -1 is the value when setImageSizeLimit was
     * never called.
     */
    private int imageSizeLimit = -1;
    /**
     * Guards the success report, so onLoadedAdInfo(true, "") fires once per loadAd cycle however
     * many paths reach success. loadAd resets it to false.
     */
    private boolean loadedNotified = false;

    final Context context;
    /**
     * Change it through setFinished so that true also closes the dialog. Most failure reports
     * check !finished first, so the first failure wins and later ones are dropped. showWebAd sets
     * it back to false directly, without closing.
     */
    boolean finished = false;
    /**
     * Set by loadScriptAd or loadSplitScriptAd. The web console handler compares messages against
     * "AdapterSuccessCallback_" and "AdapterFailCallback_" followed by this value.
     */
    String adTypeName = "";
    /**
     * Read from preferences in the constructors and overwritten by setType. It picks the SMALL
     * branch in showAdData and applyWindowLayout and the FULL close-button margins.
     */
    String popupType;

    /**
     * InterstitialDialog
     */
    public InterstitialDialog(Context context) {
        // The preference key is the literal string "Key.INTERSTITIAL_POPUP_TYPE". The window is
        // sized right away, as full only when the stored type equals FULL.
        super(context, R.style.ThemeDim);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupType = SpManager.getString(this.context, "Key.INTERSTITIAL_POPUP_TYPE");
        applyWindowLayout(popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString()));
    }

    /**
     * InterstitialDialog
     */
    public InterstitialDialog(Context context, iFenneraInterstitialAdCallback iFenneraInterstitialAdCallback) {
        super(context, R.style.ThemeDim);
        adCallback = iFenneraInterstitialAdCallback;
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Same set-up as the one-argument constructor, with the listener stored first so later
        // load and show paths can report through it.
        popupType = SpManager.getString(this.context, "Key.INTERSTITIAL_POPUP_TYPE");
        applyWindowLayout(popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString()));
    }

    /**
     * init - window layout + SDK 준비 확인
     */
    protected void initWhenSdkReady() {
        // Polls every 1000 ms on the caller's looper until FenneraSDK.get returns non-null, then
        // finishes set-up. Nothing here limits the number of polls.
        if (FenneraSDK.get(this.context) == null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    InterstitialDialog.this.initWhenSdkReady();
                }
            }, 1000);
        } else {
            // Clearing the cached JSON keeps an ad from an earlier dialog from being shown.
            // isLoaded stays false until a new load stores data or an adapter.
            SpManager.setString(this.context, "Key.INTERSTITIAL_CACHE_DATA", "");
            applyWindowLayout(fullType);
        }
    }

    /**
     * applyLayout
     */
    protected void updateWindowLayout(boolean fullType) {
        applyWindowLayout(fullType);
    }

    /**
     * loadAd - common
     */
    protected void requestAd(boolean preload) {
        // A new request drops any earlier bacon state, so isLoaded depends again on the cache or
        // the adapter.
        baconRequested = false;

        // Cached JSON expires 6 minutes after it was stored (1000*60*6 = 360000 ms). For example,
        // data stored at time T is cleared by a request at T+361000 ms, which forces a network
        // fetch.
        if (System.currentTimeMillis() > SpManager.getLong(this.context, "Key.INTERSTITIAL_CACHE_DATA_TIME") + (1000 * 60 * 6)) {
            SpManager.setString(this.context, "Key.INTERSTITIAL_CACHE_DATA", "");
        }

        String cashData = SpManager.getString(this.context, "Key.INTERSTITIAL_CACHE_DATA");
        // With valid cached data, a preload reports success without touching the network and
        // dismisses the hidden dialog. A direct request renders the cache on the main thread and
        // then clears it so it is not shown twice.
        if (!TextUtils.isEmpty(cashData)) {
            if (preload) {
                if (adCallback != null && !loadedNotified) {
                    LogPrint.d("Interstitial loadAd onLoadedAdInfo");
                    loadedNotified = true;
                    adCallback.onLoadedAdInfo(true, "");
                }
                dismiss();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        try {
                            showAdData(new JSONObject(cashData), false);
                            SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");
                        } catch (JSONException e) {
                            e.toString();
                        }
                    }
                });
            }
        } else {
            // Offline: with a listener and not yet finished, the failure is reported and
            // setFinished closes the dialog. Otherwise the dialog is dismissed, and for a
            // non-preload request the context is cast to Activity and finished, so it must be an
            // Activity.
            if (!Utils.isConnectNetwork(this.context)) {
                if (adCallback != null && !finished) {
                    LogPrint.d("Interstitial loadAd noConnectNetwork");
                    adCallback.onLoadedAdInfo(false, "noConnectNetwork");
                    setFinished(true);
                } else {
                    this.dismiss();
                    if (!preload) {
                        ((Activity) this.context).finish();
                    }
                }
                return;
            }

            Map<String, String> defaultParams = CommonUtils.getDefaultParams(this.context);
            // The server request carries the unit id as the "s" parameter on top of the SDK's
            // default parameters.
            defaultParams.put("s", unitId);

            CommonUtils.getFenneraAdData(this.context, unitId, defaultParams, false, imageSizeLimit, false, new iFenneraCommonAdCallback() {
                public void onLoadedFenneraAdData(boolean isSuccess, final JSONObject jsonObject, final String message) {
                    if (isSuccess) {
                        // The result is posted to the main looper so the dialog, view and
                        // mediation calls below run on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                if (preload) {
                                    if (Key.MEDIATION_ENABLED) {
                                        // The mediation manager is built from the server response
                                        // and the popup type. It answers either with a ready
                                        // adapter (onAdAdapter) or with raw ad data for this
                                        // dialog to render (onLoadedAdData).
                                        mediationManager = new MediationManager(InterstitialDialog.this.context, jsonObject, popupType);
                                        mediationManager.LoadMediation(new iFenneraMediationCallback() {
                                            public void onAdAdapter(AdapterObject adapterObject) {
                                                // The adapter holds the ad itself, so cached JSON is
                                                // cleared and show() takes the adapter path. If
                                                // show() was already called and the dialog is up,
                                                // the adapter is shown now and onOpened follows 200
                                                // ms later.
                                                SpManager.setString(InterstitialDialog.this.context, "Key.INTERSTITIAL_CACHE_DATA", "");
                                                adapter = adapterObject;
                                                if (adCallback != null && !loadedNotified) {
                                                    loadedNotified = true;
                                                    adCallback.onLoadedAdInfo(true, "");
                                                }
                                                if (InterstitialDialog.this.isShowing()) {
                                                    adapter.show();
                                                    new Handler().postDelayed(new Runnable() {
                                                        public void run() {
                                                            if (InterstitialDialog.this.adCallback != null) {
                                                                InterstitialDialog.this.adCallback.onOpened();
                                                            }
                                                        }
                                                    }, 200);
                                                }
                                            }

                                            public void onAdCancel() {
                                                if (adCallback != null) {
                                                    adCallback.onClosed();
                                                }
                                            }

                                            public void onAdClicked() {
                                                if (adCallback != null) {
                                                    adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                                                }
                                            }

                                            public void onAdClosed() {
                                                if (adCallback != null) {
                                                    adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.CLOSE);
                                                    adCallback.onClosed();
                                                }
                                            }

                                            // A mediation-level failure is reported as "No fill"
                                            // whatever the message was, and finishes the dialog.
                                            public void onAdFailedToLoad(String message) {
                                                if (adCallback != null && !finished) {
                                                    adCallback.onLoadedAdInfo(false, "No fill");
                                                    setFinished(true);
                                                }
                                            }

                                            public void onAdImpression() {
                                            }

                                            public void onAppFinish() {
                                            }

                                            public void onLoadedAdData(String fenneraAdData, final AdapterObject adapterObject) {
                                                if (adCallback == null) {
                                                    LogPrint.d("Interstitial mInterstitialAdCallback null");
                                                }
                                                // Empty data, or data containing
                                                // "userid=demouser01", counts as no fill.
                                                if (TextUtils.isEmpty(fenneraAdData) || fenneraAdData.contains("userid=demouser01")) {
                                                    if (adCallback != null && !finished) {
                                                        adCallback.onLoadedAdInfo(false, "No fill");
                                                        setFinished(true);
                                                    }
                                                } else {
                                                    try {
                                                        // The data and its time are cached before branching,
                                                        // so show() can find them whichever adapter supplied
                                                        // them.
                                                        SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", fenneraAdData);
                                                        SpManager.setLong(context, "Key.INTERSTITIAL_CACHE_DATA_TIME", System.currentTimeMillis());
                                                        LogPrint.d("Interstitial getFenneraAdData adapter : " + adapterObject.getName());
                                                        // Adapter names are compared in lower case.
                                                        // "appbacon" goes through cacheBaconData, the two
                                                        // script adapters go to showWebAd, and any other
                                                        // name is parsed as client-format JSON.
                                                        if (adapterObject.getName().toLowerCase().equals("appbacon")) {
                                                            baconUnitId = adapterObject.getUnitId();
                                                            cacheBaconData(fenneraAdData);
                                                            // Success is reported right after cacheBaconData
                                                            // returns, unless a success was already sent this
                                                            // cycle.
                                                            if (adCallback != null && !loadedNotified) {
                                                                loadedNotified = true;
                                                                adCallback.onLoadedAdInfo(true, "");
                                                            }
                                                        } else if (adapterObject.getName().toLowerCase().equals("mbadapter") || adapterObject.getName().toLowerCase().equals("mbmixadapter")) {
                                                            final String replaceAdapterUnitId = adapterObject.getUnitId();
                                                            // After 10 ms the web layout is built and the script
                                                            // loads in the background. Success comes later from
                                                            // the console callback or from loadScriptAd.
                                                            new Handler().postDelayed(new Runnable() {
                                                                public void run() {
                                                                    showWebAd(adapterObject.getName(), replaceAdapterUnitId);
                                                                }
                                                            }, 10);
                                                        } else {
                                                            JSONObject jsonObject = new JSONObject(fenneraAdData);
                                                            // A first client entry whose "length" is 0 or
                                                            // missing counts as no fill, and the cache is
                                                            // cleared so show() has nothing to render.
                                                            if (jsonObject.getJSONArray("client").getJSONObject(0).optInt("length") == 0) {
                                                                LogPrint.d("Interstitial getFenneraAdData nofill");
                                                                SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");
                                                                if (adCallback != null && !finished) {
                                                                    adCallback.onLoadedAdInfo(false, "No fill");
                                                                    setFinished(true);
                                                                }
                                                            } else {
                                                                LogPrint.d("Interstitial getFenneraAdData onLoadedAdInfo");
                                                                if (adCallback != null && !loadedNotified) {
                                                                    loadedNotified = true;
                                                                    adCallback.onLoadedAdInfo(true, "");
                                                                }
                                                                // If show() ran before the load finished, the dialog
                                                                // is already up, so the ad renders at once.
                                                                if (InterstitialDialog.this.isShowing()) {
                                                                    showAdData(jsonObject, false);
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Clearing the adapter makes show() and isLoaded use
                                                    // the cached JSON instead of a leftover adapter.
                                                    // This runs after every non-empty data branch,
                                                    // including failures.
                                                    adapter = null;
                                                }
                                            }
                                        });
                                    } else if (TextUtils.isEmpty(jsonObject.toString())) {
                                        LogPrint.d("Interstitial getFenneraAdData1 nofill");
                                        if (adCallback != null && !finished) {
                                            adCallback.onLoadedAdInfo(false, "No fill");
                                            setFinished(true);
                                        }
                                    } else {
                                        // Without mediation, the raw response is cached with its
                                        // time and success is reported. show() renders it later
                                        // through showAdData.
                                        SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", jsonObject.toString());
                                        SpManager.setLong(context, "Key.INTERSTITIAL_CACHE_DATA_TIME", System.currentTimeMillis());
                                        adapter = null;
                                        LogPrint.d("Interstitial getFenneraAdData1 onLoadedAdInfo");
                                        if (adCallback != null && !loadedNotified) {
                                            loadedNotified = true;
                                            adCallback.onLoadedAdInfo(true, "");
                                        }
                                    }
                                } else {
                                    // A non-preload request renders the fresh data at once and
                                    // clears the cache.
                                    showAdData(jsonObject, false);
                                    SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");
                                }
                            }
                        });
                    } else if (adCallback != null && !finished) {
                        // finished is set before the callback runs, so a listener that reloads
                        // from inside onLoadedAdInfo starts from a closed dialog.
                        setFinished(true);
                        adCallback.onLoadedAdInfo(false, message);
                    }
                }
            });
        }
    }

    /**
     * loadAd - UnitId null 체크
     */
    public void loadAd() {
        // With the kids flag set, no fill is reported at once. finished is left unchanged and
        // nothing is requested.
        if (SpManager.getBoolean(context, "Key.AGE_LEVEL_KIDS")) {
            if (adCallback != null) {
                adCallback.onLoadedAdInfo(false, "No fill");
            }
            return;
        }
        // Both flags are reset so the new cycle can report success or failure again.
        setFinished(false);
        loadedNotified = false;

        // While unitId is empty, loadAd re-runs after retryCount*300 ms: 300, 600, 900, 1200, 1500
        // and 1800 ms. On the call after the sixth retry the count is 6, which is above 5, so the
        // count resets and "Empty UnitId" is reported, about 6.3 s after the first call.
        if (retryCount.get() > 5) {
            retryCount.getAndSet(0);
            if (adCallback != null) {
                adCallback.onLoadedAdInfo(false, "Empty UnitId");
                setFinished(true);
            }
        } else if (!TextUtils.isEmpty(unitId)) {
            // Handler() binds to the calling thread's looper, so loadAd must be called from a
            // thread that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    requestAd(true);
                }
            }, 10);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadAd();
                }
            }, retryCount.incrementAndGet() * 300);
        }
    }

    /**
     * loadBaconAd - RenewList
     */
    public void loadBaconAd() {
        // Re-enters the bacon path after the URL list is downloaded. The empty argument is passed
        // as-is.
        cacheBaconData("");
    }

    /**
     * @return : boolean - true : load already, false : not load yet
     */
    public boolean isLoaded() {
        // Negated form: the ad is loaded when bacon data was requested, or cached JSON exists, or
        // the adapter reports a loaded ad. For example, empty cache, no bacon and an adapter with
        // isAdLoad() true gives true.
        return !baconRequested && TextUtils.isEmpty(SpManager.getString(this.context, "Key.INTERSTITIAL_CACHE_DATA"))
                && (this.adapter == null || !this.adapter.isAdLoad()) ? false : true;
    }

    /**
     * show
     */
    @Override
    public void show() {
        LogPrint.d("Intersitial show");
        // Adapter path: the adapter is shown 10 ms later, and if its show() returns false, "No
        // fill" is reported. onOpened is sent right away, before the adapter has tried to show.
        if (adapter != null && adapter.isAdLoad()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (adapter.show() || adCallback == null || finished) {
                        return;
                    }
                    setFinished(true);
                    LogPrint.d("Intersitial onLoadedAdInfo no fill");
                    adCallback.onLoadedAdInfo(false, "No fill");
                }
            }, 10);
            if (adCallback != null) {
                adCallback.onOpened();
            }
        } else {
            // Cache path: the cache is cleared before rendering so one stored ad is shown only
            // once. The mediation adapter that produced it decides how it is rendered.
            final String cashData = SpManager.getString(context, "Key.INTERSTITIAL_CACHE_DATA");
            if (!TextUtils.isEmpty(cashData)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", "");
                            if (mediationManager != null) {
                                String curMediationName = mediationManager.getCurMediationName();
                                // For the script adapters, showWebAd already built and loaded the
                                // WebView during preload. Here the dialog itself is shown, if the
                                // activity is visible, and the paused WebView resumes and takes
                                // focus.
                                if (TextUtils.equals(curMediationName, "mbadapter") || TextUtils.equals(curMediationName, "mbmixadapter")) {
                                    if (!finished) {
                                        LogPrint.d(curMediationName + " call");
                                        if (CommonUtils.isActivityVisible(context)) {
                                            if (!isShowing()) {
                                                InterstitialDialog.super.show();
                                            }
                                            new Handler().post(new Runnable() {
                                                public void run() {
                                                    if (webView != null) {
                                                        webView.onResume();
                                                        webView.setFocusable(true);
                                                    }
                                                }
                                            });
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                } else if (TextUtils.equals(curMediationName, "appbacon")) {
                                    LogPrint.d("appbacon call");
                                    // For "appbacon" the cached value is one bacon item, not
                                    // client-format JSON, so it is rendered with isBaconResource
                                    // true.
                                    showAdData(new JSONObject(cashData), true);
                                    return;
                                } else {
                                    LogPrint.d("mediationManager not null call");
                                    showAdData(new JSONObject(cashData), false);
                                    return;
                                }
                            }
                            // Without a mediation manager the cache holds the raw client-format
                            // response stored by requestAd.
                            LogPrint.d("mediationManager null call");
                            showAdData(new JSONObject(cashData), false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                LogPrint.d("Intersitial cashData Null");
                // Nothing cached: the caller is told to load first, and the dialog is finished.
                if (adCallback != null && !finished) {
                    LogPrint.d("Interstitial onLoadedAdInfo Empty Ad data.. please load() first");
                    setFinished(true);
                    adCallback.onLoadedAdInfo(false, "Empty Ad data.. please load() first");
                }
            }
        }
    }

    /**
     * close
     * 수동으로 닫기
     */
    public void close() {
        // Dismisses only when the dialog is showing and its context is an Activity that is not
        // finishing. Exceptions from dismiss are logged.
        if (isShowing() && context != null && context instanceof Activity) {
            try {
                if (!((Activity) context).isFinishing()) {
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onBackPressed
     */
    @Override
    public void onBackPressed() {
        try {
            // super.onBackPressed is never called, so the back key is handled only through this
            // flag.
            if (backCancelEnabled) {
                if (isShowing()) {
                    dismiss();
                }
                if (adCallback != null) {
                    adCallback.onClosed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dismiss
     * 닫기 처리
     */
    @Override
    public void dismiss() {
        // Pausing and dropping the WebView makes later callbacks see webView as null. The script
        // loaders then move to the next mediation adapter instead of loading into a dead view.
        if (webView != null) {
            webView.onPause();
            webView = null;
        }
        super.dismiss();
    }

    /**
     * onAttachedToWindow
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * onDetachedFromWindow
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View view) {
        // Only the close button is handled: it reports CLOSE and onClosed, empties both layouts so
        // loaded images and views go, then dismisses.
        if (view.getId() == R.id.btn_layout) {
            if (adCallback != null) {
                adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.CLOSE);
                adCallback.onClosed();
            }

            if (contentLayout != null) {
                contentLayout.removeAllViews();
            }

            if (fullImgLayout != null) {
                fullImgLayout.removeAllViews();
            }

            dismiss();
        }
    }

    /**
     * build
     *
     * @return InterstitialDialog
     */
    public InterstitialDialog build() {
        // Returns at once. Window set-up finishes asynchronously once the SDK is available.
        initWhenSdkReady();
        return this;
    }

    /**
     * setAdListener
     */
    public void setAdListener(iFenneraInterstitialAdCallback iFenneraInterstitialAdCallback) {
        adCallback = iFenneraInterstitialAdCallback;
    }

    /**
     * setBackKeyCancelFlag
     *
     * @param flag - 기능 On/Off
     * @return InterstitialDialog
     */
    public InterstitialDialog setBackCancel(boolean flag) {
        backCancelEnabled = flag;
        return this;
    }

    /**
     * setImageSizeLimit
     * 한계 이미지 크기 설정
     *
     * @param imageSize : 한계 이미지 크기
     * @return InterstitialDialog
     */
    public InterstitialDialog setImageSizeLimit(int imageSize) {
        imageSizeLimit = imageSize;
        return this;
    }

    /**
     * setType - 전면,배너 타입 설정
     *
     * @param interstitialType : {@link com.fennera.sdk.Key.INTERSTITIAL_TYPE} 중 택 1
     * @return InterstitialDialog
     */
    public InterstitialDialog setType(Key.INTERSTITIAL_TYPE interstitialType) {
        // FULL only sets the in-memory fullType, while SHORTCUT is also saved in preferences,
        // where the constructors of later dialogs read it. Every type updates popupType for this
        // dialog.
        if (interstitialType == Key.INTERSTITIAL_TYPE.FULL) {
            fullType = true;
        } else if (interstitialType == Key.INTERSTITIAL_TYPE.SHORTCUT) {
            SpManager.setString(this.context, "Key.INTERSTITIAL_POPUP_TYPE", interstitialType.toString());
        }
        popupType = interstitialType.toString();
        return this;
    }

    /**
     * setUnitId - 광고 단위 id 설정
     *
     * @param unitId : 광고 단위 id
     * @return InterstitialDialog
     */
    public InterstitialDialog setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    /**
     * 현재 광고의 Window Layout 지정
     * if fullType true, 전면 full
     */
    private void applyWindowLayout(boolean fullType) {
        // Sizes the window. Full is 360 dp wide and the full screen height, SMALL is 300 x 300 dp,
        // and any other type is 320 dp wide and 80% of the screen height, but at least 560 dp. At
        // density 3 with a 2000 px screen: 960 px wide, 0.8*2000 = 1600 px, raised to 560 dp =
        // 1680 px.
        final Resources resource = this.context.getResources();
        final DisplayMetrics displayMetrics = resource.getDisplayMetrics();

        if (this.getWindow() != null) {
            final WindowManager.LayoutParams windowLayoutParams = this.getWindow().getAttributes();

            if (fullType) {
                windowLayoutParams.width = Utils.convertDpToPx(this.context, 360);
                windowLayoutParams.height = displayMetrics.heightPixels;
            } else if (popupType.equals(Key.INTERSTITIAL_TYPE.SMALL.toString())) {
                windowLayoutParams.width = Utils.convertDpToPx(this.context, 300);
                windowLayoutParams.height = Utils.convertDpToPx(this.context, 300);
            } else {
                windowLayoutParams.width = Utils.convertDpToPx(this.context, 320);
                windowLayoutParams.height = (int) (displayMetrics.heightPixels * 0.8f);

                if (windowLayoutParams.width < Utils.convertDpToPx(this.context, 320)) {
                    windowLayoutParams.width = Utils.convertDpToPx(this.context, 320);
                }
                if (windowLayoutParams.height < Utils.convertDpToPx(this.context, 560)) {
                    windowLayoutParams.height = Utils.convertDpToPx(this.context, 560);
                }
            }

            aspectRatio = (float) windowLayoutParams.height / (float) windowLayoutParams.width;

            // A negative stored dim amount falls back to 0.6.
            float dimAmount = SpManager.getFloat(this.context);
            if (dimAmount < 0) {
                dimAmount = 0.6f;
            }
            windowLayoutParams.dimAmount = dimAmount;

            // Flags are only added, never cleared. Full windows get FLAG_FULLSCREEN and the others
            // FLAG_DIM_BEHIND, so dimAmount matters only for the latter.
            this.getWindow().addFlags(fullType ? WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.getWindow().setAttributes(windowLayoutParams);
            this.getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * setFinished - finished 값 변경
     */
    final void setFinished(boolean flag) {
        // Setting true closes the dialog through close(), so every failure report that calls this
        // also takes the ad off screen. Setting false only clears the flag.
        finished = flag;
        if (finished) {
            close();
        }
    }

    /**
     * cacheBaconData
     */
    final void cacheBaconData(String baconData) {
        // baconRequested is set first, so isLoaded reports true even if the checks below fail. It
        // then needs a bacon unit id, the package named below to be installed, and a URL list no
        // older than an hour.
        baconRequested = true;
        if (TextUtils.isEmpty(baconUnitId)) {
            if (adCallback != null && !finished) {
                adCallback.onLoadedAdInfo(false, "Empty bacon UnitId");
                setFinished(true);
            }
            return;
        }

        // Without that package installed, bacon ads count as no fill.
        if (!Utils.isPackageInstalled("com.nhn.android.search", context)) {
            if (adCallback != null && !finished) {
                adCallback.onLoadedAdInfo(false, "No fill");
                setFinished(true);
            }
            return;
        }

        // A stale list returns false here and starts a download. When it finishes, loadBaconAd
        // re-enters this method and the fresh list lets the cached bacon data be stored.
        if (refreshBaconListIfStale()) {
            String baconData1 = CommonUtils.getBaconAdData(context);

            if (TextUtils.isEmpty(baconData1)) {
                if (adCallback != null && !finished) {
                    adCallback.onLoadedAdInfo(false, "wrong bacon Unit or No fill");
                    setFinished(true);
                }
            } else {
                // The bacon item is cached with its time so show() can find it within the 6-minute
                // window that requestAd enforces.
                SpManager.setString(context, "Key.INTERSTITIAL_CACHE_DATA", baconData1);
                SpManager.setLong(context, "Key.INTERSTITIAL_CACHE_DATA_TIME", System.currentTimeMillis());
            }
        }
    }

    /**
     * bacon url 리스트가 1시간 이내면 true, 아니면 다시 받아오고 false
     */
    private boolean refreshBaconListIfStale() {
        // The list counts as fresh for one hour after it was saved (1000*60*60 = 3600000 ms). A
        // missing timestamp reads as old, so the first call always downloads.
        long baconListLastUpdateTime = SpManager.getLong(context, "Key.BACON_LIST_DOWNLOAD_SAVE_TIME");

        if (System.currentTimeMillis() <= (baconListLastUpdateTime + (1000 * 60 * 60))) {
            return true;
        }

        // Asynchronous GET for the list of available URLs, keyed by baconUnitId. The method
        // returns false before the response arrives.
        FenneraHttpService.get(context, Url.DOMAIN_PROTOCOL + "www.adserver.example/servlet/API/ver2.0/JSON/sNo/" + baconUnitId + "/BACON?type=availableUrlList", null).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => " + e.toString());
                if (adCallback != null && !finished) {
                    setFinished(true);
                    adCallback.onLoadedAdInfo(false, "No fill");
                }
            }

            @Override
            public void onResponse(Call call, FenneraResponse fenneraResponse) {
                // A missing response, a failed status or no body is reported as "No fill" and
                // finishes the dialog.
                if (fenneraResponse == null || !fenneraResponse.isSuccessful() || fenneraResponse.body() == null) {
                    LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => " + (fenneraResponse != null ? fenneraResponse.message() : "null"));
                    if (adCallback != null && !finished) {
                        setFinished(true);
                        adCallback.onLoadedAdInfo(false, "No fill");
                        return;
                    }
                    return;
                }
                try {
                    LogPrint.d("call API_FENNERA_BACON_URL_LIST");
                    String fenneraBaconUrlListData = fenneraResponse.body().string();
                    // An empty body saves nothing and reports nothing, so the load stays pending.
                    if (!TextUtils.isEmpty(fenneraBaconUrlListData)) {
                        SpManager.setString(context, "Key.BACON_URL_LIST_DATA", fenneraBaconUrlListData);
                        SpManager.setLong(context, "Key.BACON_LIST_DOWNLOAD_SAVE_TIME", System.currentTimeMillis());

                        // Saving the list and its time first makes the re-entered cacheBaconData
                        // see a fresh list and not download again. The re-entry is posted to the
                        // main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                loadBaconAd();
                            }
                        });
                    }
                } catch (Exception e) {
                    LogPrint.d("API_FENNERA_BACON_URL_LIST ERROR", "error => " + e.toString());
                    if (adCallback != null && !finished) {
                        setFinished(true);
                        adCallback.onLoadedAdInfo(false, "No fill");
                    }
                }
            }
        });
        return false;
    }

    /**
     * loadAd, getFenneraAdData
     */
    final void loadScriptAd(String unitId) { // adapter preloadScript
        // Loads the single-id ad script into the WebView built by showWebAd. With no WebView, the
        // next mediation adapter is tried, and only when none is left is "No fill" reported.
        String makeHtml;
        if (webView == null) {
            MediationManager mediationManager = this.mediationManager;
            if (mediationManager == null || !mediationManager.next()) {
                contentLayout.removeAllViews();
                if (adCallback != null && !finished) {
                    adCallback.onLoadedAdInfo(false, "No fill");
                    setFinished(true);
                }
            }
        } else {
            // Script HTML for the given unit id at size "320_480". It loads with the ad server as
            // base URL so its relative requests and cookies resolve against that origin.
            makeHtml = SciptSource.makeScriptHtml(context, unitId, "320_480");
            adTypeName = unitId;
            if (webView != null) {
                webView.onResume();
                webView.loadDataWithBaseURL("https://adserver.example", makeHtml, "text/html; charset=utf-8", "UTF-8", null);
            }
            // Success is reported 500 ms after loading starts, unless the dialog finished
            // meanwhile. The console success message is then ignored because loadedNotified is
            // already set.
            if (adCallback != null && !loadedNotified) {
                loadedNotified = true;

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!finished) {
                            adCallback.onLoadedAdInfo(true, "");
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Like loadScriptAd, but the id is split on "_" and the first part becomes adTypeName. For
     * example, "abc_123" gives adTypeName "abc". An id with no "_" moves to the next mediation
     * adapter. Success here is reported only by the console message.
     */
    final void loadSplitScriptAd(String dataUnitId) { // adapter preloadScript
        String makeHtml;
        if (webView == null) {
            MediationManager mediationManager = this.mediationManager;
            if (mediationManager == null || !mediationManager.next()) {
                contentLayout.removeAllViews();
                if (adCallback != null && !finished) {
                    adCallback.onLoadedAdInfo(false, "No fill");
                    setFinished(true);
                }
                return;
            }
            return;
        }
        String[] splitDataUnit = dataUnitId.split("_");
        if (splitDataUnit.length < 2) {
            MediationManager mediationManager2 = this.mediationManager;
            if (mediationManager2 == null || !mediationManager2.next()) {
                contentLayout.removeAllViews();
                if (adCallback != null && !finished) {
                    adCallback.onLoadedAdInfo(false, "No fill");
                    setFinished(true);
                }
            }
            return;
        }
        adTypeName = splitDataUnit[0];
        makeHtml = SciptSource.makeSplitScriptHtml(context, dataUnitId, splitDataUnit);
        try {
            if (webView != null) {
                webView.onResume();
                webView.loadDataWithBaseURL("https://adserver.example", makeHtml, "text/html; charset=utf-8", "UTF-8", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showAdData
     *
     * @param isBaconResource : bacon인지 여부
     */
    final void showAdData(JSONObject jsonObject, boolean isBaconResource) {
        // Renders one ad. Client-format data must hold client[0].data with at least one item, and
        // its first item is shown. With isBaconResource the object itself is the item.
        try {
            LogPrint.d("Intersitial AdData : " + jsonObject.toString());

            if (popupType.equals(Key.INTERSTITIAL_TYPE.SMALL.toString())) {
                showSmallAd(jsonObject);
                return;
            }

            String target = "";
            JSONArray dataArray = null;
            if (!isBaconResource) {
                JSONObject mainData = jsonObject.getJSONArray("client").getJSONObject(0);
                fenneraInfo = mainData.optString("fenneraInfo");
                dataArray = mainData.getJSONArray("data");
                target = mainData.optString("target");

                if (dataArray.length() == 0) {
                    if (adCallback != null && !finished) {
                        setFinished(true);
                        adCallback.onLoadedAdInfo(false, "No fill");
                    }
                    return;
                }
            }

            if (needsWindowReset) {
                applyWindowLayout(false);
            }
            needsWindowReset = false;

            // With the activity in the background, nothing is shown and nothing is reported.
            if (!CommonUtils.isActivityVisible(context)) {
                LogPrint.d("Intersitial isActivityVisible  false");
                return;
            }

            // super.show is called directly because this class's show() would re-run the cache
            // lookup.
            InterstitialDialog.super.show();
            LogPrint.d("Intersitial updateUI !!!!!!");
            if (adCallback != null) {
                adCallback.onOpened();
            }
            int layoutIndex = 0;
            JSONObject content = !isBaconResource ? dataArray.getJSONObject(0) : jsonObject;
            String pcode = content.optString("pcode");
            // The impression path uses the item's "s" value, falling back to this dialog's unit
            // id.
            String sc = TextUtils.isEmpty(content.optString("s")) ? unitId : content.optString("s");
            String siteUrl = content.optString("site_url");
            String userId = content.optString("user_id");
            String drcLink = content.optString("drc_link", "");
            // For client data the click URL is "drcUrl" when present, else "purl". For bacon it is
            // "drc_link", replaced by its URL-decoded "slink" query parameter when that exists.
            String subURL1 = !isBaconResource ? content.optString(TextUtils.isEmpty(content.optString("drcUrl")) ? "purl" : "drcUrl") : drcLink;
            if (isBaconResource) {
                String subString = Uri.parse(subURL1).getQueryParameter("slink");
                if (!TextUtils.isEmpty(subString)) {
                    subURL1 = URLDecoder.decode(subString, "UTF-8");
                }
            }
            final String sUrl = subURL1;

            // Bacon fields arrive URL-encoded and are decoded. For client data the site code is
            // the "sc" parameter of the click URL.
            String siteName = isBaconResource ? URLDecoder.decode(content.optString("site_title"), "UTF-8") : content.optString("site_name");

            String siteCode = isBaconResource ? URLDecoder.decode(content.optString("site_code"), "UTF-8") : CommonUtils.getParameter(sUrl, "sc");
            String advrtsReplcCode = content.optString("advrtsReplcCode", "");
            String ctaText = content.optString("cta_text", "");

            String increaseViewKey = content.optString("increaseViewKey");
            final String finalSiteName = siteName;
            final String finalSiteUrl = siteUrl;
            final boolean finalBacon = isBaconResource;
            final JSONObject finalObject = content;
            final String finalDrcUrl = drcLink;
            int[] layoutResId = {R.layout.fennera_interstitial_bg, R.layout.fennera_interstitial_bg2, R.layout.fennera_interstitial_bg3};

            // Client ads without pcode pick a random layout, 1 or 2, when both large image URLs
            // have their last "." before index 30. A missing URL gives lastIndexOf -1, so two
            // missing large images also give a random layout. Any other case, bacon or product
            // data uses layout 0.
            if (!isBaconResource && TextUtils.isEmpty(pcode)) {
                boolean mimg1230IsShort = content.optString("mimg_720_1230").lastIndexOf(".") < 30;
                boolean mimg1500IsShort = content.optString("mimg_800_1500").lastIndexOf(".") < 30;
                if (mimg1230IsShort && mimg1500IsShort) {
                    layoutIndex = new Random().nextInt(2) + 1;
                } else {
                    layoutIndex = 0;
                }
            }
            setContentView(layoutResId[layoutIndex]);
            fullImgLayout = findViewById(R.id.fullimg_layout);
            contentLayout = findViewById(R.id.t_layout);

            RelativeLayout closeBtn = findViewById(R.id.btn_layout);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(this);

                // Full-type windows move the close button 14 dp in from the top and right edges.
                if (popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                    ViewGroup.MarginLayoutParams param = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
                    int margin = Utils.convertDpToPx(context, 14);
                    param.setMargins(0, margin, margin, 0);
                    closeBtn.setLayoutParams(param);
                }
            }

            // Without a product code the item renders as an image ad. With a pcode it uses the
            // product layout at the else branch.
            if (TextUtils.isEmpty(pcode)) {
                if (layoutIndex == 0) {
                    findViewById(R.id.fennera_light).setVisibility(View.INVISIBLE);
                    View.inflate(context, R.layout.interstitial_fennera_ad_layout2, contentLayout);
                    ImageView t_logo = contentLayout.findViewById(R.id.blur_img);
                    ImageView homeImg = contentLayout.findViewById(R.id.t_img);
                    final TextView homeNm = contentLayout.findViewById(R.id.t_title);
                    LinearLayout descLayout = contentLayout.findViewById(R.id.desc_fennera_layout);
                    TextView pDesc = contentLayout.findViewById(R.id.t_desc);

                    if (fullImgLayout != null) {
                        fullImgLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    }

                    String title = !TextUtils.isEmpty(content.optString("pnm")) ? content.optString("pnm") : siteName;
                    homeNm.setText(title);

                    String desc = content.optString("desc");
                    if (TextUtils.isEmpty(desc)) {
                        desc = isBaconResource ? URLDecoder.decode(content.optString("site_desc1")) : content.optString("site_desc1");
                    }
                    pDesc.setText(desc);

                    // Candidates in priority order. The first whose text after the last "." is
                    // exactly jpg, png or gif is used, and empty strings never match. Index 0 or 1
                    // fills the whole layout, while index 2 and later go into the card over a
                    // blurred copy. For example, "a.webp" then "b.jpg" picks index 1 as a full
                    // image.
                    String[] strings = {content.optString("mimg_720_1230"), content.optString("mimg_800_1500"), content.optString("mimg_640_350"), content.optString("mimg_850_800"), content.optString("mimg_250_250"), content.optString("img")};
                    for (int i = 0; i < strings.length; i++) {
                        String img = strings[i];
                        String ext = img.substring(img.lastIndexOf(".") + 1);
                        if (ext.equals("jpg") || ext.equals("png") || ext.equals("gif")) {
                            final int pos = i;
                            if (i < 2) {
                                if (fullImgLayout != null) {
                                    fullImgLayout.bringToFront();
                                }

                                if (closeBtn != null) {
                                    closeBtn.bringToFront();
                                }

                                ImageView fullImg = new ImageView(this.context);
                                fullImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                fullImgLayout.addView(fullImg);
                                String mimg = strings[i];
                                LogPrint.d("!!!!!!!!!!!!!! fullImage : " + fullImg.getWidth() + ":" + fullImg.getHeight());

                                Glide.with(context).load(mimg).fitCenter().dontAnimate().listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(fullImg);

                                // Client ads stop after one full image. Bacon ads hide the dialog
                                // and load "img" into the same view, so the dialog reappears only
                                // after that image is checked.
                                if (!finalBacon) {
                                    break;
                                }
                                this.hide();
                                final ImageView fullView = fullImg;
                                Glide.with(context).load(content.optString("img")).fitCenter().dontAnimate().listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        try {
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (fullView.getDrawable() != null) {
                                                        Bitmap bitmap = ((BitmapDrawable) fullView.getDrawable()).getBitmap();
                                                        // When CommonUtils.setPalette returns 16777215 for
                                                        // the loaded bitmap, the ad is reported as "No
                                                        // Image" and stays hidden.
                                                        int color = CommonUtils.setPalette(bitmap);

                                                        if (color == 16777215) {
                                                            if (adCallback != null && !finished) {
                                                                setFinished(true);
                                                                adCallback.onLoadedAdInfo(false, "No Image");
                                                            }
                                                            return;
                                                        }
                                                    }

                                                    // The dialog is shown again only if the activity is
                                                    // still visible, and the bacon site is then recorded
                                                    // as an installed icon.
                                                    if (CommonUtils.isActivityVisible(context)) {
                                                        InterstitialDialog.super.show();
                                                        BaconDB baconDB = new BaconDB(context);
                                                        baconDB.insertInstallIcon(finalSiteName, finalSiteUrl);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (adCallback != null && !finished) {
                                                setFinished(true);
                                                adCallback.onLoadedAdInfo(false, "No Image");
                                            }
                                        }


                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // If the bacon image fails, the dialog is dismissed and
                                        // the site is still recorded.
                                        if (adCallback != null && !finished) {
                                            setFinished(true);
                                            adCallback.onLoadedAdInfo(false, "No Image");
                                        }
                                        dismiss();
                                        if (finalBacon) {
                                            BaconDB baconDB = new BaconDB(context);
                                            baconDB.insertInstallIcon(finalSiteName, finalSiteUrl);
                                        }
                                        return false;
                                    }
                                }).into(fullView);

                                break;

                            } else {
                                // desc slogan 영역 표시
                                if (i == 2) {
                                    descLayout.setVisibility(View.VISIBLE);
                                }

                                // The sharp image goes to homeImg at once, and a blurred copy at
                                // 0.5 alpha becomes the background. Once the blur is ready, bacon
                                // ads run the palette check and re-show the dialog. Either way
                                // homeImg is reloaded with centerCrop.
                                if (t_logo != null) {
                                    ImageView homeImg1 = homeImg;
                                    Glide.with(context).load(strings[i]).fitCenter().dontAnimate().into(homeImg1);
                                    if (finalBacon) {
                                        this.hide();
                                    }
                                    t_logo.setAlpha(0.5f);

                                    Glide.with(context).load(strings[i]).transform(new BlurTransformation(context, 5)).fitCenter().dontAnimate().listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            try {
                                                if (finalBacon) {
                                                    if (homeImg1.getDrawable() != null) {
                                                        Bitmap bitmap = ((BitmapDrawable) homeImg1.getDrawable()).getBitmap();
                                                        int color = CommonUtils.setPalette(bitmap);
                                                        if (color == 16777215) {
                                                            if (adCallback != null && !finished) {
                                                                setFinished(true);
                                                                adCallback.onLoadedAdInfo(false, "No Image");
                                                            }
                                                            return false;
                                                        }
                                                    }

                                                    if (!CommonUtils.isActivityVisible(context)) {
                                                        return false;
                                                    }

                                                    InterstitialDialog.super.show();
                                                }

                                                Glide.with(context).load(strings[pos]).fitCenter().centerCrop().dontAnimate().into(homeImg1);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                if (adCallback != null && !finished) {
                                                    setFinished(true);
                                                    adCallback.onLoadedAdInfo(false, "No Image");
                                                }
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // If the blur fails, the main image is widened to the
                                            // full row width and loaded cropped.
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) homeImg1.getLayoutParams();
                                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                            homeImg1.setLayoutParams(params);

                                            Glide.with(context).load(strings[pos]).fitCenter().centerCrop().dontAnimate().into(homeImg1);

                                            return false;
                                        }
                                    }).into(t_logo);
                                }
                                break;
                            }
                        }
                    }
                } else { // layoutIndex 1, 2

                    // Layouts 1 and 2 take the first of three images whose extension contains jpg,
                    // png or gif. This is a looser test than the exact match used for layout 0.
                    View.inflate(context, layoutIndex == 1 ? R.layout.interstitial_fennera_ad_layout2 : R.layout.interstitial_fennera_ad_layout3, contentLayout);
                    ImageView logoImg1 = contentLayout.findViewById(R.id.logo1_img);
                    ImageView logoImg2 = contentLayout.findViewById(R.id.logo2_img);
                    ImageView homeImg = contentLayout.findViewById(R.id.t_img);
                    ImageView clickImg = contentLayout.findViewById(R.id.t_btn);
                    TextView homeNm = contentLayout.findViewById(R.id.t_title);
                    TextView homeDesc = contentLayout.findViewById(R.id.t_desc);

                    String logoImg_logo2 = content.optString("logo2");
                    String logoImg_schon = content.optString("schon_logo");

                    String[] mimgs = {content.optString("mimg_850_800"), content.optString("mimg_250_250"), content.optString("img")};

                    for (int i = 0; i < 3; i++) {
                        String img = mimgs[i];
                        String ext = img.substring(img.lastIndexOf(".") + 1);
                        if (ext.contains("jpg") || ext.contains("png") || ext.contains("gif")) {
                            Glide.with(context).load(mimgs[i]).fitCenter().centerCrop().dontAnimate().into(homeImg);
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(logoImg_logo2)) {
                        Glide.with(context).load(logoImg_logo2).into(logoImg1);
                    }

                    if (!TextUtils.isEmpty(logoImg_schon)) {
                        Glide.with(context).load(logoImg_schon).into(logoImg2);
                    }
                    int resId = layoutIndex == 1 ? R.drawable.interstitial_click_2 : R.drawable.interstitial_click_3;
                    Glide.with(context).load(resId).fitCenter().into(clickImg);

                    String desc = content.optString("desc");
                    // Title falls back from "desc" to "pnm", and the description from "site_desc1"
                    // to "site_desc2".
                    String pDesc = TextUtils.isEmpty(desc) ? content.optString("pnm") : desc;
                    String siteDesc = content.optString("site_desc1");
                    String siteDesc1 = TextUtils.isEmpty(siteDesc) ? content.optString("site_desc2") : siteDesc;

                    homeNm.setText(pDesc);
                    homeDesc.setText(siteDesc1);
                }

            } else {
                // Product layout: hides the bacon background, shows the light image and fills the
                // card with name, price or CTA, and a square picture.
                View baconBg = findViewById(R.id.bacon_bg);
                if (baconBg != null) {
                    baconBg.setVisibility(View.GONE);
                }
                ImageView fenneraImg = findViewById(R.id.fennera_light);
                if (fenneraImg != null) {
                    fenneraImg.setVisibility(View.VISIBLE);
                }

                View.inflate(context, R.layout.interstitial_sr_layout, contentLayout);
                fullImgLayout.setBackgroundColor(Color.parseColor("#eaeaea"));

                ImageView logoImg = contentLayout.findViewById(R.id.t_logo);
                ImageView homeImg = contentLayout.findViewById(R.id.t_img);
                TextView productNm = contentLayout.findViewById(R.id.t_title);
                TextView productPrice = contentLayout.findViewById(R.id.t_price);
                TextView homeNm = contentLayout.findViewById(R.id.t_title1);
                TextView homeDesc = contentLayout.findViewById(R.id.t_title2);
                ImageView backImg = contentLayout.findViewById(R.id.blur_img);
                RelativeLayout imgLayout = contentLayout.findViewById(R.id.image_layout);

                String logoImg_logo2 = content.optString("logo2");
                if (!TextUtils.isEmpty(logoImg_logo2)) {
                    Glide.with(context).load(logoImg_logo2).into(logoImg);
                }

                String pnm = content.optString("pnm");
                String price = content.optString("price");
                String siteDesc = content.optString("site_desc1");
                pnm = TextUtils.isEmpty(pnm) ? siteDesc : pnm;

                homeNm.setText(content.optString("site_name"));
                homeDesc.setText(content.optString("site_desc"));

                if (popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                    productNm.setMaxLines(2);
                }

                productNm.setText(pnm);

                String imgSrc = content.optString("img");

                // cta 버튼처리
                if (TextUtils.equals(advrtsReplcCode, "02") || TextUtils.equals(advrtsReplcCode, "2")) {
                    ViewGroup.LayoutParams textLayout = productPrice.getLayoutParams();
                    textLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    textLayout.height = Utils.convertDpToPx(context, 36);

                    productPrice.setLayoutParams(textLayout);
                    productPrice.setGravity(Gravity.CENTER);
                    productPrice.setMinWidth(Utils.convertDpToPx(context, 200));
                    productPrice.setTextColor(Color.WHITE);
                    productPrice.setPadding(Utils.convertDpToPx(context, 20), 2, Utils.convertDpToPx(context, 20), 2);
                    productPrice.setText(ctaText);
                    productPrice.setTextSize(Utils.convertDpToPx(context, 6));
                    Drawable ctaButtonBg = context.getResources().getDrawable(R.drawable.round_banner_text);
                    productPrice.setBackground(ctaButtonBg);
                } else {
                    if (!TextUtils.isEmpty(price) && productPrice != null) {
                        price = CommonUtils.getCommaNumeric(price);
                        productPrice.setText(price);
                    }
                }

                final ImageView finalHomeImg = homeImg;
                if (!TextUtils.isEmpty(imgSrc)) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgLayout.getLayoutParams();
                    // The image area is made square: window width minus its left and right
                    // margins. For example, a 960 px window with 30 px margins gives 900 x 900.
                    params.height = params.width = getWindow().getAttributes().width - params.leftMargin - params.rightMargin;
                    imgLayout.setLayoutParams(params);
                    if (backImg != null) {
                        // The sharp image is loaded only after the blurred background finishes or
                        // fails, so both layers appear together.
                        Glide.with(context).load(imgSrc).transform(new BlurTransformation(context, 5)).dontAnimate().listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Glide.with(context).load(imgSrc).fitCenter().centerCrop().dontAnimate().into(finalHomeImg);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Glide.with(context).load(imgSrc).fitCenter().centerCrop().dontAnimate().into(finalHomeImg);
                                return false;
                            }
                        }).into(backImg);
                    } else {
                        Glide.with(context).load(imgSrc).fitCenter().centerCrop().dontAnimate().into(homeImg);
                    }
                }
            }

            // Links carrying "adgubun=AT" with a known site code update the app-link frequency
            // record.
            if (sUrl.contains("adgubun=AT") && !TextUtils.isEmpty(siteCode)) { // applinkChk
                CommonUtils.setApFrequency(context, siteCode);
            }

            // An impression is sent only when the item has an increaseViewKey. It goes to the VIEW
            // endpoint for sc with the client target.
            if (!TextUtils.isEmpty(increaseViewKey)) {
                Utils.sendAdImpression(context, "www.adserver.example/servlet/API/ver3.0/JSON/sNo/" + sc + "/VIEW", increaseViewKey, target, 1);
            }

            ImageView mark = findViewById(R.id.fennera_mark);
            if (mark != null) {
                mark.bringToFront();

                if (!TextUtils.isEmpty(fenneraInfo)) {
                    mark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.getBrowserPackageName(context, fenneraInfo, false);
                        }
                    });
                }
            }

            final String finalSUrl = sUrl;
            final String finalSiteUrl1 = siteUrl;
            // A tap anywhere on the full layout counts as an ad click. Bacon ads also create a
            // home-screen shortcut, using site_icon if it is a .png, else mimg_250_250, else img,
            // and record the site before opening the link. Client ads just open the link.
            fullImgLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view12) {
                    if (adCallback != null) {
                        adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                    }
                    if (finalBacon) {
                        String logoUrl;
                        try {
                            String logoUrl2 = finalObject.optString("site_icon");
                            if (logoUrl2.contains(".png")) {
                                logoUrl = logoUrl2;
                            } else {
                                String logoUrl3 = finalObject.optString("mimg_250_250");
                                logoUrl = TextUtils.isEmpty(logoUrl3) ? finalObject.optString("img") : logoUrl3;
                            }
                            Utils.makeShortCutAndShow(context, finalSiteName, logoUrl, finalDrcUrl);
                            BaconDB baconDB = new BaconDB(context);
                            baconDB.insertInstallIcon(finalSiteName, finalSiteUrl1);
                            Utils.getBrowserPackageName(context, finalSUrl, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                         Utils.getBrowserPackageName(context, finalSUrl, false);
                    }
                }
            });
        } catch (Exception e) {
            // Any parse or view error becomes a "No fill" report that finishes the dialog.
            e.printStackTrace();
            if (adCallback != null && !finished) {
                setFinished(true);
                adCallback.onLoadedAdInfo(false, "No fill");
            }
            System.gc();
        }
    }

    /**
     * showWebAd - script mediation
     */
    final void showWebAd(final String adUnitId, final String resource) {
        try {
            // Builds the script-ad layout. finished is reset directly so failures from this new
            // attempt are reported again.
            setContentView(R.layout.fennera_interstitial_web);
            contentLayout = findViewById(R.id.t_layout);
            webView = findViewById(R.id.webview);
            finished = false;

            RelativeLayout closeBtn = findViewById(R.id.btn_layout);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(this);

                if (popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                    ViewGroup.MarginLayoutParams param = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
                    int margin = Utils.convertDpToPx(context, 14);
                    param.setMargins(0, margin, margin, 0);
                    closeBtn.setLayoutParams(param);
                }
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // The server cookie is written once per dialog instance, so repeated script loads keep
            // whatever cookie the auid page set.
            if (!cookieInitialized) {
                cookieManager.setCookie("https://adserver.example", "");
            }
            cookieInitialized = true;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // webView can be null if the dialog was dismissed before this posted task ran.
                    // The next adapter is then tried.
                    if (webView == null) {
                        if (mediationManager == null || !mediationManager.next()) {
                            contentLayout.removeAllViews();
                            if (adCallback != null && !finished) {
                                adCallback.onLoadedAdInfo(false, "No fill");
                                setFinished(true);
                            }
                        }
                    } else {
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setBuiltInZoomControls(false);
                        webSettings.setLoadsImagesAutomatically(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSettings.setSupportMultipleWindows(true);
                        String databasePath = context.getDir("database", 0).getPath();
                        webSettings.setDatabaseEnabled(true);
                        webSettings.setDatabasePath(databasePath);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setBlockNetworkLoads(false);
                        webSettings.setMixedContentMode(0);
                        webView.setVerticalScrollBarEnabled(false);
                        webView.setHorizontalScrollBarEnabled(false);
                        webView.setBackgroundColor(Color.WHITE);
                        webView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
                        webView.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                                LogPrint.d("!!!!! onConsoleMessage " + message + " of " + sourceID);
                                // The page reports through console messages. Syntax or reference
                                // errors, or a fail message, give up on this adapter unless the
                                // text contains "wp_json". A success message naming adTypeName
                                // reports success once.
                                if ((message.contains("Uncaught SyntaxError:") || message.contains("Uncaught ReferenceError:")
                                        || message.equals("AdapterFailCallback_" + adTypeName) || message.equals("AdapterFailCallback"))
                                        && !message.contains("wp_json")) {
                                    if (webView != null && !finished) {
                                        webView.onPause();
                                        contentLayout.removeAllViews();
                                        if (mediationManager == null || !mediationManager.next()) {
                                            if (adCallback != null) {
                                                adCallback.onLoadedAdInfo(false, "No fill");
                                                setFinished(true);
                                            }
                                        }
                                    }
                                } else if (message.equals("AdapterSuccessCallback_" + adTypeName) && adCallback != null && !loadedNotified) {
                                    loadedNotified = true;
                                    if (!finished) {
                                        adCallback.onLoadedAdInfo(true, "");
                                    }
                                }
                            }

                            @Override
                            public boolean onCreateWindow(WebView paramWebView, boolean paramBoolean1, boolean paramBoolean2, final Message paramMessage) {
                                WebView localwebView = new WebView(context);
                                // Windows the page opens go into a child WebView whose first
                                // navigation is sent to an external activity, so ad clicks leave
                                // the app.
                                paramWebView.addView(localwebView);
                                ((WebView.WebViewTransport) paramMessage.obj).setWebView(localwebView);
                                paramMessage.sendToTarget();
                                localwebView.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
                                        Intent localIntent = new Intent(Intent.ACTION_VIEW);
                                        // The AUID is appended with "&", so URLs from the ad
                                        // server are expected to already carry a query string.
                                        if (paramString.contains("adserver.example")) {
                                            String au_id = SpManager.getString(context, "Key.AUID");
                                            paramString += "&au_id=" + au_id;
                                        }
                                        localIntent.setData(Uri.parse(paramString));
                                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        try {
                                            context.startActivity(localIntent);
                                            if (adCallback != null) {
                                                adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                                            }
                                            if (webView != null) {
                                                webView.onResume();
                                                // After a click opens, the page's mixerClickFn is
                                                // called so the script can react to the click.
                                                webView.loadUrl("javascript:mixerClickFn();");
                                            }
                                        } catch (ActivityNotFoundException e) {
                                            // With no activity for the URL, a chooser is started
                                            // instead.
                                            context.startActivity(Intent.createChooser(localIntent, "Title"));
                                        }
                                        if (webView != null && paramString.contains("//img.adcdn.example/ad/linfo.php")) {
                                            webView.goBack();
                                        }

                                        return true;
                                    }
                                });

                                return true;
                            }
                        });
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
                                Intent localIntent = new Intent(Intent.ACTION_VIEW);

                                if (paramString.contains("adserver.example")) {
                                    String au_id = SpManager.getString(context, "Key.AUID");
                                    paramString += "&au_id=" + au_id;
                                }
                                localIntent.setData(Uri.parse(paramString));
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(localIntent);
                                    if (adCallback != null) {
                                        adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                                    }
                                    if (webView != null) {
                                        webView.onResume();
                                        webView.loadUrl("javascript:mixerClickFn();");
                                    }
                                } catch (ActivityNotFoundException e) {
                                    context.startActivity(Intent.createChooser(localIntent, "title"));
                                    return super.shouldOverrideUrlLoading(paramWebView, paramString);
                                }

                                return true;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                // When the auid page finishes loading, its cookie now exists, so
                                // the script for the chosen adapter loads. Any other finished page
                                // makes the content visible.
                                if (url.contains("/servlet/auid")) {

                                    if (adUnitId.equals("mbadapter")) {
                                        loadScriptAd(resource);
                                    } else {
                                        loadSplitScriptAd(resource);
                                    }

                                } else {
                                    contentLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                super.onReceivedError(view, request, error);
                                LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!! onReceivedError : " + error.getDescription());
                                LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!! onReceivedError url : " + request.getUrl());
                                LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!! onReceivedError getErrorCode : " + error.getErrorCode());
                                // Error codes -1 and -10 are ignored. Any other error blanks and
                                // pauses the WebView and moves to the next adapter, or reports "No
                                // fill" when none is left.
                                if (error.getErrorCode() != -1 && error.getErrorCode() != -10) {
                                    if (!finished) {
                                        if (webView != null) {
                                            webView.loadUrl("about:blank");
                                            webView.onPause();
                                        }

                                        if (contentLayout != null) {
                                            contentLayout.removeAllViews();
                                        }

                                        if (mediationManager == null || !mediationManager.next()) {
                                            if (adCallback != null) {
                                                adCallback.onLoadedAdInfo(false, "No fill");
                                                setFinished(true);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError) {
                                // The SSL load is always cancelled. With a mediation manager the
                                // dialog is closed through setFinished before the next adapter is
                                // tried.
                                paramSslErrorHandler.cancel();
                                LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!! onReceivedSslError : ");
                                if (webView == null || finished) {
                                    return;
                                }

                                webView.onPause();
                                contentLayout.removeAllViews();
                                if (mediationManager != null) {
                                    setFinished(true);
                                    if (mediationManager.next()) {
                                        return;
                                    }
                                }
                                if (adCallback != null) {
                                    adCallback.onLoadedAdInfo(false, "No fill");
                                    setFinished(true);
                                }
                            }
                        });

                        cookieManager.setAcceptThirdPartyCookies(webView, true);
                        String cookies = cookieManager.getCookie("https://adserver.example");
                        String AUID_token = SpManager.getString(context, "Key.AUID");

                        // Taken together the conditions require non-empty cookies that contain the
                        // AUID token. Then the script loads at once; otherwise the auid page loads
                        // first with the stored ADID, and onPageFinished loads the script.
                        if (!TextUtils.isEmpty(cookies) && !TextUtils.isEmpty(AUID_token)
                                && (cookies == null || cookies.contains(AUID_token)) && cookies.contains(AUID_token)) {
                            if (adUnitId.equals("mbadapter")) {
                                loadScriptAd(resource);
                            } else {
                                loadSplitScriptAd(resource);
                            }
                        } else {
                            contentLayout.setVisibility(View.INVISIBLE);
                            String auidUrl = Url.DOMAIN_PROTOCOL + "www.adserver.example/servlet/auid?adid=" + SpManager.getString(context, "Key.ADID");
                            if (webView != null) {
                                webView.onResume();
                                webView.loadUrl(auidUrl);
                            }
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogPrint.d("ERROR", "error => " + e.toString());

            // A set-up failure tries the next mediation adapter, and "No fill" is reported only
            // when none is left.
            if ((mediationManager == null || !mediationManager.next()) && adCallback != null && !finished) {
                adCallback.onLoadedAdInfo(false, "No fill");
                setFinished(true);
            }
        }
    }

    /**
     * SMALL popups show a 300x250 banner inside the dialog. The data array must be non-empty, and
     * the activity must be visible before the dialog shows and reports onOpened.
     */
    private void showSmallAd(JSONObject jsonObject) {
        try {
            JSONObject mainData = jsonObject.getJSONArray("client").getJSONObject(0);
            JSONArray dataArray = mainData.getJSONArray("data");

            if (dataArray.length() == 0) {
                if (adCallback != null && !finished) {
                    setFinished(true);
                    adCallback.onLoadedAdInfo(false, "No fill");
                }
                return;
            }

            if (!CommonUtils.isActivityVisible(context)) {
                return;
            }

            super.show();
            if (adCallback != null) {
                adCallback.onOpened();
            }

            setContentView(R.layout.interstitial_fennera_small_layout);

            contentLayout = findViewById(R.id.container);
            RelativeLayout closeBtn = findViewById(R.id.btn_layout);
            if (closeBtn != null) {
                closeBtn.bringToFront();
                closeBtn.setOnClickListener(this);

                if (popupType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                    ViewGroup.MarginLayoutParams param = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
                    int margin = Utils.convertDpToPx(context, 14);
                    param.setMargins(0, margin, margin, 0);
                    closeBtn.setLayoutParams(param);
                }
            }

            RectBannerView fenneraBanner = new RectBannerView(context, "BANNER_300x250")
                    .setBannerUnitId(unitId);
            // The banner is attached and given the whole response 10 ms later. It builds its
            // layout and loads its data from that JSON without another network request here.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    contentLayout.addView(fenneraBanner);
                    fenneraBanner.setMainLayout(jsonObject.toString());
                    fenneraBanner.loadBannerData(jsonObject.toString(), false);
                }
            }, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
