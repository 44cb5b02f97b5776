/*
 * Looks through the device logcat for Java and native crashes of processes tracked by guard ids,
 * then groups what it finds by log type. start runs its work at most once per load of the class.
 * It gathers the watched ids from every guard id in rawLogs, then scans the AndroidRuntime error
 * log and then the fatal log, filling crashInfoByPid with one CrashDetail per crashed id. Finally
 * it builds one CrashInfo for each log type whose guard ids matched a crash. The static fields are
 * shared between these steps, which must run in that order, and clearState drops them.
 */
package com.telsarix.enginesdk;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CrashInfoFinder {
    private static final String TAG = "CrashInfoFinder";
    private static final String LOG_FILE_NAME = "logcat.txt";
    private static boolean initialized = false;
    /**
     * Matches a threadtime line containing Fatal signal; group 1 is the first numeric column after
     * the timestamp and group 2 the next one.
     */
    private static final Pattern FATAL_SIGNAL_PATTERN = Pattern.compile("\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.\\d{3}\\s+(\\d+)\\s+(\\d+).*Fatal signal.*");
    /**
     * Matches a backtrace frame that mentions EngineManager or engine/log2/ followed by a digit.
     * Group 1 is the pc address without its leading zeros, so pc 00001a2b gives 1a2b, and group 2
     * is the matched module text.
     */
    private static final Pattern NATIVE_TRACE_PATTERN = Pattern.compile(".*#\\d+ pc 0+([0-9a-fA-F]+).*(EngineManager|engine/log2/([0-9])).*");
    /**
     * Group 1 is the second numeric column, and group 3 is the dotted class name that directly
     * follows AndroidRuntime: or AndroidRuntime: Caused by:, such as
     * java.lang.IllegalStateException.
     */
    private static final Pattern JAVA_CRASH_PATTERN = Pattern.compile("\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.\\d{3}\\s+\\d+\\s+(\\d+).*(AndroidRuntime:\\s+Caused by:\\s+|AndroidRuntime:\\s+)((\\w+\\.)+\\w+):?.*$");
    /**
     * Group 1 is the second numeric column and group 2 the text after at on a stack frame line.
     */
    private static final Pattern STACK_LINE_PATTERN = Pattern.compile("\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.\\d{3}\\s+\\d+\\s+(\\d+).*at (.*)");

    /**
     * Ids parsed from every guard id in rawLogs; collectPids fills it and isWatched reads it.
     */
    private static Set<Integer> pids = null;
    private static CrashInfo[] crashInfos = null;
    private static HashMap<Integer, String[]> rawLogs = null;
    /**
     * Crash detail per watched id, written by both scans and read by buildCrashInfo.
     */
    private static HashMap<Integer, CrashDetail> crashInfoByPid;
    private static final String PID_KEY = "pid";

    /**
     * Leaves initialized set, so a later start call still returns without scanning.
     */
    static synchronized void clearState() {
        crashInfoByPid = null;
        pids = null;
        crashInfos = null;
        rawLogs = null;
    }

    /**
     * Requires pids to have been created by start.
     */
    private static boolean isWatched(int pid) {
        return pids.contains(pid);
    }

    static String getPidFilePath(@NonNull Context context) {
        return SdkEnvironment.getPidDir(context) + File.separator + PID_KEY;
    }

    /**
     * Null until a scan finds a crash for at least one guard id, and null again after clearState.
     */
    static synchronized CrashInfo[] getCrashInfos() {
        return crashInfos;
    }

    /**
     * Pairs each parsable guard id with the crash recorded for its pid and returns null when none
     * of them crashed. Guard ids that fail to parse are skipped, and a failing lookup is logged
     * and skipped.
     */
    private static CrashInfo buildCrashInfo(@IntRange(from = 0, to = 11) int logType, @NonNull String[] guardIds) {
        ArrayList<CrashInfo.Entry> entries = new ArrayList<>();
        for (String guardId : guardIds) {
            ProcessGuard.GuardHandle guardHandle = ProcessGuard.parse(guardId);
            if (guardHandle != null) {
                try {
                    int pid = guardHandle.pid;
                    if (crashInfoByPid.containsKey(pid)) {
                        CrashDetail ci = crashInfoByPid.get(pid);
                        if (ci != null) {
                            entries.add(new CrashInfo.Entry(guardHandle.type, guardHandle.name, ci.type, ci.detail));
                        }
                    }
                } catch (Exception ex) {
                    SDKLogger.log(TAG, "fail to get crash info. " + ex.toString());
                }
            }
        }
        if (entries.size() > 0) {
            return new CrashInfo(logType, entries);
        }
        return null;
    }

    static class CrashDetail {
        int type;
        String detail;

        CrashDetail(int type, String detail) {
            this.type = type;
            this.detail = detail;
        }
    }

    private static String getLogcatPath(Context context) {
        if (context == null) {
            return null;
        }
        return SdkEnvironment.getLogDir(context) + File.separator + LOG_FILE_NAME;
    }

    /**
     * Passes the pid file path from getPidFilePath to ProcessGuard.remove; the logcat file is not
     * touched.
     */
    static void removeLogFile(@NonNull Context context) {
        ProcessGuard.remove(getPidFilePath(context));
    }

    private static void collectPids() {
        if (rawLogs == null) {
            return;
        }
        for (int type: rawLogs.keySet()) {
            String guardIds[] = rawLogs.get(type);
            for (String guardId : guardIds) {
                ProcessGuard.GuardHandle guardHandle = ProcessGuard.parse(guardId);
                if (guardHandle != null) {
                    pids.add(guardHandle.pid);
                }
            }
        }
    }

    /**
     * @param context  를 주면 logcat 파일 경로를 {@link SDKLogger} 에 넘긴다.
     * @param pid      logcat 에서 찾을 pid (문자열)
     * @param rawLogs  logType 별 guardId 리스트
     */
    @SuppressLint("UseSparseArrays")
    static synchronized void start(Context context, String pid, HashMap<Integer, String[]> rawLogs) {
        // After the first call marks the class initialized, every later call returns here, even
        // with different arguments.
        if (initialized) {
            return;
        }
        // With no guard ids to match, the class is marked done without reading logcat.
        if (rawLogs == null || rawLogs.size() == 0) {
            initialized = true;
            return;
        }
        // A null pid skips scanning and leaves crashInfos unchanged, but still marks the class
        // initialized.
        if (pid != null) {
            crashInfoByPid = new HashMap<>();
            pids = new HashSet<>();
            // State is filled in order: watched ids first, then Java crash entries, then native
            // entries that may replace them, then the grouped results.
            CrashInfoFinder.rawLogs = rawLogs;
            collectPids();
            scanJavaCrashes(pid);
            scanNativeCrashes(pid);
            buildResults(context);
        }
        initialized = true;
    }


    private static void buildResults(Context context) {
        if (rawLogs == null) {
            return;
        }
        ArrayList<CrashInfo> infos = new ArrayList<>();
        for (int type: rawLogs.keySet()) {
            String guardIds[] = rawLogs.get(type);
            CrashInfo ci = buildCrashInfo(type, guardIds);
            if (guardIds.length > 0 && ci != null) {
                infos.add(ci);
            }
        }
        // The logcat copy is saved only when at least one CrashInfo was built and a context was
        // given.
        if (infos.size() > 0) {
            crashInfos = new CrashInfo[infos.size()];
            crashInfos = infos.toArray(crashInfos);
            String logcatPath = getLogcatPath(context);
            if (logcatPath != null) {
                SDKLogger.saveLogcat(logcatPath);
            }
        }
    }

    private static void scanJavaCrashes(String pid) {
        // Built on each call because the given pid is placed into the regex as the first numeric
        // column; it matches the FATAL EXCEPTION line that opens a Java crash.
        String javaCrash = "\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.\\d{3}\\s+" + pid + "\\s+(\\d+).*FATAL EXCEPTION.*";
        Pattern javaCrashPattern = Pattern.compile(javaCrash);
        BufferedReader br = null;
        try {
            // -d dumps the current buffer and exits, and the filter keeps only AndroidRuntime
            // messages at error level.
            InputStream in = Runtime.getRuntime().exec("logcat -v threadtime -d AndroidRuntime:E *:S").getInputStream();
            InputStreamReader input = new InputStreamReader(in);
            br = new BufferedReader(input);
            String log;
            String detail;
            while ((log = br.readLine()) != null) {
                Matcher m = javaCrashPattern.matcher(log);
                if (m.matches()) {
                    int crashedPid = Integer.parseInt(m.group(1));
                    // A FATAL EXCEPTION line for a watched id starts a fresh entry with type 32768
                    // and no detail, replacing any earlier crash of the same id.
                    if (isWatched(crashedPid)) {
                        crashInfoByPid.put(crashedPid, new CrashDetail(32768, null));
                    }
                    continue;
                }
                // Each exception or Caused by line sets the type from the class name and clears
                // the detail. The last such line in the trace therefore decides the type, and the
                // stack frame after it gives the detail.
                m = CrashInfoFinder.JAVA_CRASH_PATTERN.matcher(log);
                if (m.matches()) {
                    int crashedPid = Integer.parseInt(m.group(1));
                    if (crashInfoByPid.containsKey(crashedPid)) {
                        detail = m.group(3);
                        int type = ExceptionMapper.codeForClassName(detail);
                        CrashDetail ci = crashInfoByPid.get(crashedPid);
                        ci.type = type;
                        ci.detail = null;
                    }
                    continue;
                }
                m = CrashInfoFinder.STACK_LINE_PATTERN.matcher(log);
                if (m.matches()) {
                    int crashedPid = Integer.parseInt(m.group(1));
                    if (crashInfoByPid.containsKey(crashedPid)) {
                        CrashDetail ci = crashInfoByPid.get(crashedPid);
                        // Only the first frame after a class line is kept, and frames seen while
                        // the type is still 32768 are ignored. Example: a Caused by:
                        // java.io.IOException line followed by at a.B.c(B.java:5) gives detail
                        // a.B.c(B.java:5).
                        if (ci.type != 32768 && ci.detail == null) {
                            detail = m.group(2);
                            ci.detail = detail;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SDKLogger.log(TAG, "fail to set Java crash info." + e.toString());
        } finally {
            ContextHelper.closeQuietly(br);
        }
    }

    private static void scanNativeCrashes(String pid) {
        BufferedReader br = null;
        try {
            // Only fatal-level lines are read. crashedPid carries across lines, so trace frames
            // belong to the most recent matching Fatal signal line.
            InputStream in = Runtime.getRuntime().exec("logcat -v threadtime -d *:F").getInputStream();
            InputStreamReader input = new InputStreamReader(in);
            br = new BufferedReader(input);
            int crashedPid = 0;
            String log;
            while ((log = br.readLine()) != null) {
                Matcher m = FATAL_SIGNAL_PATTERN.matcher(log);
                // Only signals logged under the given pid count, and the next column is the id
                // looked up in the watched set. A watched id gets a fresh entry that replaces
                // whatever the Java scan stored.
                if (m.matches() && m.group(1).equals(pid)) {
                    crashedPid = Integer.parseInt(m.group(2));
                    if (isWatched(crashedPid)) {
                        crashInfoByPid.put(crashedPid, new CrashDetail(32768, null));
                    }
                    continue;
                }
                m = NATIVE_TRACE_PATTERN.matcher(log);
                if (m.matches()) {
                    String addr = m.group(1);
                    String logType = m.group(2);
                    // Only the first matching frame per crash is recorded, as module;address, such
                    // as EngineManager;1a2b. Frames that come before any matching signal use id 0.
                    if (crashInfoByPid.containsKey(crashedPid) && crashInfoByPid.get(crashedPid).detail == null) {
                        crashInfoByPid.put(crashedPid, new CrashDetail(32768, logType + ";" + addr));
                    }
                }
            }
        } catch (Exception ex) {
            SDKLogger.log(TAG, "fail to set native crash info. " + ex.toString());
        } finally {
            ContextHelper.closeQuietly(br);
        }
    }
}
