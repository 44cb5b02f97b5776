package com.telsarix.enginesdk;

import android.util.Log;

import java.io.File;

/**
 * Log output of the engine SDK. Debug lines are written only while debug logging is on.
 */
public final class SDKLogger {
    private static volatile boolean debug = false;

    private SDKLogger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg);
    }

    public static void debugLog(String tag, String msg) {
        log(tag, msg);
    }

    public static void normalLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Writes the process's logcat to path; returns false when it could not be written. */
    public static boolean saveLogcat(String path) {
        try {
            File out = new File(path);
            Process p = new ProcessBuilder("logcat", "-d", "-f", out.getAbsolutePath()).start();
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
