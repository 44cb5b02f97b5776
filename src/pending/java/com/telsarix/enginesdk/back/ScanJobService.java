/*
 * A job service that the scheduled job starts to run one background scan, leaving subclasses to
 * decide, per outcome, whether the job should end. onStartJob, or onStartCommand when started by
 * an intent, reads the license and, when isAppInForeground returns true, builds an anonymous
 * BackgroundScan whose callbacks route into finishOrUnload. finishOrUnload either asks the engine
 * to unload, whose completion calls stopJob, or calls stopJob directly when the subclass's boolean
 * answer allows it. jobParams is set in onStartJob and used by stopJob to report completion.
 */
package com.telsarix.enginesdk.back;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.telsarix.enginesdk.SDKLogger;
import com.telsarix.enginesdk.av.ScanResult2;
import com.telsarix.enginesdk.av.ScanTarget;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class ScanJobService extends JobService {

    private static final String TAG = "d";

    private BackgroundScan scan;
    private JobParameters jobParams;

    /**
     * The method indicates whether service could handle the scan error.
     * @param errorCode engine exception code.
     * @param target Target that applied to the engine.
     * @return true if the error handled, false otherwise.
     */
    public abstract boolean onScanError(int errorCode, @Nullable ScanTarget target);

    /**
     * Use this callback for scan complete case.
     */
    public abstract boolean onScanComplete(int taskType, ScanTarget target, ScanResult2 result);

    /**
     * Receives the messages delivered to the scan handler.
     */
    public abstract void onMessage(int arg1, Object obj);
    private void startScan(Context context, String license) {
        // isAppInForeground returns true only when no running task of this app is found, so a scan
        // starts only then.
        if (isAppInForeground(context)) {
            scan = new BackgroundScan(context) {
                @Override
                public void onCancel(int taskType, ScanTarget target, ScanResult2 result) {
                    finishOrUnload(true, true);
                }

                @Override
                public void onScanError(int errorCode, ScanTarget target) {
                    // -17 comes from engine start or unload failures in BackgroundScan, so no
                    // unload is attempted again; other errors go through the unload path.
                    boolean noError = ScanJobService.this.onScanError(errorCode, target);
                    if(errorCode == -17) {
                        finishOrUnload(false, noError);
                        return;
                    }

                    finishOrUnload(true, noError);
                }

                @Override
                public void onMessage(int arg1, Object obj) {
                    ScanJobService.this.onMessage(arg1, obj);
                }

                @Override
                public void onUnloaded() {
                    // When the unload path is taken, the job ends here, after the engine reports
                    // that it has unloaded.
                    stopJob();
                }

                @Override
                public void onProgress(int bytes, int index, int total) {}

                @Override
                public void onScanComplete(int taskType, ScanTarget target, ScanResult2 result) {
                    boolean doUninstall = ScanJobService.this.onScanComplete(taskType, target, result);
                    finishOrUnload(true, doUninstall);
                }
            };
            scan.initialize(license);
        } else { // A task of the app is running, so no background scan is started.
            SDKLogger.info(TAG, "Process is now in foreground");
        }
    }

    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        if (activityManager == null) {
            // We can't determine the app is in foreground, so just unload engine
            return true;
        }

        // From Q, the app's own tasks come from getAppTasks, and any running one makes the method
        // return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
                if (task.getTaskInfo() != null &&
                        task.getTaskInfo().isRunning
                ) {
                    return false;
                }
            }
            return true;
        } else {
            // Older versions inspect up to 100 running tasks and return false when a task's base
            // activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);

            if (tasks == null) {
                // We can't determine the app is in foreground, so just unload engine
                return true;
            }
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity != null &&
                        task.topActivity != null &&
                        task.baseActivity.getPackageName().equals(context.getPackageName())
                ) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * With unload set and a scan object present, doUninstall is not consulted: the engine is
     * unloaded when isAppInForeground returns true and stopJob follows from onUnloaded; otherwise
     * only a log line is written. Without unload, stopJob runs only when doUninstall is true.
     */
    private void finishOrUnload(boolean unload, boolean doUninstall) {
        if (unload) {
            if (scan == null) {
                if (doUninstall) {
                    stopJob();
                }
                return;
            }

            if (isAppInForeground(getApplicationContext())) {
                SDKLogger.info(TAG, "Is in background : unload called");
                scan.unload();
            } else {
                SDKLogger.info(TAG, "Ignore unload call: app is now in foreground");
            }
        } else if(doUninstall) {
            stopJob();
        }
    }

    private void stopJob() {
        SDKLogger.info(TAG, "onTerminate all");
        // Passing false tells JobScheduler not to reschedule this run before the service stops
        // itself.
        jobFinished(jobParams, false);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or extras bundle reports -15 without unloading, and the job stops only
        // if the subclass's onScanError returns true.
        if (intent == null) {
            finishOrUnload(false, onScanError(-15, null));
        } else {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                finishOrUnload(false, onScanError(-15, null));
            } else {
                int error = extras.getInt(IntentKeys.EXTRA_ERROR, 0);
                // An error value of -1 in the extras goes through the unload path instead of
                // scanning; any other value, including the default 0, starts a scan with the
                // license extra.
                if (error == -1) {
                    finishOrUnload(true, onScanError(error, null));
                } else {
                    startScan(getApplicationContext(), extras.getString(IntentKeys.EXTRA_LICENSE));
                }
            }
        }
        return START_NOT_STICKY;
    }


    @Override
    public boolean onStartJob(JobParameters params) {
        Context context = getApplicationContext();
        jobParams = params;
        // The license comes from the JobInfo extras that both schedulers fill under EXTRA_LICENSE.
        startScan(context, params.getExtras().getString(IntentKeys.EXTRA_LICENSE));
        // Returning false tells JobScheduler that no work is still running once this method
        // returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks JobScheduler not to reschedule the job when the system stops it
        // early.
        return false;
    }
}
