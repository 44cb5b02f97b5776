package com.zenvitec.buzzad.benefit.pop.scheduler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.d0;
import androidx.work.i_2;
import androidx.work.w;

import com.zenvitec.buzzad.benefit.pop.BuzzAdPop;
import com.zenvitec.lib.BuzzLog;

import java.util.concurrent.TimeUnit;

public class RestartPeriodicScheduler implements Scheduler {
    private static final String TAG = "RestartScheduler";
    /**
     * Interval handed to the work request builder, in minutes.
     */
    private static final long POP_RESTART_TIMEOUT = 15L; // minutes

    @Override
    public void start(Context context) {
        BuzzLog.d(TAG, "start() called");
        // start() and stop() both key the work on the worker's canonical class name. Renaming or
        // moving the worker class changes that key, so work scheduled under the old name would no
        // longer be matched.
        w workRequest =
                new w.a(RestartPeriodicSchedulerWorker.class, POP_RESTART_TIMEOUT, TimeUnit.MINUTES).b();
        d0
                .p(context)
                .l(RestartPeriodicSchedulerWorker.class.getCanonicalName(), i_2.KEEP, workRequest);
    }

    @Override
    public void stop(Context context) {
        BuzzLog.d(TAG, "stop() called");
        d0
                .p(context)
                .g(RestartPeriodicSchedulerWorker.class.getCanonicalName());
    }

    public static class RestartPeriodicSchedulerWorker extends Worker {
        public static final String TAG = "RestartPeriodicWorkerPop";

        public RestartPeriodicSchedulerWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public ListenableWorker.a doWork() {
            BuzzLog.d(TAG, "doWork() called");
            // Each run only asks BuzzAdPop to start the control service when needed. It does no
            // other work.
            BuzzAdPop.startPopControlServiceIfNeeded(getApplicationContext());
            return ListenableWorker.a.e();
        }
    }
}
