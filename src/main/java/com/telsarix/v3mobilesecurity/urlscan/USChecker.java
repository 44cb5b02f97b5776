package com.telsarix.v3mobilesecurity.urlscan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper;

public class USChecker extends BroadcastReceiver {
    /**
     * 86,400,000 ms. The int product stays below Integer.MAX_VALUE before it is widened to long,
     * so it does not overflow.
     */
    private static final long dayMillis = 1000 * 60 * 60 * 24;

    /**
     * Reads the scan state off the main thread, then shows the notification from onPostExecute on
     * the main thread.
     */
    private static class ScanTask extends AsyncTask<Context,Void,Integer> {
        private Context appContext;
        @Override
        protected Integer doInBackground(Context... params) {
            // Keeps the application context, so the task holds no receiver or activity context
            // after onReceive returns.
            appContext = params[0].getApplicationContext();
            int scanState = UrlScanUtils.getScanState(appContext);
            return scanState;
        }
        @Override
        protected void onPostExecute(Integer scanState) {
            // 검사 상태가 0 또는 1이고 URL 검사 설정이 켜져 있으면 알림 표시
            if(scanState == 0 || scanState == 1) {
                // Notifies only for states 0 and 1, and only while the URL scan preference is on.
                if(PreferenceStore.getBoolean(appContext,"KEY_URL_SCAN",false)) {
                    new NotificationHelper().showUrlScanNotification(appContext);
                }
            }
        }
    }

    //URL검사, Thread실행
    public static void startScanTask(Context context) {
       new ScanTask().execute(context);
    }

    //URL 검사 실행 후 dayMillis 뒤 다음 검사 예약
    public static void scanAndReschedule(Context context) {
        if (context == null) return;

        //URL 검사 실행
        startScanTask(context);

        //BroadcastReceiver onReceive 대기, 검사 예약
        scheduleNextCheck(context);
    }

    //URL검사, Thread실행
    public static void scanWithAppContext(Context context) {
        if (context == null) return;
        scanAndReschedule(context.getApplicationContext());
    }

    private static void setAlarm(Context context, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, USChecker.class);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this
        // receiver, so only one check stays booked.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 시간 설정.
        alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent);
    }

    // 다음 URL 검사 예약
    public static void scheduleNextCheck(Context context) {
        if (context == null) return;

        // 다음 URL 검사 시간 설정
        final long nextScanMillis = System.currentTimeMillis() + dayMillis;

        //다음 URL 검사 시간 업데이트
        PreferenceStore.setLong(context, "KEY_USCHECK_DATE", nextScanMillis);

        //검사 예약
        setAlarm(context, nextScanMillis);
    }

    // BroadcastReceiver - 예약된 검사 실행 및 다음 검사 예약
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) return;
        // Each alarm runs one scan and books the next, so the daily chain keeps going only while
        // alarms keep arriving.
        scanAndReschedule(context.getApplicationContext());
    }

}
