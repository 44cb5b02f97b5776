package com.telsarix.enginesdk;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Serialises engine commands: a command lock and a run lock per engine inside the process, and a
 * file lock on an engine directory across processes. While a process lock is held, a marker file
 * named "pid_tid_time.lock" in that directory tells which thread holds it.
 */
public class ProcessGuard {
    private static final String TAG = "ProcessGuard";
    private static final String LOCK_FILE = ".guard";
    private static final String MARKER_SUFFIX = ".lock";

    /** A held lock; release it with the call matching the one that took it. */
    public static class GuardHandle {
        public final int commandId;
        public int pid;
        public int tid;
        public long time;
        ReentrantLock local;
        /** The permit of a run lock: a run is handed to its task and may end on another thread. */
        Semaphore permit;
        RandomAccessFile file;
        FileLock fileLock;
        File marker;

        GuardHandle(int commandId) {
            this.commandId = commandId;
        }
    }

    public static final java.io.FilenameFilter logFileFilter = (dir, name) -> name.endsWith(MARKER_SUFFIX);

    private final SdkEnvironment owner;
    private final ReentrantLock commandLock = new ReentrantLock(true);
    private final Semaphore runLock = new Semaphore(1, true);

    public ProcessGuard(SdkEnvironment owner) {
        this.owner = owner;
    }

    public GuardHandle lockCommand(int commandId) {
        return take(commandLock, commandId);
    }

    /** The run lock of a long command; type only tells the kind of run for logs. */
    public GuardHandle lockRun(int commandId, int type) {
        SDKLogger.log(TAG, owner.getName() + " run lock " + commandId + "/" + type);
        runLock.acquireUninterruptibly();
        GuardHandle h = new GuardHandle(commandId);
        h.permit = runLock;
        h.pid = android.os.Process.myPid();
        h.tid = android.os.Process.myTid();
        h.time = System.currentTimeMillis();
        return h;
    }

    public void unlock(@Nullable GuardHandle handle) {
        if (handle != null && handle.local != null && handle.local.isHeldByCurrentThread()) {
            handle.local.unlock();
        }
        releasePermit(handle);
    }

    /** Gives back a run lock's permit once, whichever thread and call ends the run. */
    private static synchronized void releasePermit(@Nullable GuardHandle handle) {
        if (handle != null && handle.permit != null) {
            Semaphore permit = handle.permit;
            handle.permit = null;
            permit.release();
        }
    }

    public GuardHandle begin(int commandId) {
        return lockCommand(commandId);
    }

    public GuardHandle beginWith(int commandId, int type) {
        return lockRun(commandId, type);
    }

    public void end(@Nullable GuardHandle handle) {
        unlock(handle);
    }

    private static GuardHandle take(ReentrantLock lock, int commandId) {
        lock.lock();
        GuardHandle h = new GuardHandle(commandId);
        h.local = lock;
        h.pid = android.os.Process.myPid();
        h.tid = android.os.Process.myTid();
        h.time = System.currentTimeMillis();
        return h;
    }

    /** Takes the cross-process lock of dirPath (created when missing) and leaves a marker. */
    public static GuardHandle lockProcess(int commandId, String dirPath) {
        GuardHandle h = new GuardHandle(commandId);
        h.pid = android.os.Process.myPid();
        h.tid = android.os.Process.myTid();
        h.time = System.currentTimeMillis();
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) dir.mkdirs();
            h.file = new RandomAccessFile(new File(dir, LOCK_FILE), "rw");
            FileChannel ch = h.file.getChannel();
            h.fileLock = ch.lock();
            h.marker = new File(dir, h.pid + "_" + h.tid + "_" + h.time + MARKER_SUFFIX);
            h.marker.createNewFile();
        } catch (Exception e) {
            SDKLogger.log(TAG, "lockProcess(" + commandId + ") " + dirPath + ": " + e);
        }
        return h;
    }

    public static void unlockProcess(@Nullable GuardHandle handle) {
        if (handle == null) return;
        releasePermit(handle);
        try {
            if (handle.marker != null) handle.marker.delete();
            if (handle.fileLock != null) handle.fileLock.release();
            if (handle.file != null) handle.file.close();
        } catch (Exception e) {
            SDKLogger.log(TAG, "unlockProcess: " + e);
        }
    }

    public static GuardHandle enter(int commandId, String dirPath) {
        return lockProcess(commandId, dirPath);
    }

    public static void release(@Nullable GuardHandle handle) {
        unlockProcess(handle);
    }

    /** Reads the holder (pid, tid, time) from a marker file's name; null when it is no marker. */
    @Nullable
    public static GuardHandle parseLogFile(File marker) {
        String name = marker.getName();
        if (!name.endsWith(MARKER_SUFFIX)) return null;
        String[] parts = name.substring(0, name.length() - MARKER_SUFFIX.length()).split("_");
        if (parts.length != 3) return null;
        try {
            GuardHandle h = new GuardHandle(-1);
            h.pid = Integer.parseInt(parts[0]);
            h.tid = Integer.parseInt(parts[1]);
            h.time = Long.parseLong(parts[2]);
            return h;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
