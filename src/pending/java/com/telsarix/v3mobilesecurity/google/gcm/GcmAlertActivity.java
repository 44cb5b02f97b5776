/*
 * Shows the user the outcome of a push-notification registration or enable request, as a result
 * screen or as a dialog chosen from the extras of the launching intent. onCreate copies the GCM
 * type, alert type, message and start-from extras into fields, then setupContent branches: a
 * server failure opens a retry dialog, a Google failure opens a message dialog, and any other
 * alert type inflates the result layout. Retry repeats the request through GcmRegistrar. Each
 * callback launches a fresh instance of this same activity with extras for the next state, while
 * the current instance finishes. Callbacks reach a context only through the weak reference field.
 */
package com.telsarix.v3mobilesecurity.google.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger;
import com.telsarix.v3mobilesecurity.google.gcm.callback.GcmCallback;
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventValue;
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopFloating;
import com.telsarix.v3mobilesecurity.soda.R;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the click listener itself so the confirm button on the result layout can be wired to
 * this instance.
 */
public class GcmAlertActivity extends AppCompatActivity implements View.OnClickListener
{
    public static final String ALERT_GCM_TYPE_KEY = "KEY_ALERT_GCM_TYPE";
    /**
     * Selects which GcmRegistrar call the retry button repeats: 1 re-runs register, 2 re-runs
     * setPushEnabled with true; the default of -1 matches neither, so retry then only dismisses
     * and finishes.
     */
    public static final int GCM_TYPE_1 = 1;
    public static final int GCM_TYPE_2 = 2;

    /**
     * Types 1 and 2 share the result layout and differ only in the second half of the result text;
     * types 3 and 4 never call setContentView and show only a dialog.
     */
    public static final String ALERT_TYPE_KEY = "KEY_ALERT_TYPE";
    public static final int ALERT_TYPE_EVENT = 1;                   // 설정변경 결과 화면
    public static final int ALERT_TYPE_RESULT = 2;
    public static final int ALERT_TYPE_SERVER_FAILED = 3;           // 서버 에러
    public static final int ALERT_TYPE_GOOGLE_FAILED = 4;           // 구글서버 에러

    public static final String ALERT_MESSAGE_KEY = "KEY_ALERT_MESSAGE";
    private int gcmType;
    private int alertType;
    private String alertMessage;            // 구글서버 에러 시에 이 변수에 에러메시지 설정
    /**
     * Forwarded into every follow-up intent of the GCM_TYPE_2 path, so the floating event can
     * still appear on the success screen launched later.
     */
    private int startFrom;
    /**
     * Callbacks read the context through this reference and skip launching a follow-up screen when
     * it has been cleared.
     */
    private WeakReference<Context> contextRef;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Missing extras default to -1: an alertType of -1 falls into the default layout branch
        // with an empty result text, and a gcmType of -1 makes retry a no-op.
        gcmType = getIntent().getIntExtra(ALERT_GCM_TYPE_KEY, -1);
        alertMessage = getIntent().getStringExtra(ALERT_MESSAGE_KEY);
        alertType = getIntent().getIntExtra(ALERT_TYPE_KEY, -1);
        startFrom = getIntent().getIntExtra(TelsarixShopEventValue.START_FROM, -1);

        // Assigned in onCreate, before any dialog button can be pressed, because the retry
        // callbacks dereference it.
        contextRef = new WeakReference<Context>(this);
        setupContent();

        // Both conditions must hold; for example the GCM_TYPE_2 success callback sends
        // ALERT_TYPE_EVENT plus the original startFrom, so the floating event shows only if that
        // startFrom was ACTIVITY_EVENT.
        if(startFrom == TelsarixShopEventValue.ACTIVITY_EVENT && alertType == ALERT_TYPE_EVENT)
        {
            final TelsarixShopFloating floating = new TelsarixShopFloating(this);
            // The floating view is attached to the root of the decor view, and its dismiss
            // listener removes it again from the same object.
            floating.showFloatingEvent((ViewGroup) getWindow().getDecorView().getRootView(), new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    if(floating != null)
                    {
                        floating.removeFloatingEvent();
                    }
                }
            });
            // Logged once for each onCreate that shows the floating event.
            AnalyticsLogger.logEvent(null, "프로모션", "프로모션 응모 발생", "PUSH 동의 팝업");
        }
    }

    // Intentionally does not save instance state
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }

    /**
     * Decides the whole visible content from alertType, which onCreate has already read from the
     * intent.
     */
    private void setupContent()
    {
        switch(alertType)
        {
            case ALERT_TYPE_SERVER_FAILED:
                showRetryDialog(this);
                break;
            case ALERT_TYPE_GOOGLE_FAILED:
                showMessageDialog(this, alertMessage);
                break;
            default:
                // Reached for ALERT_TYPE_EVENT, ALERT_TYPE_RESULT and any unknown value, including
                // the -1 default.
                setContentView(R.layout.activity_push_alert);

                Button confirm = (Button) findViewById(R.id.btn_push_alert);
                if(confirm != null)
                {
                    confirm.setOnClickListener(GcmAlertActivity.this);
                }

                TextView date = (TextView) findViewById(R.id.text_push_alert_date);
                if(date != null)
                {
                    PrefManager prefManager = new PrefManager(this);

                    // Reads the stored agreement time in milliseconds; when the key is absent the
                    // 0L default formats as the Unix epoch in the device's local time zone, in
                    // short date and time style.
                    String dateMessage = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(new Date(prefManager.getLong("KEY_ADVERTISEMENT_AGREEMENT_DATE", 0L)));
                    // SET_NOTI_TXT02 is used as a format string that receives the formatted date
                    // as its single argument.
                    date.setText(String.format(Locale.getDefault(), getString(R.string.SET_NOTI_TXT02), dateMessage));
                }

                TextView result = (TextView) findViewById(R.id.text_push_alert_result);
                if(result != null)
                {
                    // Stays empty for any alert type other than 1 or 2, leaving the result view
                    // blank.
                    String resultMessage = "";
                    switch(alertType)
                    {
                        case ALERT_TYPE_EVENT:
                            resultMessage = getString(R.string.SET_NOTI_TXT03) + " " + getString(R.string.SET_NOTI_TXT031);
                            break;
                        case ALERT_TYPE_RESULT:
                            resultMessage = getString(R.string.SET_NOTI_TXT03) + " " + getString(R.string.SET_NOTI_TXT032);
                            break;
                    }
                    result.setText(resultMessage);
                }
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the confirm button registers this listener, so other view ids are ignored.
        switch(v.getId())
        {
            case R.id.btn_push_alert:
                // Closes the screen the same way the system back action does.
                onBackPressed();
                break;
        }
    }

    /**
     * Offers retry or no for a failed server step; the title and message come from string
     * resources and do not depend on gcmType.
     */
    public void showRetryDialog(Activity activity)
    {
        String title = activity.getString(R.string.COM_AMS_TTL_ALERT);
        String message = activity.getString(R.string.PUSH_SETT_POPU_DES02);

        AlertDialog.Builder dlg_builder = new AlertDialog.Builder(activity);
        dlg_builder.setCancelable(true).setTitle(title).setMessage(message).setPositiveButton(R.string.COM_BTN_RETRY, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Both branches hand over a callback whose every failure path reopens this
                // activity with the same gcmType, so repeated failures keep offering retry.
                switch(gcmType)
                {
                    case GCM_TYPE_1:
                        GcmRegistrar.register(GcmAlertActivity.this, new GcmCallback()
                        {
                            // A successful register starts no follow-up screen.
                            @Override
                            public void onSuccess()
                            {

                            }

                            @Override
                            public void onServerFailed()
                            {
                                Context context = contextRef.get();
                                if(context != null)
                                {
                                    Intent intent = new Intent(context, GcmAlertActivity.class);
                                    intent.putExtra(ALERT_GCM_TYPE_KEY, GCM_TYPE_1);
                                    intent.putExtra(ALERT_TYPE_KEY, ALERT_TYPE_SERVER_FAILED);
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onGoogleFailed(String message)
                            {
                                // A null message starts nothing, so that failure shows no dialog.
                                if(message != null)
                                {
                                    Context context = contextRef.get();
                                    if(context != null)
                                    {
                                        Intent intent = new Intent(context, GcmAlertActivity.class);
                                        intent.putExtra(ALERT_GCM_TYPE_KEY, GCM_TYPE_1);
                                        intent.putExtra(ALERT_TYPE_KEY, ALERT_TYPE_GOOGLE_FAILED);
                                        intent.putExtra(ALERT_MESSAGE_KEY, message);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        });
                        break;
                    case GCM_TYPE_2:
                        GcmRegistrar.setPushEnabled(GcmAlertActivity.this, true, new GcmCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                // On success the enabled flag is stored in preferences before the
                                // event result screen is launched with startFrom carried over.
                                Context context = contextRef.get();
                                if(context != null)
                                {
                                    PrefManager prefManager = new PrefManager(context);
                                    prefManager.putBoolean("KEY_GCM_ENABLED", true);

                                    Intent intent = new Intent(context, GcmAlertActivity.class);
                                    intent.putExtra(ALERT_TYPE_KEY, ALERT_TYPE_EVENT);
                                    intent.putExtra(TelsarixShopEventValue.START_FROM, startFrom);
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onServerFailed()
                            {
                                Context context = contextRef.get();
                                if(context != null)
                                {
                                    Intent intent = new Intent(context, GcmAlertActivity.class);
                                    intent.putExtra(ALERT_GCM_TYPE_KEY, GCM_TYPE_2);
                                    intent.putExtra(ALERT_TYPE_KEY, ALERT_TYPE_SERVER_FAILED);
                                    intent.putExtra(TelsarixShopEventValue.START_FROM, startFrom);
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onGoogleFailed(String message)
                            {
                                if(message != null)
                                {
                                    Context context = contextRef.get();
                                    if(context != null)
                                    {
                                        Intent intent = new Intent(context, GcmAlertActivity.class);
                                        intent.putExtra(ALERT_GCM_TYPE_KEY, GCM_TYPE_2);
                                        intent.putExtra(ALERT_TYPE_KEY, ALERT_TYPE_GOOGLE_FAILED);
                                        intent.putExtra(ALERT_MESSAGE_KEY, message);
                                        intent.putExtra(TelsarixShopEventValue.START_FROM, startFrom);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        });
                        break;
                }

                // Runs right after the registrar call returns, so any screen a callback opens is a
                // new instance, not this one.
                dialog.dismiss();
                finish();
            }
        }).setNegativeButton(activity.getString(R.string.COM_BTN_NO), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                finish();
            }
        });

        // The cancel listener is set on the built dialog so that a back press also finishes the
        // activity; without it the activity would stay open with no content, since this path never
        // sets a layout.
        AlertDialog dialog = dlg_builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                dialog.dismiss();
                finish();
            }
        });
        // Only the buttons or the back key close the dialog; touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);

        try
        {
            dialog.show();
        }
        catch(Exception ex)
        {}
    }

    /**
     * Shows the Google error text with no title and a single close button; closing or cancelling
     * it finishes the activity, because this path also sets no layout.
     */
    private void showMessageDialog(Context context, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true).setMessage(message).setPositiveButton(context.getString(R.string.COM_BTN_CLOSE), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                dialog.dismiss();
                finish();
            }
        });
        // As with the retry dialog, outside touches do not dismiss it, leaving close or back as
        // the only exits.
        alert.setCanceledOnTouchOutside(false);

        try
        {
            alert.show();
        }
        catch(Exception e)
        {}
    }
}
