package com.telsarix.enginesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;

/**
 * Asynchronous task class.
 */
class AsyncExecutor {

    /**
     * Acquire resource
     * @return true: acquired resource successfully. false: cannot acquire resource.
     */
    private boolean tryAcquire(@Nullable SdkEnvironment resource) {
        // A null resource always counts as acquired.
        if (resource != null) {
            if (resource.isBusy()) {
                return false;
            } else {
                // Marks the resource busy until release() runs on the worker thread.
                resource.setBusy(true);
                return true;
            }
        }

        return true;
    }

    /**
     * Release resource
     */
    private void release(@Nullable SdkEnvironment resource) {
        if (resource != null) {
            resource.setBusy(false);
        }
    }

    /**
     *
     * This is a interface for AsyncExecutor class.<br/>
     *
     * You must implement ".execute()" & ".onResult(int resultCode)".<br/>
     */
    interface Task2 {
        /**
         * Task execute
         * @return result code passed to onResult()
         */
        int execute();

        /**
         * When the "execute()" task is done, it calls on "MainThread".
         * @param ret return from execute()
         */
        void onResult(int ret);
    }

    /**
     * Blocks the worker until the latch reaches zero. A null source, a null latch or a zero count
     * returns at once. An interrupt is only printed, so the wait ends early.
     */
    private void awaitLatch (LockSource latchSource) {
        if (latchSource == null) {
            return;
        }

        CountDownLatch lock = latchSource.getLock();

        if (lock == null) {
            return;
        } else if (lock.getCount() == 0) {
            return;
        }

        try {
            lock.await();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Run async
     * @param resource lock variable. null is available.
     * @param task implemented Task2 object.
     * @param latch implemented LockSource object. null is available.
     * @return whether it works.
     */
    protected int runAsync(@Nullable final SdkEnvironment resource, @NonNull final Task2 task, @Nullable final LockSource latch) {
        if (task == null) {
            throw new IllegalArgumentException("Input Parameter error.");
        }

        // -3 means the resource is already in use by another task.
        if (!tryAcquire(resource)) {
            return -3;
        }

        try {
            // Bound to the main looper, so onResult() always runs on the main thread.
            final Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The result code travels in msg.what.
                    task.onResult(msg.what);
                }
            };

            new Thread() {
                @Override
                public void run() {
                    int ret = task.execute();

                    // The result is held until the latch is counted down. The resource is released
                    // before posting, so onResult() can start a new task on the same resource.
                    awaitLatch(latch);
                    release(resource);
                    handler.sendEmptyMessage(ret);
                }
            }.start();

        } catch (Throwable e) {
            e.printStackTrace();
            // Frees the resource if the thread could not be started, so it does not stay busy.
            release(resource);
            return -11;
        }

        // 1 only means the thread was started, not that execute() succeeded.
        return 1;
    }
}
