/*
 * Schedules and cancels the periodic scan job through the platform JobScheduler; ScheduledScan
 * picks this class below Android N. schedule() validates its arguments, builds a JobInfo under the
 * fixed ScheduledScan.JOB_ID that targets the given job service and carries the license in its
 * extras, then maps the scheduler's answer to 0 or -1. Because the id is fixed, scheduling again
 * replaces the earlier job rather than adding a second one. cancel() removes the job and then
 * checks the pending jobs to confirm it is gone.
 */
package com.telsarix.enginesdk.back;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import com.telsarix.enginesdk.SDKLogger;

import java.util.List;

class LollipopScheduler {

    private static final String TAG = "i";
    private final Context context;

    LollipopScheduler(Context context) {
        this.context = context;
    }

    @SuppressLint({"JobSchedulerService", "MissingPermission"})
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private JobInfo buildJobInfo(long period, String license, boolean persisted, Class<?> jobServiceClass) {
        // Only the license travels in the extras; the period and persistence are set on the
        // JobInfo itself.
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString(IntentKeys.EXTRA_LICENSE, license);
        return new JobInfo.Builder(
                ScheduledScan.JOB_ID,
                new ComponentName(context, jobServiceClass))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(bundle)
                .setPeriodic(period)
                .setPersisted(persisted)
                .build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    int schedule(long period, String license, boolean persisted, Class<?> jobServiceClass) {
        // A missing argument returns -15 without contacting the scheduler; the license may be
        // empty but not null.
        if (period <= 0 ||
                license == null ||
                jobServiceClass == null) {
            return -15;
        }

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int result = scheduler.schedule(buildJobInfo(period, license, persisted, jobServiceClass));

        if(result == JobScheduler.RESULT_SUCCESS) {
            SDKLogger.info(TAG, "Scheduler Lollipop - schedule success");
            return 0;
        }
        SDKLogger.info(TAG, "Scheduler Lollipop - schedule failed");
        return -1;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    int cancel() {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(ScheduledScan.JOB_ID);
        boolean hasPendingJob = false;
        List<JobInfo> jobInfoList = scheduler.getAllPendingJobs();
        // Every pending job is checked by id because this API level has no single-job lookup; -1
        // is returned if the job still appears after cancel.
        for (JobInfo job : jobInfoList) {
            if (job.getId() == ScheduledScan.JOB_ID)
                hasPendingJob = true;
        }
        if (!hasPendingJob) {
            SDKLogger.info(TAG, "Scheduler Lollipop - stop success");
            return 0;
        } else {
            SDKLogger.info(TAG, "Scheduler Lollipop - stop failed : job remains");
            return -1;
        }
    }
}
