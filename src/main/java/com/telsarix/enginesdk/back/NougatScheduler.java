/*
 * Schedules and cancels the periodic scan job through JobScheduler on Android N and later. It
 * works like LollipopScheduler: schedule() validates its arguments, builds a JobInfo under the
 * shared ScheduledScan.JOB_ID with the license in its extras, and maps the scheduler's answer to 0
 * or -1. The difference is a flex window on the period and a direct pending-job lookup after
 * cancel.
 */
package com.telsarix.enginesdk.back;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.annotation.RequiresApi;

import com.telsarix.enginesdk.SDKLogger;

class NougatScheduler {

    private static final String TAG = "l";
    /**
     * A flex window given with the period lets the job run anywhere in the last 5 minutes of each
     * period; with a 15-minute period it may run between minute 10 and minute 15.
     */
    private static final long FLEX_MS = 5 * 60 * 1000; // 5 min

    private final Context context;

    NougatScheduler(Context context) {
        this.context = context;
    }

    @SuppressLint({"JobSchedulerService", "MissingPermission"})
    @RequiresApi(Build.VERSION_CODES.N)
    private JobInfo buildJobInfo(long period, String license, boolean persisted, Class<?> jobServiceClass) {
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString(IntentKeys.EXTRA_LICENSE, license);
        return new JobInfo.Builder(
                ScheduledScan.JOB_ID,
                new ComponentName(context, jobServiceClass))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(bundle)
                .setPeriodic(period, NougatScheduler.FLEX_MS)
                .setPersisted(persisted)
                .build();
    }

    @RequiresApi(Build.VERSION_CODES.N)
    int schedule(long period, String license, boolean persisted, Class<?> jobServiceClass) {
        // A missing argument returns -15 without contacting the scheduler.
        if (period <= 0 ||
                license == null ||
                jobServiceClass == null) {
            return -15;
        }

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int result = scheduler.schedule(buildJobInfo(period, license, persisted, jobServiceClass));

        if(result == JobScheduler.RESULT_SUCCESS) {
            SDKLogger.info(TAG, "Scheduler Nougat - schedule success");
            return 0;
        }
        SDKLogger.info(TAG, "Scheduler Nougat - schedule failed");
        return -1;
    }

    @RequiresApi(Build.VERSION_CODES.N)
    int cancel() {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(ScheduledScan.JOB_ID);

        // getPendingJob, available from N, tells directly whether the job survived cancel.
        if (scheduler.getPendingJob(ScheduledScan.JOB_ID) == null) {
            SDKLogger.info(TAG, "Scheduler Nougat - stop success");
            return 0;
        } else {
            SDKLogger.info(TAG, "Scheduler Nougat - stop failed : job remains");
            return -1;
        }
    }
}
