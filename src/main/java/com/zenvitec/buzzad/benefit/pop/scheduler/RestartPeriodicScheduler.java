/*
 * Keeps the pop control service running by scheduling a WorkManager job that asks BuzzAdPop to
 * start it if needed, every 15 minutes. start and stop share the worker's canonical class name as
 * the unique work name, so stop cancels exactly the job that start enqueued.
 */
package com.zenvitec.buzzad.benefit.pop.scheduler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.WorkManager;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;

import com.zenvitec.buzzad.benefit.pop.BuzzAdPop;
import com.zenvitec.lib.BuzzLog;

import java.util.concurrent.TimeUnit;

public class RestartPeriodicScheduler implements Scheduler {
    private static final String TAG = "RestartScheduler";
    /**
     * Fifteen minutes is also WorkManager's minimum periodic interval; shorter values would be
     * raised to it.
     */
    private static final long POP_RESTART_TIMEOUT = 15L; // minutes

    @Override
    public void start(Context context) {
        BuzzLog.d(TAG, "start() called");
        PeriodicWorkRequest workRequest =
                new PeriodicWorkRequest.Builder(RestartPeriodicSchedulerWorker.class, POP_RESTART_TIMEOUT, TimeUnit.MINUTES).build();
        // KEEP leaves an already scheduled job untouched, so repeated start calls do not reset the
        // period.
        WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork(RestartPeriodicSchedulerWorker.class.getCanonicalName(), ExistingPeriodicWorkPolicy.KEEP, workRequest);
    }

    @Override
    public void stop(Context context) {
        BuzzLog.d(TAG, "stop() called");
        WorkManager
                .getInstance(context)
                .cancelUniqueWork(RestartPeriodicSchedulerWorker.class.getCanonicalName());
    }

    public static class RestartPeriodicSchedulerWorker extends Worker {
        public static final String TAG = "RestartPeriodicWorkerPop";

        public RestartPeriodicSchedulerWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public ListenableWorker.Result doWork() {
            BuzzLog.d(TAG, "doWork() called");
            BuzzAdPop.startPopControlServiceIfNeeded(getApplicationContext());
            // Success is returned whether or not the service was started, so WorkManager never
            // retries this run.
            return ListenableWorker.Result.success();
        }
    }
}
