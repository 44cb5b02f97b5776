/*
 * Static helpers for the weekly report: whether report data exists, display formatting for dates,
 * counts and week ranges, and the weekly notification. scheduleReportNotification replaces a
 * unique ReportNotifyWorker timed for the next Monday at 10:00. showReportNotification posts the
 * notification and then calls scheduleReportNotification, so each shown notification arms the next
 * one. Scheduling needs both the alarm preference and the initial-scan flag, while
 * cancelReportAlarm cancels only when the preference is off. Date helpers shift the stored end
 * time forward 10 seconds before reading calendar fields.
 */
package com.telsarix.v3mobilesecurity.report;

import app.remoteconfig.RemoteUtil;

import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.PendingIntentCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.telsarix.security.antivirus.AntiVirusModuleManager;
import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.main.DummyMain;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.report.worker.ReportNotifyWorker;
import com.telsarix.v3mobilesecurity.report.worker.ReportStatusChangingWorker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ReportUtils {
    private static final int REQUEST_CODE_REPORT = 887766;
    public final static String EXTRA_REPORT_ETM = "EXTRA_REPORT_ETM";
    public final static String EXTRA_END_TIME = "EXTRA_END_TIME";


    /**
     * True only when the initial scan has completed and the database counts at least one event.
     */
    public static boolean hasReportData(Context context) {
        boolean initScanCompleted = PreferenceStore.getBoolean(context, "initscancompleted", false);

        if (initScanCompleted) {
            ReportDbHandler reportDb = new ReportDbHandler();
            if (reportDb.countEventsSinceWeek() > 0) {
                return true;
            }
        }
        return false;

    }

    /**
     * Returns the days from the given weekday to the following Monday; for example, Wednesday
     * gives 5. Monday gives 7, so a Monday at or after 10:00 moves to next week. Values outside
     * Calendar's weekday constants give 0.
     */
    private static int getDaysToAdd(int currentDay) {

        switch (currentDay) {
            case Calendar.SUNDAY:
                return 1;
            case Calendar.MONDAY:
                return 7;
            case Calendar.TUESDAY:
                return 6;
            case Calendar.WEDNESDAY:
                return 5;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 3;
            case Calendar.SATURDAY:
                return 2;
            default:
                return 0;
        }

    }

    public static String formatCount(int count) {
        // Counts above 1000 are replaced by the capped label.
        if (count > 1000)
            return "999+";
        else
            return Integer.toString(count);
    }

    private static long getLatestReportEtm() {
        ReportDbHandler reportDb = new ReportDbHandler();
        // A negative result makes showReportNotification post nothing.
        return reportDb.getNextDueTime();
    }

    static long getReportLoadingInterval() {
        // The value is in milliseconds; ReportLoadingActivity divides it by 1000 for the progress
        // bar max.
        return RemoteUtil.getLong("report_loading_interval");
    }


    private static long getNextReportTimeMillis() {
        // Seconds and milliseconds keep the current values, because only the hour and minute are
        // reset.
        Calendar c = Calendar.getInstance();
        int currentDay = c.get(Calendar.DAY_OF_WEEK);
        int currentHour = c.get(Calendar.HOUR_OF_DAY);

        // Monday 09:30 resolves to 10:00 the same day, while Monday 11:00 or Monday 10:00 resolves
        // to the next Monday. Friday at any hour adds 3 days.
        if (currentDay == Calendar.MONDAY && currentHour < 10) {
            c.set(Calendar.HOUR_OF_DAY, 10);
            c.set(Calendar.MINUTE, 0);
        } else {
            c.set(Calendar.HOUR_OF_DAY, 10);
            c.set(Calendar.MINUTE, 0);
            c.add(Calendar.DAY_OF_MONTH, getDaysToAdd(currentDay));
        }
        return c.getTimeInMillis();
    }

    public static String formatDate(long etm, Resources res) {
        // The 10-second shift matches getMonth and getWeekOfMonth, so all of them read the same
        // calendar date. The pattern uses the default locale.
        CharSequence date = new SimpleDateFormat("MMM d").format(etm + 10000L);
        return res.getString(R.string.report_title_date, date);
    }


    private static String formatDateWithResource(long etm, Resources res, int resId) {
        CharSequence date = new SimpleDateFormat("MMM d").format(etm + 10000L);
        return res.getString(resId, date);
    }

    public static int getMonth(long etm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(etm + 10000L);
        int month = c.get(Calendar.MONTH);
        return month + 1;
    }

    public static String formatWeekRange(Context context, long endTime, Resources res) {
        // One week is 604800000 ms, so the range starts 7 days minus 10 seconds before the end
        // time.
        long startTime = endTime - 604800000L + 10000L;

        CharSequence from = new AppHelper().formatMediumDate(context, startTime);
        CharSequence to = new AppHelper().formatMediumDate(context, endTime);
        return res.getString(R.string.etc_report_week_days_v3f, from, to);
    }

    public static String formatWeekRangeWithResource(Context context, long endTime, Resources res, int resId) {
        long startTime = endTime - 604800000L + 10000L;

        CharSequence from = new AppHelper().formatMediumDate(context, startTime);
        CharSequence to = new AppHelper().formatMediumDate(context, endTime);
        return res.getString(resId, from, to);
    }

    public static int getWeekOfMonth(long etm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(etm + 10000L);
        // The week number follows the default locale's first day of the week.
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * Counts whole weeks from latest to endTime; a difference of 15 days gives 2. A negative
     * difference, or one under a week, gives 0. The break happens after the increment, so the
     * largest result is 53.
     */
    public static int weeksBetween(long endTime, long latest) {

        int week = 0;
        long timeDiff = endTime - latest;

        while (timeDiff >= 604800000L) {
            week++;
            timeDiff -= 604800000L;
            if (week > 52)  // cap at about one year
                break;
        }
        return week;
    }

    public static void cancelReportAlarm(Context context) {
        if (context == null)
            return;

        // The preference defaults to true, so if it was never set the scheduled work is left in
        // place.
        boolean reportAlarm = PreferenceStore.getBoolean(context, "PREFER_REPORT_ALARM", true);
        if (reportAlarm)
            return;

        WorkManager wm = WorkManager.getInstance(context);
        wm.cancelUniqueWork("ReportNotifyWorker.TAG");
    }


    public static void scheduleReportNotification(Context context) {
        if (context == null)
            return;

        boolean reportAlarm = PreferenceStore.getBoolean(context, "PREFER_REPORT_ALARM", true);
        if (!reportAlarm)
            return;

        boolean initScanCompleted = PreferenceStore.getBoolean(context, "initscancompleted", false);
        if (!initScanCompleted)
            return;

        long curTimeInMillis = System.currentTimeMillis();
        // The delay below is the next target time minus now.
        long nextReportTimeMillis = getNextReportTimeMillis();

        WorkManager wm = WorkManager.getInstance(context);
        wm.cancelUniqueWork("ReportNotifyWorker.TAG");

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ReportNotifyWorker.class)
                .setInitialDelay(nextReportTimeMillis - curTimeInMillis, TimeUnit.MILLISECONDS)
                .build();
        // REPLACE keeps at most one pending notification worker under this name.
        wm.beginUniqueWork("ReportNotifyWorker.TAG", ExistingWorkPolicy.REPLACE, request).enqueue();
    }


    public static void notifyIfReportReady(Context context) {
        if (context == null)
            return;

        boolean reportAlarm = PreferenceStore.getBoolean(context, "PREFER_REPORT_ALARM", true);
        if (!reportAlarm)
            return;

        // No notification is posted unless the antivirus module reports integrity as enabled.
        if (!AntiVirusModuleManager.INSTANCE.isIntegrityEnabled(context))
            return;

        showReportNotification(context, getLatestReportEtm());
    }


    private static void showReportNotification(Context context, long endTime) {
        if (context == null || endTime < 0L)
            return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "soda_notification_channel_etc");

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(context, DummyMain.class));
        // A timestamp action makes each intent distinct, so the one-shot PendingIntent is not
        // matched to an earlier one.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.putExtra("from", 23);
        intent.putExtra(EXTRA_REPORT_ETM, endTime);

        Bundle options = null;
        // On Android 14 and later, the creator explicitly allows the PendingIntent to start an
        // activity from the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityOptions activityOptions = ActivityOptions.makeBasic();
            activityOptions.setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
            options = activityOptions.toBundle();
        }

        // The final false requests an immutable PendingIntent.
        PendingIntent pendingIntent = PendingIntentCompat.getActivity(context, REQUEST_CODE_REPORT, intent, PendingIntent.FLAG_ONE_SHOT, options, false);

        String bigText = formatDateWithResource(endTime, context.getResources(), R.string.etc_report_notification_detail_report_v3f);

        builder.setContentTitle(context.getString(R.string.etc_report_notification_title_v3f))
                .setContentText(bigText)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(context.getString(R.string.etc_report_notification_title_v3f))
                        .bigText(bigText))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setVibrate(new long[]{0, 0})
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.app_logo_noti);
        if (notificationManager != null) {
            // The fixed ID makes a new report notification replace the previous one.
            notificationManager.notify(9988, builder.build());
        }
        // At Monday 10:00 exactly, the hour is not below 10, so the next run is a week later
        // rather than the same moment.
        ReportUtils.scheduleReportNotification(context);
        new AnalyticsLabels().getWeeklyReport().getWeeklyReport().getWeeklyNotifyShown().withValue(AnalyticsLogger.INSTANCE.getDayAndHour()).send(context);
    }

    public static void enqueueStatusChangingWork(Context context) {
        // The work is not unique, so each call enqueues another ReportStatusChangingWorker.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ReportStatusChangingWorker.class)
                .build();
        WorkManager.getInstance(context).enqueue(request);
    }
}
