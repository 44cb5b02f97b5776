/*
 * JavaScript bridge for an event web page. Its @JavascriptInterface methods let the page get an
 * encoded auth code for an event name and record that the user applied. The page can also store a
 * snooze time and open booster, cleaner or news screens. It can start push registration too.
 * Results go to shared preferences through one PrefManager, and most actions also send an
 * analytics event. Screens start from the construction context, while the push registration
 * callbacks reach it through a weak reference so they do nothing once it is cleared.
 */
package com.telsarix.v3mobilesecurity.ahnlabshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.telsarix.mobilecommon.Util.EndeMgr.AuthCodeEncoder;
import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.boostplus.BoostMainActivity;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger;
import com.telsarix.v3mobilesecurity.google.gcm.GcmAlertActivity;
import com.telsarix.v3mobilesecurity.google.gcm.GcmRegistrar;
import com.telsarix.v3mobilesecurity.google.gcm.callback.GcmCallback;
import com.telsarix.v3mobilesecurity.notice.NoticeActivity;
import com.telsarix.v3mobilesecurity.privacycleaner.CleanActivity;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class TelsaRixShopEvent {

    private PrefManager mPrefMgr;
    private Context mContext;

    private WeakReference<Context> mWeakContext;

    /**
     * Package-private. Preferences are opened on the application context, and the given context is
     * kept for starting screens.
     */
    TelsaRixShopEvent(Context context) {
        mContext = context;
        mPrefMgr = new PrefManager(mContext.getApplicationContext());

        mWeakContext = new WeakReference<Context>(mContext);
    }

    @JavascriptInterface
    public String messageAuthCode(String event) {

        // The page gets the code for the event plus POSTFIX, not for the bare event string.
        String eventValue = event + TelsarixShopEventValue.POSTFIX;
        String authCode = AuthCodeEncoder.encode(eventValue);
        return authCode;
    }

    @JavascriptInterface
    public void applyCompleted() {
        // The applied flag is stored before the analytics event, which is tagged with the
        // manager's current sequence number.
        mPrefMgr.putBoolean(TelsarixShopEventValue.PREFERENCE_EVENT_APPLY, true);
        AnalyticsLogger.sendEvent(null, "프로모션",
                "프로모션 응모 완료", TelsarixShopEventMgr.getInstance().getSeqNum());
    }

    @JavascriptInterface
    public void snooze(String day) {
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, so nothing is
        // stored in that case.
        int snoozeDay = Integer.valueOf(day);
        // -1 is stored as-is as a sentinel. Any other value becomes now plus that many calendar
        // days. For example, "3" stores the millis three days ahead, with Calendar handling month
        // and year rollover. Other negatives give a time in the past.
        if (snoozeDay == -1) {
            mPrefMgr.putLong(TelsarixShopEventValue.PREFERENCE_EVENT_SNOOZE, snoozeDay);
        } else {
            long today = System.currentTimeMillis();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(today);
            c.add(Calendar.DATE, snoozeDay);

            mPrefMgr.putLong(TelsarixShopEventValue.PREFERENCE_EVENT_SNOOZE, c.getTimeInMillis());
        }
    }

    @JavascriptInterface
    public void startFunction(String functionName)
    {
        // A null name throws here, and an unknown name does nothing and logs nothing.
        if(functionName.equals("func.booster"))
        {
            Intent intent = new Intent(mContext, BoostMainActivity.class);
            intent.putExtra(TelsarixShopEventValue.START_FROM, TelsarixShopEventValue.ACTIVITY_EVENT);
            mContext.startActivity(intent);
            AnalyticsLogger.sendEvent(null, "프로모션",
                    "프로모션 클릭", "부스터");
        }
        else if(functionName.equals("func.cleaner"))
        {
            Intent intent = new Intent(mContext, CleanActivity.class);
            intent.putExtra(TelsarixShopEventValue.START_FROM, TelsarixShopEventValue.ACTIVITY_EVENT);
            mContext.startActivity(intent);
            AnalyticsLogger.sendEvent(null, "프로모션",
                    "프로모션 클릭", "클리너");
        }
        else if(functionName.equals("func.news"))
        {
            Intent intent = new Intent(mContext, NoticeActivity.class);
            intent.putExtra(TelsarixShopEventValue.START_FROM, TelsarixShopEventValue.ACTIVITY_EVENT);
            intent.putExtra("noti_type", 101);
            mContext.startActivity(intent);
            AnalyticsLogger.sendEvent(null, "프로모션",
                    "프로모션 클릭", "보안뉴스");
        }
        else if(functionName.equals("set.push"))
        {
            // JavaScript interface calls arrive off the UI thread, so registration is posted to
            // it. If the context is not an Activity, nothing is registered, but the analytics
            // event below is still sent.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runAdGcm();
                    }
                });
            }
            AnalyticsLogger.sendEvent(null, "프로모션",
                    "프로모션 클릭", "PUSH 동의 팝업");

        }
    }

    private void runAdGcm() {
        // The cast holds because this method is only reached from the instanceof Activity branch
        // in startFunction.
        GcmRegistrar.register((Activity) mContext, true, new GcmCallback() {

            @Override
            public void onSuccess() {
                Context context = mWeakContext.get();
                if (context == null) {
                    return;
                }

                PrefManager prefMgr = new PrefManager(context.getApplicationContext());
                // On success, GCM is recorded as enabled before alert type 1 is shown.
                prefMgr.putBoolean("KEY_GCM_ENABLED", true);

                Intent intent = new Intent(context, GcmAlertActivity.class);
                intent.putExtra("KEY_ALERT_TYPE", 1);
                intent.putExtra(TelsarixShopEventValue.START_FROM, TelsarixShopEventValue.ACTIVITY_EVENT);
                context.startActivity(intent);
            }

            @Override
            public void onServerFailed() {
                Context context = mWeakContext.get();
                if (context == null) {
                    return;
                }

                Intent intent = new Intent(context, GcmAlertActivity.class);
                // Server failure shows alert type 3 with GCM alert type 2.
                intent.putExtra("KEY_ALERT_GCM_TYPE", 2);
                intent.putExtra("KEY_ALERT_TYPE", 3);
                intent.putExtra(TelsarixShopEventValue.START_FROM, TelsarixShopEventValue.ACTIVITY_EVENT);
                context.startActivity(intent);
            }

            @Override
            public void onGoogleFailed(String errorCode) {
                // With a null error code, no alert is shown.
                if (errorCode == null) {
                    return;
                }

                Context context = mWeakContext.get();
                if (context == null) {
                    return;
                }

                Intent intent = new Intent(context, GcmAlertActivity.class);
                intent.putExtra("KEY_ALERT_GCM_TYPE", 2);
                intent.putExtra("KEY_ALERT_TYPE", 4);
                // Google's error code is passed on as the alert's message text.
                intent.putExtra("KEY_ALERT_MESSAGE", errorCode);
                intent.putExtra(TelsarixShopEventValue.START_FROM, TelsarixShopEventValue.ACTIVITY_EVENT);
                context.startActivity(intent);
            }
        });
    }
}
