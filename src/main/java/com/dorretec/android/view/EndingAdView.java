/*
 * A FrameLayout that fetches a full-screen ending ad and shows it either as a downloaded image on
 * an inner RelativeLayout or as HTML in a WebView. loadAd checks the network, initializes the
 * shared AdManager and asks it whether to go on; the answer is posted through mSuccessHandler to
 * startLoading, which adds the layout and a spinner and sends the ending request 100 ms later.
 * mResponseListener turns return codes into listener failures, or chains to a second request whose
 * DataNTSSP result handleResponse shows, falling back to the first response's AdItem through
 * showFallbackAd. Images are cached on disk under a path built from the three ad codes, with
 * expiry times kept in SharedPreferences. Taps open landing pages with new-task ACTION_VIEW
 * intents and send click tracking, and the static responseFlag and savedRequestKey are shared by
 * every instance.
 */
package com.dorretec.android.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorretec.android.core.AdConfig;
import com.dorretec.android.core.AdSettings;
import com.dorretec.android.core.RequestBuilder;
import com.dorretec.android.listener.AdListener;
import com.dorretec.android.manager.AdCallback;
import com.dorretec.android.manager.AdManager;
import com.dorretec.android.manager.AdminFragment;
import com.dorretec.android.manager.ResourceHelper;
import com.mezzo.common.Logger;
import com.mezzo.common.NetworkUtil;
import com.mezzo.common.TaskRunner;
import com.mezzo.common.network.NetworkTask;
import com.mezzo.common.network.data.AdItem;
import com.mezzo.common.network.data.AdResponse;
import com.mezzo.common.network.data.DataNTSSP;
import com.mezzo.common.network.request.AdRequest;
import com.mezzo.common.network.request.NtsspRequest;
import com.mezzo.common.network.request.Request;
import com.mezzo.common.network.request.ResponseListener;
import com.mezzo.common.network.request.TrackingRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.Callable;

public class EndingAdView extends FrameLayout implements AdminFragment, AdCallback {
    private ResourceHelper mDisplayHelper;
    /**
     * mBasePath and mImageDir are joined as mFilesDir + mBasePath + pCode/mCode/sCode + "/ending/"
     * + mImageDir to form the image cache folder, so with codes 1, 2 and 3 the folder ends in
     * "1/2/3/ending/image"; fetchImage and loadBitmap must build the same path for the cache to be
     * found.
     */
    private final String mBasePath = "/mezzo/";
    private final String mImageDir = "image";
    /**
     * mLoadHandler carries the delayed sendAdRequest runnable; it binds to the looper of the
     * thread that constructs the view.
     */
    Handler mLoadHandler = new Handler();
    private boolean mDebug = false;
    private Context mContext = null;
    /**
     * The 4 KB size is used both for the copy buffer in copyStream and for the buffered streams in
     * fetchImage.
     */
    private final int mBufferSize = 1024 * 4;
    /**
     * mFilesDir holds the canonical path of the app's files folder; if that lookup throws in
     * initialize it stays empty, and the cache path becomes relative.
     */
    private String mFilesDir = "";
    /**
     * mImageHandler sets mBitmap as the root layout's background, and mSuccessHandler turns the
     * availability result into startLoading; both are built in initialize.
     */
    Handler mImageHandler;
    Handler mSuccessHandler;
    private RelativeLayout mRootLayout;
    private ProgressBar mProgressBar;
    private String mLastUrl = "";
    private String mLastRequest = "";
    private String mAccount = "";
    private String mEmail = "";
    private String mOsName = "Android OS";
    private String mReservedValue = null;
    private String mReservedText = null;

    private int mImageWidth = 0;
    private int mImageHeight = 0;
    /**
     * Timeouts in milliseconds for connecting to the image URL and reading from it in fetchImage.
     */
    private int mConnectTimeout = 4000;
    private int mReadTimeout = 3000;
    private NetworkTask mNetworkRequest;

    private Handler mProgressHandler;
    private Runnable mLoadRunnable = null;
    /**
     * mCanShow is set from the AdManager availability callback in loadAd; mSuccessHandler starts
     * loading only while it is true and otherwise reports -1000.
     */
    boolean mCanShow = true;

    /**
     * mUrlOpened turns true once openUrl has started an activity; after that the WebView's link
     * handler no longer launches anything for this view.
     */
    boolean mUrlOpened;
    /**
     * mWaitingForClick is true while a landing page is being opened; cancelRequest then leaves the
     * running network task alone, and the flag goes back to false when a launch throws or
     * cancelRequest or loadAd runs.
     */
    private boolean mWaitingForClick = false;
    /**
     * mImageError is set by fetchImage; while it is true, taps on an image ad do not run the click
     * handling.
     */
    private boolean mImageError = false;

    /**
     * mResponseData holds the result of the ending request; showFallbackAd, fetchImage, the image
     * runnable, touch handling and requestNtsspAd all read item 0 or the return code from it, so
     * they depend on that request having succeeded.
     */
    private AdResponse mResponseData;
    private Bitmap mBitmap = null;
    private AdListener mAdListener = null;
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_HTML = 1;
    public int mMediaType = MEDIA_TYPE_IMAGE;

    private boolean mPrefetch = false;
    private boolean mClicked = false;
    private Handler mShowHandler;
    /**
     * These statics are shared by all instances: savedRequestKey holds the i_request_key of the
     * last click report that succeeded, and responseFlag is "y" while an NTSSP response is shown
     * and "n" after the fallback path.
     */
    public static String savedRequestKey = "";
    private static String responseFlag = "n";
    private DataNTSSP mNtsspData;
    private int mDensityDpi = 0;
    /**
     * mMainHandler is used to move HTML display and click reports off worker threads onto the
     * looper of the constructing thread.
     */
    private Handler mMainHandler = new Handler();
    public String adInfo = "";

    /**
     * The three codes select the ad slot; they go into both request queries and into the cache
     * path, and mContentType tells the server whether the view was built in code ("java") or
     * inflated from XML ("html").
     */
    private String mPlatformCode = "2";
    private String mUserAge = "";
    private String mUserGender = "";
    private WebView mWebView;
    private String mPCode = "";
    private String mMCode = "";
    private String mSCode = "";
    private String mContentType = "html";

    /**
     * Constructor for views built in code: the media type stays MEDIA_TYPE_IMAGE and the ad codes
     * must be set later through setAdCodes.
     */
    public EndingAdView(Context context) {
        super(context);
        mContentType = "java";
        initialize(context);
    }

    /**
     * Same as the single-argument constructor, but the caller picks MEDIA_TYPE_IMAGE or
     * MEDIA_TYPE_HTML.
     */
    public EndingAdView(Context context, int mediaType) {
        super(context);
        mMediaType = mediaType;
        mContentType = "java";
        initialize(context);
    }

    /**
     * Constructor used when inflating from XML: it reads pCode, mCode, sCode and media_Type
     * through styleable arrays that ResourceHelper looks up by name, and it swallows any failure,
     * which is logged only in debug mode, so the codes keep their defaults.
     */
    public EndingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentType = "html";
        initialize(context);
        try {
            // initialize has already set mContext, which ResourceHelper receives here.
            mDisplayHelper = new ResourceHelper("", mContext);
            // parse attributes
            if (attrs != null) {
                int[] styleable = mDisplayHelper.getStyleableArray("com_dorretec_android_view_EndingAdView");
                TypedArray a = getContext().obtainStyledAttributes(attrs, styleable, 0, 0);
                mPCode = a.getString(mDisplayHelper.getStyleableIndex("com_dorretec_android_view_EndingAdView", "pCode"));
                mMCode = a.getString(mDisplayHelper.getStyleableIndex("com_dorretec_android_view_EndingAdView", "mCode"));
                mSCode = a.getString(mDisplayHelper.getStyleableIndex("com_dorretec_android_view_EndingAdView", "sCode"));
                // A missing media_Type attribute yields 0, which is MEDIA_TYPE_IMAGE.
                mMediaType = a.getInt(mDisplayHelper.getStyleableIndex("com_dorretec_android_view_EndingAdView", "media_Type"), 0);
                a.recycle();
                // The screen size is read only on this inflation path, and only when attributes
                // were given.
                readScreenSize();
            }
        } catch (Exception e) {
            if (mDebug) {
                Log.e("ADSDK", "Parcel fail");
            }
        }
    }

    /**
     * Shared setup for every constructor: it stores the context, creates the handlers on the
     * calling thread, resets the static savedRequestKey so this view can send a click report
     * again, and turns on debug logging from the app's DEBUG_MODE meta-data.
     */
    private void initialize(Context context) {
        mContext = context;
        mProgressHandler = new Handler();
        mShowHandler = new Handler();
        savedRequestKey = "";
        // dispatchMessage is overridden, so every message is handled the same way no matter its
        // what value.
        mSuccessHandler = new Handler() {
            public void dispatchMessage(Message msg) {
                if (mCanShow == true) {
                    startLoading(mMediaType);
                } else {
                    notifyFailed(-1000);
                }
            }
        };

        // This handler touches mRootLayout, which exists only after setupLayout has run from
        // startLoading, so a bitmap must not be signalled before loading has started.
        mImageHandler = new Handler() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void dispatchMessage(Message msg) {
                BitmapDrawable mBitDraw = null;
                // From DONUT on, the drawable is built with the resources so the bitmap is scaled
                // for the screen density.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                    mBitDraw = new BitmapDrawable(getContext().getResources(), mBitmap);
                } else {
                    mBitDraw = new BitmapDrawable(mBitmap);
                }

                if (mBitDraw != null) {
                    // setBackground needs JELLY_BEAN; older versions use the older
                    // setBackgroundDrawable call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRootLayout.setBackground(mBitDraw);
                    } else {
                        mRootLayout.setBackgroundDrawable(mBitDraw);
                    }
                }
            }
        };

        // When AdManager reports the saved flag as "1", AdSettings is updated with false before
        // any request is made.
        String isSave = AdManager.getInstance().getSavedFlag(mContext);
        if (isSave != null && isSave.equals("1")) {
            AdSettings.update(mContext, false);
        }

        ApplicationInfo appInfo = null;
        try {
            // getCanonicalPath can throw IOException and getApplicationInfo can throw
            // NameNotFoundException; both are caught, which leaves mFilesDir empty or appInfo
            // null.
            mFilesDir = mContext.getFilesDir().getCanonicalPath();
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appInfo != null && appInfo.metaData != null) {
            Object debugMode = appInfo.metaData.get("DEBUG_MODE");
            // The meta-data value is compared through toString, so an integer 1 and the string "1"
            // both turn debug mode on.
            if (debugMode != null && debugMode.toString().equalsIgnoreCase("1")) {
                mDebug = true;
            }
        }
    }

    /**
     * Entry point for showing an ad. With no network it reports -100 at once. Otherwise it
     * initializes AdManager and then asks checkAvailability with platform 2, the media type and
     * the content type. The boolean result is stored and handed to mSuccessHandler, so
     * startLoading runs on that handler's thread and not on whichever thread delivers the
     * callback.
     */
    public void loadAd() {
        mWaitingForClick = false;
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            AdManager.getInstance().initialize(new Handler(), getContext(), new AdManager.InitCallback() {
                @Override
                public void onInitialized(String resultCode) {
                    AdManager.getInstance().checkAvailability(mContext, mPCode, mMCode, mSCode, 2, mMediaType, mContentType, new AdManager.RequestCallback() {
                        @Override
                        public void onResult(boolean isNoFill) {
                            mCanShow = isNoFill;
                            dispatchResult();
                        }
                    });
                }
            });

        } else {
            notifyFailed(-100);
        }
    }

    private void dispatchResult() {
        mSuccessHandler.sendEmptyMessage(0);
    }

    /**
     * setLoaction stores "1" or "0" under the key "Loaction" on a new thread, so it returns before
     * the preference has been written.
     */
    public void setLoaction(final boolean onLoaction) {
        Thread thread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                String status = onLoaction ? "1" : "0";
                AdManager.getInstance().savePreference(mContext, "Loaction", "Loaction", status);
            }
        }, "setLoaction");
        thread2.start();
    }

    /**
     * setPakageInfo works like setLoaction, writing "1" or "0" under the key "Pakage" on its own
     * thread.
     */
    public void setPakageInfo(final boolean onPakage) {
        Thread thread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                String status = onPakage ? "1" : "0";
                AdManager.getInstance().savePreference(mContext, "Pakage", "Pakage", status);
            }
        }, "setPakageInfo");
        thread2.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A null listener is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setAdListner(AdListener listener) {
        if (listener != null) {
            mAdListener = listener;
        }
    }


    public void setPrefetch(boolean prefetch) {
        this.mPrefetch = prefetch;
    }

    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    /**
     * The width and height come from the default display in pixels.
     */
    private void readScreenSize() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();
    }

    /**
     * startLoading checks the network again because time passes between loadAd and the handler
     * message. setupLayout adds the root layout first, so the centered spinner added afterwards
     * sits on top of it. Each call adds another layout and spinner, and mProgressBar then refers
     * to the newest one.
     */
    private void startLoading(final int mediaType) {
        mRequestType = mediaType;
        if (NetworkUtil.isNetworkAvailable(mContext)) {

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            this.setupLayout();
            mProgressBar = new ProgressBar(mContext, null);
            addView(mProgressBar, lp);
            setProgressVisibility(View.VISIBLE);
            mLoadRunnable = new Runnable() {
                @Override
                public void run() {
                    sendAdRequest(mediaType);
                }
            };
            // The 100 ms delay lets the spinner appear before the request is built and started.
            mLoadHandler.postDelayed(mLoadRunnable, 100);

        } else {
            notifyFailed(-100);
        }
    }

    /**
     * Besides real failures, this is called with 0 from showFallbackAd and with 3 on taps; without
     * a listener the code is only logged.
     */
    private void notifyFailed(int errorCode) {
        if (mAdListener != null) {
            mAdListener.onFailedToReceive(this, errorCode);
        } else {
            Log.e("ADSDK", "mAdListner is null");
        }
    }

    /**
     * Both strings must pass AdManager.isValid; otherwise nothing is downloaded and the listener
     * hears nothing. Passing cache=false means a hit or a finished download shows the file named
     * by the response's AdItem image name.
     */
    private void downloadImageAsync(final String urlString, final String saveUrlString) {
        if (AdManager.getInstance().isValid(urlString) && AdManager.getInstance().isValid(saveUrlString)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchImage(urlString, saveUrlString, false);
                }
            }).start();
        }
    }

    /**
     * The cache file name is the last segment of the image URL, so a URL ending in ".../b/ad.png"
     * is stored as "ad.png"; since split drops trailing empty strings, a URL ending in ".../a/"
     * gives "a". cache=true makes fetchImage show that same file.
     */
    private void downloadImageFor(final DataNTSSP data) {

        if (data != null && AdManager.getInstance().isValid(data.getImageUrl())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] sArray = data.getImageUrl().split("/");
                    String band = sArray[sArray.length - 1];
                    fetchImage(data.getImageUrl(), band, true);

                }
            }).start();
        }


    }


    /**
     * Shows item 0 of the first response. It sets responseFlag to "n", so touches use the AdItem
     * click URL, and it reports code 0 before anything is shown. With an empty list nothing more
     * happens.
     */
    private void showFallbackAd() {
        responseFlag = "n";
        notifyFailed(0);
        if (mResponseData.getAdList().getCount() > 0) {
            AdItem item = (AdItem) mResponseData.getAdList().getItem(0);
            if (mMediaType == MEDIA_TYPE_HTML) {
                // For HTML media the item counts as HTML when its image URL contains "html";
                // otherwise both the image URL and the image name must be non-empty, or -700 is
                // reported.
                if (item.getImageUrl().contains("html")) {
                    showHtml(item.getHtml());
                } else {
                    if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
                        if (item.getImageName() != null && item.getImageName().length() > 0) {
                            // The download runs on its own thread, so the impression report below
                            // is sent without waiting for the image to load.
                            downloadImageAsync(item.getImageUrl(), item.getSaveName());
                            sendImpressionReport(item.getImpressionUrl());
                        } else {
                            notifyFailed(-700);
                        }
                    } else {
                        notifyFailed(-700);
                    }
                }
            } else if (mMediaType == MEDIA_TYPE_IMAGE) {
                // For MEDIA_TYPE_IMAGE the fallback always renders the item's HTML.
                showHtml(item.getHtml());
            }
        }
    }

    /**
     * Shows an NTSSP result by ad format: 0 renders its HTML, 2 renders its native HTML and has
     * its SSP impression sent from loadHtml, and any other format with an image URL downloads the
     * image and sends SSP and DSP impressions here. A format string that is not numeric makes
     * Integer.valueOf throw out of the response callback.
     */
    private void handleResponse(DataNTSSP item) {
        mNtsspData = item;
        responseFlag = "y";
        int ad_format = Integer.valueOf(item.getAdFormat()).intValue();
        if (ad_format == 0) {
            showHtml(item.getHtml());
        } else if (2 == ad_format) {
            showHtml(item.getNativeHtml());
        } else if (item.getImageUrl() != null && !"".equals(item.getImageUrl())) {
            downloadImageFor(item);

            // ssp impression tracking
            if (item.getSspImpressionUrl() != null && !"".equals(item.getSspImpressionUrl())) {
                // The message's obj is only a tag that sendTracking puts into its log lines.
                Message message = new Message();
                message.obj = "Ssp_imp";
                sendTracking(item.getSspImpressionUrl(), message);
            }
            // dsp impression tracking
            if (item.getDspImpressionUrl() != null && !"".equals(item.getDspImpressionUrl())) {
                Message message = new Message();
                message.obj = "Dsp_imp";
                sendTracking(item.getDspImpressionUrl(), message);
            }
        }
    }

    /**
     * Sends one tracking URL and only logs the result. The new task replaces mNetworkRequest, so
     * cancelRequest afterwards targets this tracking call and no longer the earlier request.
     */
    public void sendTracking(String url, Message message) {
        String tag = (String) message.obj;
        Logger.debug("sendapi --> " + tag + " : request");
        mNetworkRequest = new NetworkTask(getContext(), new Handler(), false, false);
        mNetworkRequest.setProgressListener(mRequestListener);
        TrackingRequest request = new TrackingRequest(getContext(), url, message);

        request.setResponseListener(new ResponseListener() {
            @Override
            public void onInternetNotSupport(Context context, Request obj, Message msg) {
                Logger.debug("sendapi --> " + tag + " : onInternetNotSupport");
            }

            @Override
            public void onReceive(Context context, Request.Status resultCode, Request obj, Message msg) {
                if (resultCode == Request.Status.NETWORK_SUCCESS) {
                    Logger.debug("sendapi --> " + tag + " : success");
                } else {
                    Logger.debug("sendapi --> " + tag + " : fail");
                }
            }
        });
        mNetworkRequest.execute(request);
    }

    /**
     * Second stage, used when the ending response points to it. The query uses the same user
     * fields and codes. On success with return code "0" the result is shown; any other code, a
     * network failure or an exception while building the URL falls back to the first response,
     * unless that response's own return code was "5", which yields -700 instead.
     */
    private void requestNtsspAd() {
        mNetworkRequest = new NetworkTask(getContext(), new Handler(), true, false);
        mNetworkRequest.setProgressListener(mRequestListener);

        try {
            String url = AdConfig.getInstance().getNtsspUrl(getContext());
            url += new RequestBuilder(getContext()).buildNtsspQuery(mUserAge, mEmail, mAccount, mUserGender, mPCode, mMCode, mSCode, String.valueOf(mMediaType), mContentType);
            NtsspRequest request = new NtsspRequest(getContext(), url, null);
            request.setResponseListener(new ResponseListener() {
                @Override
                public void onInternetNotSupport(Context context, Request obj, Message msg) {

                }

                @Override
                public void onReceive(Context context, Request.Status resultCode, Request obj, Message msg) {
                    if (resultCode == Request.Status.NETWORK_SUCCESS) {
                        DataNTSSP item = (DataNTSSP) obj.getResult();
                        if (item.getReturnCode().equalsIgnoreCase("0")) {
                            handleResponse(item);

                        } else {
                            // This reads the first-stage mResponseData and not the NTSSP item: for
                            // example, a first response with code "5" and SDK kind "1" reaches
                            // this request, and if it fails the listener gets -700.
                            if (mResponseData.getReturnCode().equalsIgnoreCase("5")) {
                                notifyFailed(-700);
                            } else {
                                showFallbackAd();
                            }
                        }
                    } else {
                        if (mResponseData.getReturnCode().equalsIgnoreCase("5")) {
                            notifyFailed(-700);
                        } else {
                            showFallbackAd();
                        }
                    }
                }
            });
            mNetworkRequest.execute(request);

        } catch (Exception e) {
            showFallbackAd();
            e.printStackTrace();
        }
    }

    int mRequestType = 0;

    /**
     * Builds and sends the ending request, with a progress listener that shows the spinner on
     * start and hides it on finish. Its response goes to mResponseListener, and any exception
     * while building it hides the spinner and reports -200.
     */
    private void sendAdRequest(final int mediaType) {
        try {
            mNetworkRequest = new NetworkTask(getContext(), new Handler(), true, false);
            mNetworkRequest.setProgressListener(new NetworkTask.ProgressListener() {
                @Override
                public void onStart() {
                    setProgressVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    setProgressVisibility(View.GONE);
                }
            });

            Logger.debug("★★★★★★★★★★★★★★★★★★★★★★★★★★★★Ending");

            // Clearing the previous NTSSP result keeps onTouchEvent and loadHtml from acting on an
            // earlier response while this one loads.
            mNtsspData = null;

            String url = AdConfig.getInstance().getEndingUrl(mContext);
            url += new RequestBuilder(mContext).buildEndingQuery(mUserAge, mEmail, mAccount, mUserGender, mPCode, mMCode, mSCode, String.valueOf(mMediaType), mContentType);

            Message message = new Message();
            // arg1 carries the media type along with the request message.
            message.arg1 = mediaType;

            AdRequest request = new AdRequest(getContext(), url, message);
            request.setResponseListener(mResponseListener);
            mNetworkRequest.execute(request);
        } catch (Exception e) {
            if (mDebug) {
                Log.e("ADSDK", "SendRequest() exception : " + e.toString());
            }
            if (mDebug) {
                Log.d("ADSDK", "SendRequest() Retry Request");
            }
            setProgressVisibility(View.GONE);
            notifyFailed(-200);
        }
    }

    /**
     * Only the most recently started NetworkTask is held, so only that one can be cancelled, and
     * not while a landing page is being opened. The waiting flag is reset either way.
     */
    public void cancelRequest() {
        if (mWaitingForClick == false) {
            if (mNetworkRequest != null) {
                mNetworkRequest.cancel(true);
            }
        }
        mWaitingForClick = false;
    }

    /**
     * Copies until read returns -1; neither stream is closed here, so the caller must close both.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[mBufferSize];
        int len;
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }
    }


    /**
     * Stores an expiry in epoch seconds keyed by the file name with dots turned into underscores,
     * so "ad.png" becomes "ad_png". A non-numeric time makes Long.parseLong throw, and commit
     * writes at once.
     */
    private void saveExpireTime(String filePath, String time) {
        String PREFS_NAME = "Search_of_endtime_float";
        filePath = filePath.replaceAll("[.]", "_");
        Long mls = Long.parseLong(time);
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(filePath, mls);
        editor.commit();
    }

    /**
     * The key is built the same way as in saveExpireTime. The stored seconds are multiplied by
     * 1000 before the comparison with the millisecond clock, so a stored 100 counts as expired
     * once the clock passes 100000 ms.
     */
    private boolean isExpired(String filePath) {
        String PREFS_NAME = "Search_of_endtime_float";
        filePath = filePath.replaceAll("[.]", "_");
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
        Long time = settings.getLong(filePath, 0);
        if (time == 0) { // 기록이 없으면 expired 아님
            return false;
        }

        if (time * 1000 < System.currentTimeMillis()) {
            return true;
        }

        return false;
    }

    /**
     * Runs on a worker thread. It first scans the cache folder, deleting expired files and
     * stopping at the first name that matches, ignoring case; a hit is shown without any download.
     * On a miss it downloads into memory, writes the file if none exists and records an expiry,
     * then the finally block shows the image or reports -200.
     */
    protected void fetchImage(String urlString, String saveUrlString, boolean cache) {
        mImageError = false;
        InputStream is = null;
        ByteArrayOutputStream out = null;
        OutputStream os = null;
        // Trimming keeps surrounding whitespace in the name from causing a cache miss or a
        // different file name.
        saveUrlString = saveUrlString.trim();
        boolean cacheImage = false;
        String imagePath = mFilesDir + mBasePath + mPCode + "/" + mMCode + "/" + mSCode + "/" + "ending/"
                + mImageDir;
        File fl = new File(imagePath);
        File list[] = fl.listFiles();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                // Expiry is checked before the name, so an expired file with the wanted name is
                // deleted and downloaded again. Files after a match are not checked in this pass.
                boolean isexpired = isExpired(list[i].getName());
                if (isexpired) {
                    File file = new File(imagePath, list[i].getName());
                    file.delete();
                    continue;
                }
                if (list[i] != null && list[i].getName().equalsIgnoreCase(saveUrlString)) {
                    cacheImage = true;
                    break;
                }

            }
        }

        if (cacheImage == true) {
            if (cache) {
                showCachedImage(saveUrlString);
            } else {
                showImageFromResponse();
            }

            // This return comes before the try block, so the finally block does not run and the
            // image is not shown twice.
            return;

        }

        try {
            URL imgUrl = new URL(urlString);
            URLConnection conn = imgUrl.openConnection();

            conn.setRequestProperty("User-Agent", AdManager.getInstance().getUserAgent());
            conn.setConnectTimeout(mConnectTimeout);
            conn.setReadTimeout(mReadTimeout);

            is = conn.getInputStream();
            is = new BufferedInputStream(is, mBufferSize);

            out = new ByteArrayOutputStream();
            os = new BufferedOutputStream(out, mBufferSize);

            copyStream(is, os);
            os.flush();

            // The whole image is held in memory before the folder is created and the file is
            // written.
            byte[] databuf = out.toByteArray();
            File dir = new File(imagePath);
            dir.mkdirs();

            File imageFile = new File(dir, saveUrlString);
            // The canonical check rejects names such as "../x" that would resolve outside the
            // cache folder.
            if (!isInsideDir(dir, imageFile)) {
                throw new IOException("Invalid image file name : " + saveUrlString);
            }
            // An existing file is not overwritten, and its expiry is not updated.
            if (!imageFile.isFile()) {

                imageFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(imageFile.getAbsolutePath());
                try {
                    fos.write(databuf);
                } finally {
                    fos.close();
                }

                // The expiry always comes from item 0 of the first response, even when the image
                // came from an NTSSP result, and mResponseData must be non-null here.
                if (mResponseData.getAdList().getCount() > 0) {
                    AdItem item = (AdItem) mResponseData.getAdList().getItem(0);

                    if (item.getExpireTime() != null && !"".equals(item.getExpireTime())) {
                        saveExpireTime(saveUrlString, item.getExpireTime());
                    } else {

                        // Without an expiry from the server the file is kept for 7 days, stored in
                        // seconds like server values.
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 7);
                        saveExpireTime(saveUrlString, String.valueOf(cal.getTimeInMillis() / 1000));

                    }
                }

            }
            // Closing the buffered output stream also closes the byte array stream it wraps.
            is.close();
            os.close();

        } catch (Exception e) {
            if (mDebug) {
                Log.e("ADSDK", "Failed to grab image : " + e.toString());
            }
            mImageError = true;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Display happens in finally, after the input stream has been closed, and picks the
            // same image source as the cache-hit branch.
            if (!mImageError) {

                if (cache) {
                    showCachedImage(saveUrlString);
                } else {
                    showImageFromResponse();
                }
            } else {
                setProgressVisibility(View.GONE);
                notifyFailed(-200);
            }
        }
    }

    /**
     * The separator is appended so that a sibling such as ".../image2/x" is not taken as lying
     * inside ".../image".
     */
    private boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Posting to mProgressHandler lets worker threads call this; the change runs on that handler's
     * thread, and it is skipped while no spinner exists.
     */
    private void setProgressVisibility(final int visibility) {
        mProgressHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * Shows the file named by the first response's AdItem image name, which is the file written
     * when cache was false.
     */
    protected void showImageFromResponse() {
        mShowHandler.post(mImageLoadRunnable);
    }

    /**
     * The runnable needs mResponseData to be set; with an empty ad list it does nothing.
     */
    private Runnable mImageLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if (mResponseData.getAdList().getCount() > 0) {
                AdItem item = (AdItem) mResponseData.getAdList().getItem(0);
                loadBitmap(item.getImageName().trim());
            }
        }
    };

    /**
     * Shows the file under the given name, which is the name derived from the NTSSP image URL.
     */
    protected void showCachedImage(final String imageFile) {
        mShowHandler.post(new Runnable() {
            @Override
            public void run() {
                loadBitmap(imageFile.trim());
            }
        });
    }

    /**
     * Hides the spinner and then decodes the file on a new thread, with the same folder check as
     * fetchImage. A successful decode stores mBitmap and signals mImageHandler; a null decode does
     * nothing and reports nothing, and an exception reports -200 from the worker thread.
     */
    private void loadBitmap(final String imageFile) {
        setProgressVisibility(View.GONE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String imageDirPath = mFilesDir + mBasePath + mPCode + "/" + mMCode + "/" + mSCode + "/" + "ending/"
                            + mImageDir;
                    File dir = new File(imageDirPath);
                    File file = new File(dir, imageFile);
                    if (!isInsideDir(dir, file)) {
                        throw new IOException("Invalid image file name : " + imageFile);
                    }
                    FileInputStream is = new FileInputStream(file);

                    if (is != null) {
                        mBitmap = BitmapFactory.decodeStream(is);
                        if (mBitmap != null) {
                            mImageHandler.sendEmptyMessage(0);
                        }

                        is.close();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailed(-200);
                }
            }
        });
        thread.start();

    }


    /**
     * onTouchEvent handles three cases. After an NTSSP response with format 1 it consumes DOWN and
     * runs the click on UP. Other NTSSP formats return false. Without an NTSSP response, HTML
     * media consumes DOWN and opens the AdItem click URL on UP, while image media returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent mE) {
        boolean flag = true;
        // responseFlag is only ever set to "y" or "n", so this tests for an NTSSP response.
        if (responseFlag.endsWith("y")) {
            if (mNtsspData != null && 1 == Integer.valueOf(mNtsspData.getAdFormat())) {
                // Returning true on DOWN is needed for the view to receive the matching UP.
                if (mE.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                }

                if (mE.getAction() == MotionEvent.ACTION_UP) {
                    if (!mImageError) {

                        TaskRunner.run(new Callable() {
                            @Override
                            public Object call() {
                                return Handler();
                            }

                            public Boolean Handler() {
                                // Code 3 reaches the listener on each such tap, before the network
                                // check, so it is sent even when offline.
                                notifyFailed(3);
                                if (NetworkUtil.isNetworkAvailable(mContext) == true) {
                                    mClicked = true;
                                    playSoundEffect(SoundEffectConstants.CLICK);
                                    handleClick();
                                }
                                return true;
                            }
                        });

                    }
                    return true;
                }
                return super.onTouchEvent(mE);
            }
            // For NTSSP HTML formats this returns false and leaves the touch unconsumed.
            flag = false;
        } else {
            if (mMediaType == MEDIA_TYPE_HTML) {
                if (mE.getAction() == MotionEvent.ACTION_DOWN) {
                    flag = true;
                } else if (mE.getAction() == MotionEvent.ACTION_UP) {
                    if (!mImageError) {
                        TaskRunner.run(new Callable() {
                            @Override
                            public Object call() {
                                return Handler();
                            }

                            public Boolean Handler() {
                                // As in the NTSSP branch, the listener gets 3 on every tap before
                                // the network is checked.
                                notifyFailed(3);
                                if (NetworkUtil.isNetworkAvailable(mContext) == true) {
                                    if (mResponseData != null && mResponseData.getAdList().getCount() > 0) {
                                        AdItem item = (AdItem) mResponseData.getAdList().getItem(0);
                                        String clickUrl = item.getClickUrl();
                                        mClicked = true;
                                        playSoundEffect(SoundEffectConstants.CLICK);
                                        openUrl(clickUrl);
                                    }
                                }
                                return true;
                            }
                        });

                    }
                    return true;
                } else {
                    flag = super.onTouchEvent(mE);
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Acts only when the NTSSP result has a landing URL. It marks the view as waiting, sends the
     * click report and, if present, the DSP click, then starts the landing page on a new thread.
     * FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an activity, and a failed
     * launch clears the waiting flag.
     */
    private void handleClick() {
        if (mNtsspData != null && mNtsspData.getLandingUrl() != null && !"".equals(mNtsspData.getLandingUrl())) {
            mWaitingForClick = true;

            reportRequest(mNtsspData);

            if (mNtsspData.getDspClickUrl() != null && !"".equals(mNtsspData.getDspClickUrl())) {
                Message message = new Message();
                message.obj = "Dsp_click";
                sendTracking(mNtsspData.getDspClickUrl(), message);
            }

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mNtsspData.getLandingUrl()));
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(mIntent);
                    } catch (Exception e) {
                        mWaitingForClick = false;
                        e.printStackTrace();
                    }
                }
            }, "TouchThread");
            thread.start();
        }
    }

    /**
     * Sends the click report at most once, skipping it when the URL is empty, when the item is
     * already marked sent, or when its i_request_key equals the static savedRequestKey. Both marks
     * are set only on success, so a failed report can be retried. Because the key is static,
     * another view with the same key also skips until a new view's initialize resets it.
     */
    private void reportRequest(final DataNTSSP data) {
        if (data == null) {
            return;
        }

        if (data.getClickReportUrl() == null || "".equals(data.getClickReportUrl())) {
            Logger.debug("sendapi -->" + data.getClickReportUrl() + " : 이미 보냈음 안보냄");
            return;
        }

        if (DataNTSSP.SendFlag.SENT.equals(data.getSentFlag())) {
            return;
        }

        Logger.debug("sendapi -->" + data.getClickReportUrl() + " : request");
        Uri imagePath = Uri.parse(data.getClickReportUrl());

        // A URL without that query parameter gives a null key, which never equals the saved
        // string, so such reports are not deduplicated by key.
        final String requestKey = imagePath.getQueryParameter("i_request_key");
        Logger.debug("SAVEREQUESTKEY -->" + savedRequestKey + " : request");
        Logger.debug("request_key -->" + requestKey + " : request");

        if (savedRequestKey.equals(requestKey)) {
            Logger.debug("sendapi -->" + data.getClickReportUrl() + " : 이미 보냈음 안보냄");
            return;
        }
        mNetworkRequest = new NetworkTask(getContext(), new Handler(), false, false);
        mNetworkRequest.setProgressListener(mRequestListener);

        TrackingRequest request = new TrackingRequest(getContext(), data.getClickReportUrl(), null);

        request.setResponseListener(new ResponseListener() {
            @Override
            public void onInternetNotSupport(Context context, Request obj, android.os
                    .Message msg) {
                Logger.debug("sendapi -->" + data.getClickReportUrl() + " : onInternetNotSupport");

            }

            @Override
            public void onReceive(Context context, Request.Status resultCode, Request obj, android.os.Message msg) {

                if (resultCode == Request.Status.NETWORK_SUCCESS) {
                    Logger.debug("sendapi -->" + data.getClickReportUrl() + " : success");
                    data.setSentFlag(DataNTSSP.SendFlag.SENT);
                    savedRequestKey = requestKey;
                    Logger.debug("sendapi -->request_key : " + requestKey + data.getClickReportUrl() + " : success");
                } else {
                    Logger.debug("sendapi -->" + data.getClickReportUrl() + " : fail");
                }
            }

        });

        mNetworkRequest.execute(request);
        return;


    }

    /**
     * Opens the fallback click target on a new thread. The launched URL comes from getClickUrl,
     * and the argument is only logged. mUrlOpened is set only after startActivity returns.
     */
    private void openUrl(String strURL) {
        Logger.info("strURL : " + strURL);
        mWaitingForClick = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = getClickUrl(1);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(mIntent);
                    mUrlOpened = true;
                } catch (Exception e) {
                    mWaitingForClick = false;
                    e.printStackTrace();

                }
            }
        }, "TouchThread");
        thread.start();
    }

    /**
     * Prefers the item's direct URL. Otherwise it queues the click report and returns the click
     * URL; with no response or an empty list it returns an empty string.
     */
    private String getClickUrl(int type) {
        String url = "";
        if (mResponseData != null && mResponseData.getAdList().getCount() > 0) {
            AdItem item = (AdItem) mResponseData.getAdList().getItem(0);
            if (item.getDirectUrl().length() > 0) {
                url = item.getDirectUrl();
            } else {
                final String reportUrl = item.getClickReportUrl();
                // The report is posted to mMainHandler because sendReport creates a new Handler(),
                // which needs a thread with a Looper, and this method runs on a plain worker
                // thread.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendClickReport(reportUrl);
                    }
                });
                url = item.getClickUrl();
            }
        }
        return url;
    }

    private void sendClickReport(String strURL) {
        sendReport(strURL);

    }

    private void sendImpressionReport(String strURL) {
        sendReport(strURL);
    }

    /**
     * Same pattern as sendTracking: the result is only logged, and the new task replaces
     * mNetworkRequest.
     */
    private void sendReport(String strURL) {
        Logger.debug("sendapi -->" + strURL);
        mNetworkRequest = new NetworkTask(getContext(), new Handler(), false, false);
        mNetworkRequest.setProgressListener(mRequestListener);

        TrackingRequest request = new TrackingRequest(getContext(), strURL, null);

        request.setResponseListener(new ResponseListener() {
            @Override
            public void onInternetNotSupport(Context context, Request obj, android.os
                    .Message msg) {

            }

            @Override
            public void onReceive(Context context, Request.Status resultCode, Request obj, android.os.Message msg) {
                if (resultCode == Request.Status.NETWORK_SUCCESS) {
                    Logger.debug("sendapi -->" + strURL + " 뷰 리포트 전송 성공");
                } else {
                    Logger.debug("sendapi -->" + strURL + " 뷰 리포트 전송 실패");
                }
            }

        });

        mNetworkRequest.execute(request);

    }

    /**
     * No-op progress listener for tracking calls, so they never show or hide the spinner.
     */
    private NetworkTask.ProgressListener mRequestListener = new NetworkTask.ProgressListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }
    };
    /**
     * Handles the ending response. The result is stored before the code is checked, so later
     * stages can read it. A null or empty code gives -200. Code "0" goes to NTSSP when SDK kind is
     * "1" and type "4", otherwise to the fallback. Codes "1" to "4" give -300 to -600. Code "5"
     * goes to NTSSP only for kind "1", otherwise -700. Any other code reaches no callback.
     */
    private ResponseListener mResponseListener = new ResponseListener() {
        @Override
        public void onInternetNotSupport(Context context, Request obj, android.os.Message msg) {
            // No internet support reports -100 and hides the spinner, matching the offline code
            // used by loadAd.
            notifyFailed(-100);
            setProgressVisibility(View.GONE);

        }

        @Override
        public void onReceive(Context context, Request.Status resultCode, Request obj, android.os.Message msg) {
            if (resultCode == Request.Status.NETWORK_SUCCESS) {
                AdResponse item = (AdResponse) obj.getResult();
                mResponseData = item;

                if (item.getReturnCode() == null || item.getReturnCode().length() <= 0) {
                    notifyFailed(-200);
                    return;
                }

                String returnCode = item.getReturnCode();

                if ("0".equals(returnCode)) {

                    String adSDKKind = item.getSdkKind();
                    String adSDKType = item.getSdkType();

                    if ("1".equals(adSDKKind)
                            && "4".equals(adSDKType)) {
                        requestNtsspAd();
                    } else {
                        showFallbackAd();
                    }
                } else if ("1".equals(returnCode)) {
                    notifyFailed(-300);
                } else if ("2".equals(returnCode)) {
                    notifyFailed(-400);
                } else if ("3".equals(returnCode)) {
                    notifyFailed(-500);
                } else if ("4".equals(returnCode)) {
                    notifyFailed(-600);
                } else if ("5".equals(returnCode)) {
                    if ("1".equals(item.getSdkKind())) {
                        requestNtsspAd();
                    } else {
                        notifyFailed(-700);
                    }

                }

            } else {
                notifyFailed(-200);
            }

        }

    };

    /**
     * Picks image dimensions by screen density and adds a full-size RelativeLayout that later
     * holds the image background. With mDensityDpi at its initial 0, no density case matches and
     * the default sets 500 by 800.
     */
    private void setupLayout() {
        switch (mDensityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                mImageWidth = 148;
                mImageHeight = 214;
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                mImageWidth = 222;
                mImageHeight = 320;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                mImageWidth = 333;
                mImageHeight = 533;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                mImageWidth = 500;
                mImageHeight = 800;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                mImageWidth = 750;
                mImageHeight = 1200;
                break;

            default:
                mImageWidth = 500;
                mImageHeight = 800;
                break;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mRootLayout = new RelativeLayout(mContext);

        addView(mRootLayout, lp);

    }

    /**
     * Returns a new random UUID on every call, so two calls never share a key in practice.
     */
    public String getUUIDKey() {
        return UUID.randomUUID().toString();
    }

    /**
     * The codes go into both request queries and the cache path, so they must be set before
     * loadAd.
     */
    public void setAdCodes(String pCode, String mCode, String sCode) {
        this.mPCode = pCode;
        this.mMCode = mCode;
        this.mSCode = sCode;
    }

    /**
     * Posted to the main handler because it is called from network callbacks and worker threads.
     * Empty HTML is ignored. The WebView uses the application context, is configured by loadHtml
     * before being added, and a new spinner is added above it and becomes mProgressBar, which page
     * start and finish then toggle.
     */
    private void showHtml(final String html) {

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (html != null && html.length() > 0) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    mWebView = new WebView(mContext.getApplicationContext());
                    mWebView.setLayoutParams(lp);
                    loadHtml(html);
                    addView(mWebView);
                    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    mProgressBar = new ProgressBar(mContext, null);
                    addView(mProgressBar, lp1);
                }
            }
        });
    }

    /**
     * Configures the WebView with JavaScript, pop-ups, geolocation and no caching, sets the link
     * and dialog clients, sends the native-format impression, then loads the markup. mWebView must
     * already be created, as showHtml does.
     */
    public void loadHtml(String html) {
        mWebView.clearView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // LOAD_NO_CACHE makes resources load from the network each time instead of the WebView
        // cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 렌더링 순서 설정
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);


        // shouldOverrideUrlLoading always returns true, so the WebView never navigates itself.
        // Until mUrlOpened is set, each tapped link sends the NTSSP click report when one applies
        // and opens the URL in an external activity on a new thread. Both branches start the same
        // new-task ACTION_VIEW intent.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                try {
                    TaskRunner.run(new Callable() {
                        @Override
                        public Object call() {
                            return Handler();
                        }

                        public Boolean Handler() {
                            if (!mUrlOpened) {
                                mWaitingForClick = true;

                                if (responseFlag == "y" && mNtsspData != null) {
                                    reportRequest(mNtsspData);
                                }

                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.debug("shouldOverrideUrlLoading : url : " + url);
                                        try {
                                            if (url.startsWith("intent:") || url.startsWith("kakaolink:") || url.startsWith("market:")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);
                                            } else {
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                thread.start();
                            }
                            return true;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setProgressVisibility(View.GONE);
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A page start shows the spinner and a finished page hides it again.
                setProgressVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

        });
        mWebView.setWebChromeClient(new JsDialogChromeClient());
        String data = null;
        try {
            // Encoding as base64 lets the markup pass through loadData without escaping characters
            // such as '#' and '%'.
            data = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // For the native format (2) the SSP impression is sent here, when the HTML is loaded,
        // instead of in handleResponse.
        if (responseFlag == "y" && mNtsspData != null) {
            if (2 == Integer.valueOf(mNtsspData.getAdFormat())) {
                if (mNtsspData.getSspImpressionUrl() != null && !"".equals(mNtsspData.getSspImpressionUrl())) {
                    sendReport(mNtsspData.getSspImpressionUrl());
                }
            }
        }
        mWebView.loadData(data, "text/html; charset=utf-8", "base64");

    }

    /**
     * Shows JavaScript alert and confirm as native dialogs. Returning true tells the WebView the
     * dialog is handled, and the page waits until the JsResult is confirmed or cancelled. For
     * confirm, both the cancel button and backing out call cancel.
     */
    public class JsDialogChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            new AlertDialog.Builder(EndingAdView.this.getContext()).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).setCancelable(true).create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            new AlertDialog.Builder(EndingAdView.this.getContext()).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).create().show();
            return true;
        }
    }

    /**
     * These user values are read when either request query is built, so they must be set before
     * loadAd to take effect.
     */
    public void setUserAge(String userAge) {
        this.mUserAge = userAge;
    }

    public String getUserGender() {
        return mUserGender;
    }

    public void setUserGender(String userGender) {
        this.mUserGender = userGender;
    }

    public void setAccount(String account) {
        this.mAccount = account;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getMail() {
        return mEmail;
    }

}
