/*
 * A process-wide holder for the periodic scan settings: period in minutes, license,
 * restart-on-boot flag and job service class. Chained setters fill these values, and initialize()
 * then applies them. initialize() converts the period to milliseconds and passes everything to
 * NougatScheduler on Android N and later, or to LollipopScheduler before that; stop() cancels
 * through the same split. The setters must run before initialize(), because the schedulers return
 * -15 while the period is 0 or the license or service class is null. Both schedulers use the job
 * id fixed here, so only one scheduled scan exists at a time.
 */
package com.telsarix.enginesdk.back;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.telsarix.enginesdk.SDKLogger;

public class ScheduledScan {

    private static final String TAG = "f";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile ScheduledScan instance = null;
    private long periodMinutes = 0;
    private String license = null;
    private boolean restartOnBoot = false;
    private Class<?> serviceClass = null;

    private ScheduledScan() {

    }


    public static ScheduledScan getInstance() {
        if (instance == null) {
            synchronized (ScheduledScan.class) {
                if (instance == null) {
                    instance = new ScheduledScan();
                }
            }
        }
        return instance;
    }

    public Class getServiceClass() {
        return serviceClass;
    }

    public String getLicense() {
        return license;
    }

    public long getPeriodMinutes() {
        return periodMinutes;
    }

    /**
     * Returns 0 when the job is scheduled, -1 when JobScheduler rejects it, and -15 when a setting
     * is missing.
     */
    public int initialize(@NonNull Context context) {
        SDKLogger.debug(TAG, "ScheduledScan - initialize");

        // The stored minutes are converted to milliseconds for the schedulers, so 15 becomes
        // 900000. periodMinutes keeps the minutes, so initialize() can be called again.
        long periodMs = periodMinutes * ScheduledScan.MINUTE_MS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SDKLogger.info(TAG, "Scheduler Nougat - initialize");
            return new NougatScheduler(context).schedule(periodMs, license, restartOnBoot, serviceClass);
        } else {
            SDKLogger.info(TAG, "Scheduler Lollipop - initialize");
            return new LollipopScheduler(context).schedule(periodMs, license, restartOnBoot, serviceClass);
        }
    }

    public boolean isRestartOnBoot() {
        return restartOnBoot;
    }

    public ScheduledScan setLicense(String license) {
        this.license = license;
        return this;
    }

    public ScheduledScan setPeriodMinutes(long periodMinutes) {
        this.periodMinutes = periodMinutes;
        return this;
    }

    @RequiresPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED)
    public ScheduledScan enableRestartOnBoot() {
        this.restartOnBoot = true;
        return this;
    }

    public ScheduledScan setServiceClass(Class serviceClass) {
        this.serviceClass = serviceClass;
        return this;
    }

    /**
     * Needs none of the stored settings; it cancels whatever job holds JOB_ID.
     */
    public int stop(@NonNull Context context) {
        SDKLogger.debug(TAG, "ScheduledScan - stop");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SDKLogger.info(TAG, "Scheduler Nougat - stop");
            return new NougatScheduler(context).cancel();
        } else {
            SDKLogger.info(TAG, "Scheduler Lollipop - stop");
            return new LollipopScheduler(context).cancel();
        }
    }

    /**
     * Both schedulers use this id for scheduling and cancelling, so they always act on the same
     * job.
     */
    static final int JOB_ID = 636118;
    static final long MINUTE_MS = 60 * 1000;
}
