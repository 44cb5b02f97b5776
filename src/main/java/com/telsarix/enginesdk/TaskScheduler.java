package com.telsarix.enginesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.telsarix.enginesdk.up.LicenseInfo;

import java.util.Objects;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues EngineTask objects and runs at most maxConcurrent of them at once, in insertion order.
 * Queue bookkeeping happens on one handler thread. createResult and deliver run on a cached thread
 * pool.
 */
public class TaskScheduler {
    private static final String tag = "WM";
    private final int maxConcurrent;
    private final TaskQueueThread queueThread;


    /**
     * With a limit of one, tasks run strictly one after another.
     */
    public TaskScheduler() {
        this.maxConcurrent = 1;
        this.queueThread = new TaskQueueThread("WM");
        this.queueThread.start();
    }

    /**
     * maxConcurrent must be at least 1. With 0 or less, countRunning never drops below the limit
     * and no task ever starts.
     */
    public TaskScheduler(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
        this.queueThread = new TaskQueueThread("WM");
        this.queueThread.start();
    }

    /**
     * 작업 대기열을 관리하는 핸들러 스레드.
     * 작업의 실행과 결과 전달은 executor 의 백그라운드 스레드에서 한다.
     */
    private class TaskQueueThread extends HandlerThread {
        /**
         * MSG_PUMP starts waiting tasks up to the limit. MSG_DISPATCH moves the task in msg.obj on
         * one step. MSG_TIMEOUT expires overdue tasks. All three are handled one at a time on this
         * thread.
         */
        static final int MSG_PUMP = 0, MSG_DISPATCH = 1, MSG_TIMEOUT = 2;
        private final LinkedList<EngineTask> taskQueue;
        private final ExecutorService executor;
        /**
         * This is the absolute time in ms of the armed MSG_TIMEOUT, or 0 when none is armed.
         * enqueue compares new deadlines against it.
         */
        private long nextTimeout;
        /**
         * shutdown clears this, and enqueue then refuses with -3000.
         */
        private boolean accepting;
        private Handler handler;

        public TaskQueueThread(String name) {
            super(name);
            this.taskQueue = new LinkedList<>();
            this.executor = Executors.newCachedThreadPool();
            this.nextTimeout = 0;
            this.accepting = true;
        }

        /**
         * 타임아웃된 작업들을 체크한다
         * - 타임아웃되면 결과값을 지정하고 작업을 중지시킨다.
         * - 다음 타임아웃될 시간을 계산하고 MSG_TIMEOUT 메시지를 보낸다.
         */
        private void checkTimeouts() {
            long now = System.currentTimeMillis();
            synchronized (taskQueue) {
                long nearest = 0;
                long nearestTime = 0;
                for (EngineTask task : taskQueue) {
                    int s = task.getState();
                    if(s == EngineTask.TaskState.STATE_FINISHED || s == EngineTask.TaskState.STATE_STOPPED) continue;
                    long timeout = task.getTimeout();
                    // A timeout of 0 or less means the task never times out.
                    if (timeout > 0) {
                        // createdAt is set when the task object is built, not when it is enqueued,
                        // so that time counts too. Example: timeout 5000, built 2000 ms ago:
                        // waited is 2000, the task is due in 3000 ms, at createdAt + 5000.
                        long waited = now - task.getCreatedAt();
                        if (waited >= timeout) {
                            EngineTask.TaskResult r = new EngineTask.TaskResult(-4, new LicenseInfo());
                            // Completion is only scheduled on the executor, so the task keeps its
                            // state while this loop goes on.
                            completeWithResult(task, r);
                        } else if (nearest == 0 || nearest > timeout - waited) {
                            nearest = timeout - waited;
                            nearestTime = task.getCreatedAt() + task.getTimeout();
                        }
                    }
                }

                // nearest stays 0 only when no unfinished task has a pending deadline, since every
                // remainder kept is above 0.
                if (nearest > 0) {
                    nextTimeout = nearestTime;
                    sendMessage(MSG_TIMEOUT, nearest);
                } else {
                    nextTimeout = 0;
                }
            }
        }

        /**
         * task를 시작한다.
         * task가 STATE_IDLE, STATE_QUEUED 또는 STATE_STOPPED 일 때만 가져온다.
         * 대기열에서 처리가능한 task를 가져온다. 이 때 maxConcurrent 한도를 지키며 가져온다.
         * 가져온 task가 STATE_QUEUED 이면 STATE_PENDING으로 바꾼다.
         * 가져온 task가 STATE_STOPPED 이면 STATE_EXPIRED으로 바꾼다.
         */
        private void startPending() {
            synchronized (taskQueue) {
                // Every queued task that has left the waiting states counts, including those whose
                // result is not yet delivered. A slot frees only when finishTask removes the task.
                while (this.countRunning() < maxConcurrent) {
                    EngineTask task = this.nextRunnable();
                    if (task == null)
                        break;

                    // A STOPPED task is picked like a waiting one, so it becomes EXPIRED and
                    // dispatch hands it to finishTask. finishTask removes it and delivers the
                    // result set by the cancel or timeout.
                    if (task.getState() == EngineTask.TaskState.STATE_QUEUED)
                        task.setState(EngineTask.TaskState.STATE_PENDING);
                    else if(task.getState() == EngineTask.TaskState.STATE_STOPPED)
                        task.setState(EngineTask.TaskState.STATE_EXPIRED);

                    // Dispatch goes through the message queue, so it runs after this pump returns
                    // and outside this lock.
                    postMessage(MSG_DISPATCH, task);
                    // An IDLE task keeps its state until dispatch finishes it, so nextRunnable
                    // would return it again. The pump stops here; finishTask pumps on.
                    if (task.getState() == EngineTask.TaskState.STATE_IDLE)
                        break;
                }
            }
        }

        /**
         * 작업을 종료시킨다.
         * 백그라운드 스레드에서 실행하며 대기열에서 제거하고 작업상태값을 STATE_FINISHED로 바꾼다.
         * 작업의 결과를 전달한다.
         * 새 작업을 시작시키기 위해 MSG_PUMP 메시지를 전송한다.
         */
        private void finishTask(EngineTask task) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean delivered;
                    synchronized (taskQueue) {
                        // remove is true only the first time, so a task finished twice, by
                        // completeMatching and by its own dispatch, is delivered once.
                        delivered = taskQueue.remove(task);
                        task.setState(EngineTask.TaskState.STATE_FINISHED);
                    }
                    // deliver runs outside the lock, so a slow callback does not block enqueue,
                    // cancel or the pump.
                    if (delivered)
                        task.deliver(task.getResult());

                    sendMessage(MSG_PUMP, 0);
                }
            });
        }

        // 대기열에서 처리가능한 작업을 찾는다. 1개의 작업만 찾는다.
        private EngineTask nextRunnable() {
            // The caller must hold the taskQueue lock. This returns the first waiting task in list
            // order.
            if (taskQueue.size() == 0)
                return null;

            for (EngineTask task : taskQueue) {
                if (task.getState() == EngineTask.TaskState.STATE_IDLE
                        || task.getState() == EngineTask.TaskState.STATE_QUEUED
                        || task.getState() == EngineTask.TaskState.STATE_STOPPED) {
                    return task;
                }
            }
            return null;
        }

        /**
         * 현재 실행중인 작업의 갯수를 센다.
         * 이 과정에서 STATE_IDLE, STATE_QUEUED, STATE_STOPPED 인 작업들은 무시한다.
         */
        private int countRunning() {
            // The caller must hold the taskQueue lock.
            int runningCount = 0;
            for (EngineTask task : taskQueue) {
                if (task.getState() == EngineTask.TaskState.STATE_IDLE
                        || task.getState() == EngineTask.TaskState.STATE_QUEUED
                        || task.getState() == EngineTask.TaskState.STATE_STOPPED) {
                    continue;
                }

                // Counting stops at the limit because the caller only compares against
                // maxConcurrent.
                if (++runningCount == maxConcurrent)
                    break;
            }
            return runningCount;
        }

        /**
         * Runs on the handler thread. QUEUED, STARTING, FINISHED, STOPPED and CANCELLED tasks are
         * left as they are.
         */
        private void dispatch(EngineTask task) {
            if (task == null)
                return;

            switch (task.getState()) {
                // EngineTask's constructor leaves a task IDLE when its fingerprint cannot be
                // built. Such a task is finished with code -1 and createResult is never called.
                case EngineTask.TaskState.STATE_IDLE:
                    EngineTask.TaskResult r = new EngineTask.TaskResult(-1, new LicenseInfo());
                    task.setResult(r);
                    finishTask(task);
                    break;

                case EngineTask.TaskState.STATE_PENDING:
                    runTask(task);
                    break;

                // RUNNING means createResult has returned and the result waits for delivery.
                case EngineTask.TaskState.STATE_RUNNING:
                    if (task.isMergeable()) {
                        // A task with a fingerprint matches itself through isSameAs, so it is
                        // finished here as well.
                        completeMatching(task);
                    } else {
                        finishTask(task);
                    }
                    break;

                case EngineTask.TaskState.STATE_EXPIRED:
                    finishTask(task);
                    break;
            }
        }

        /**
         * The caller must hold the lock. Only fingerprints are compared, not classes. Every entry
         * counts until finishTask removes it, finished ones included.
         */
        private boolean isDuplicate(EngineTask task) {
            for (EngineTask e : taskQueue) {
                if (Arrays.equals(e.getFingerprint(), task.getFingerprint()))
                    return true;
            }
            return false;
        }

        /**
         * 완료된 작업과 동일한 작업들을 병합해서 한꺼번에 완료시킨다.
         * 작업 판단은 fingerprint 를 비교한다.
         */
        private void completeMatching(EngineTask task) {
            synchronized (taskQueue) {
                for (EngineTask e : taskQueue) {
                    // This matches same-class tasks with the same fingerprint in any state. It
                    // also matches mergeable tasks of any class with an equal fingerprint that are
                    // still QUEUED; those never run createResult.
                    if (task.isSameAs(e)
                            || (e.isMergeable()
                            && Arrays.equals(task.getFingerprint(), e.getFingerprint())
                            && e.getState() == EngineTask.TaskState.STATE_QUEUED)) {
                        e.setResult(task.getResult());
                        // finishTask only schedules work, and the removal there waits for this
                        // lock, so the list does not change while it is iterated.
                        finishTask(e);
                    }
                }
            }
        }

        private void sendMessage(int what, long delay) {
            try {
                if (delay > 0)
                    handler.sendEmptyMessageDelayed(what, delay);
                else
                    handler.sendEmptyMessage(what);
            } catch (IllegalStateException e) {
            } catch (Exception e) {
                SDKLogger.log(tag, "send empty message : " + e.toString());
            }
        }

        private void postMessage(int code, Object obj) {
            try {
                this.handler.obtainMessage(code, obj).sendToTarget();
            } catch (Exception e) {
                SDKLogger.log(tag, "send message : " + e.toString());
            }
        }

        /**
         * 아직 끝나지 않은 작업에 결과를 지정하고 종료시킨다.
         * 작업 상태가 STATE_STARTING이면 STATE_CANCELLED으로 바꾼다.
         * 그 밖의 끝나지 않은 상태이면 STATE_STOPPED으로 바꾼다.
         * 상태 변경 후 MSG_PUMP 를 전송한다.
         */
        private int completeWithResult(EngineTask task, EngineTask.TaskResult result) {
            // Returns 0 once the work is scheduled. The result is applied later on the executor.
            if (task == null)
                return -1;

            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (taskQueue) {
                        // The state is checked again because it may have changed since scheduling.
                        if(task.getState() == EngineTask.TaskState.STATE_FINISHED ||
                            task.getState() == EngineTask.TaskState.STATE_STOPPED)
                            return;

                        task.setResult(result);
                        if (task.getState() == EngineTask.TaskState.STATE_STARTING) {
                            // This makes the same execute() call cancel makes. runTask turns the
                            // CANCELLED task into STOPPED after createResult returns.
                            task.execute();
                            task.setState(EngineTask.TaskState.STATE_CANCELLED);
                        } else if (task.getState() == EngineTask.TaskState.STATE_RUNNING) {
                            // The next pump expires the task and delivers the result set above
                            // instead of the computed one.
                            task.setState(EngineTask.TaskState.STATE_STOPPED);
                        } else if(task.getState() != EngineTask.TaskState.STATE_FINISHED &&
                                task.getState() != EngineTask.TaskState.STATE_STOPPED &&
                                task.getState() != EngineTask.TaskState.STATE_CANCELLED &&
                                task.getState() != EngineTask.TaskState.STATE_EXPIRED){
                            task.setState(EngineTask.TaskState.STATE_STOPPED);
                        }
                        sendMessage(MSG_PUMP, 0);
                    }
                }
            });
            return 0;
        }

        /**
         * 백그라운드 스레드에서 task를 실행시킨다.
         * 1. 작업 상태를 STATE_STARTING 으로 바꾼다.
         * 2. 결과를 얻어오는 createResult 메소드를 호출한다.
         * 3. 결과 저장과 함께 작업 상태를 STATE_RUNNING 으로 바꾸고 MSG_DISPATCH 전송한다.
         */
        private void runTask(EngineTask task) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    if(task.getState() == EngineTask.TaskState.STATE_PENDING) {
                        // 아직 작업을 시작하지 않았지만 이미 취소된 상태일 때는 작업 상태만 바꿔준다.
                        synchronized (taskQueue) {
                            if (task.getState() == EngineTask.TaskState.STATE_CANCELLED) {
                                task.setState(EngineTask.TaskState.STATE_STOPPED);
                                sendMessage(MSG_PUMP, 0);
                                return;
                            } else if(task.getState() == EngineTask.TaskState.STATE_STOPPED) {
                                sendMessage(MSG_PUMP, 0);
                                return;
                            } else {
                                // STARTING is set under the lock so that cancel paths see the task
                                // as started and call execute().
                                task.setState(EngineTask.TaskState.STATE_STARTING);
                            }
                        } // syncronized(taskQueue) 끝...
                        // createResult runs outside the lock, so long work does not block enqueue,
                        // cancel or the pump.
                        EngineTask.TaskResult r = task.createResult();

                        synchronized (taskQueue) {
                            // A cancel that arrives during createResult wins: its result stays and
                            // the computed one is dropped.
                            if (task.getState() == EngineTask.TaskState.STATE_CANCELLED) {
                                task.setState(EngineTask.TaskState.STATE_STOPPED);
                                sendMessage(MSG_PUMP, 0);
                            } else if(task.getState() == EngineTask.TaskState.STATE_STOPPED){
                                sendMessage(MSG_PUMP, 0);
                            } else {
                                task.setResult(r);
                                task.setState(EngineTask.TaskState.STATE_RUNNING);
                                postMessage(MSG_DISPATCH, task);
                            }
                        }
                    } else if(task.getState() == EngineTask.TaskState.STATE_STOPPED ||
                            task.getState() == EngineTask.TaskState.STATE_CANCELLED) {
                        // A task stopped or cancelled before this ran is set to STOPPED so the
                        // pump can expire it.
                        task.setState(EngineTask.TaskState.STATE_STOPPED);
                        sendMessage(MSG_PUMP, 0);
                    }
                }
            });
        }

        // 외부에서 작업을 추가할 때 호출한다.
        // maxConcurrent 갯수에 상관없이 대기열에 추가만 한다.
        // 타임아웃을 체크해서 MSG_TIMEOUT을 날린다.
        public synchronized int enqueue(EngineTask object) {
            // Returns -15 for null, -3000 after shutdown, -2 for a duplicate and 0 when the task
            // is added.
            if (object == null)                                         return -15;
            if (this.accepting == false)                                return -3000;
            // The handler is made once the looper is prepared; a task enqueued right after the
            // constructor waits for it here, so its pump and timeout are not lost.
            while (handler == null) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }

            synchronized (taskQueue) {
                if (object.allowsDuplicates() == false) {               // 중복등록이 되지 않는 작업인경우
                    if (isDuplicate(object)) {                          // 큐안에 같은 작업이 들어있으면..
                        return -2;
                    }
                }

                this.taskQueue.addLast(object);                         // 큐에 작업을 넣는다.
                sendMessage(MSG_PUMP, 0);                                   // 새로운 작업이 들어왔으니 알려줌

                if (object.getTimeout() > 0) {                          // 작업에 타임아웃이 설정되어 있으면..
                    // 새로운 작업의 타임아웃 시간이 제일 먼저 온다면 타임아웃을 다시 설정해야 한다.
                    // 타임아웃이 설정되어 있지 않거나 새로운 작업의 타임아웃이 먼저 올 때
                    if (nextTimeout == 0 || nextTimeout > object.getCreatedAt() + object.getTimeout()) {
                        // Example: with a deadline armed at 11000, a task built at 5000 with
                        // timeout 2000 is due at 7000. The armed check is dropped and
                        // checkTimeouts runs now to re-arm for the nearest deadline.
                        if (handler.hasMessages(MSG_TIMEOUT)) {
                            handler.removeMessages(MSG_TIMEOUT);
                        }
                        sendMessage(MSG_TIMEOUT, 0);
                    }
                }
            }

            return 0;
        }

        /**
         * 큐에 있는 작업들을 취소한다.
         */
        public int cancelAll() {
            synchronized (taskQueue) {
                for (EngineTask task : taskQueue) {
                    if (task == null) continue;

                    // These are the same transitions and codes as cancel, except that execute()'s
                    // return value is ignored.
                    if (task.getState() == EngineTask.TaskState.STATE_STARTING) {
                        task.execute();
                        task.setResult(new EngineTask.TaskResult(-100, new LicenseInfo()));
                        task.setState(EngineTask.TaskState.STATE_CANCELLED);
                    } else if (task.getState() == EngineTask.TaskState.STATE_RUNNING) {
                        task.setResult(new EngineTask.TaskResult(-100, new LicenseInfo()));
                        task.setState(EngineTask.TaskState.STATE_STOPPED);
                    } else if(task.getState() == EngineTask.TaskState.STATE_FINISHED ||
                            task.getState() == EngineTask.TaskState.STATE_STOPPED ||
                            task.getState() == EngineTask.TaskState.STATE_CANCELLED ||
                            task.getState() == EngineTask.TaskState.STATE_EXPIRED) {
                        continue;
                    }else {
                        task.setResult(new EngineTask.TaskResult(-102, new LicenseInfo()));
                        task.setState(EngineTask.TaskState.STATE_STOPPED);
                    }
                }
            }
            // The pump picks up the STOPPED tasks, expires them and finishes them.
            sendMessage(MSG_PUMP, 0);
            return 0;
        }

        @Override
        protected synchronized void onLooperPrepared() {
            // The handler is bound to this thread's looper. Until this runs, handler is null, and
            // enqueue waits for it.
            this.handler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case MSG_PUMP:
                            startPending();
                            break;
                        case MSG_DISPATCH:
                            dispatch((EngineTask) msg.obj);
                            break;
                        case MSG_TIMEOUT:
                            checkTimeouts();
                            break;
                    }
                }
            };
            notifyAll();
        }

        /**
         * 선택한 작업을 취소시킨다.
         * 작업 상태가 STATE_STARTING이면 STATE_CANCELLED 으로 바꾸고 결과를 지정한다.
         * 작업 상태가 STATE_RUNNING이면 STATE_STOPPED 으로 바꾸고 결과를 지정한다.
         * 상태를 변경하고 MSG_PUMP 로 대기열을 처리하도록 메시지를 전송한다.
         */
        public int cancel(EngineTask object) {
            synchronized (taskQueue) {
                // Returns -35 when the task is not in the list, including after it was finished
                // and removed.
                if (taskQueue.contains(object) == false)     return -35;
                if (object.getState() == EngineTask.TaskState.STATE_STARTING) {
                    // A non-zero return aborts the cancel, is passed back and leaves the task
                    // running.
                    int ret = object.execute();
                    if (ret != 0) {
                        return ret;
                    }
                    object.setResult(new EngineTask.TaskResult(-100, new LicenseInfo()));
                    object.setState(EngineTask.TaskState.STATE_CANCELLED);
                } else if (object.getState() == EngineTask.TaskState.STATE_RUNNING) {
                    // The result already computed is replaced before delivery.
                    object.setResult(new EngineTask.TaskResult(-100, new LicenseInfo()));
                    object.setState(EngineTask.TaskState.STATE_STOPPED);
                } else if(object.getState() == EngineTask.TaskState.STATE_FINISHED ||
                        object.getState() == EngineTask.TaskState.STATE_STOPPED ||
                        object.getState() == EngineTask.TaskState.STATE_CANCELLED ||
                        object.getState() == EngineTask.TaskState.STATE_EXPIRED) {
                    // Tasks that have already ended are left alone and still report 0.
                    return 0;
                } else {
                    object.setResult(new EngineTask.TaskResult(-102, new LicenseInfo()));
                    object.setState(EngineTask.TaskState.STATE_STOPPED);
                }
            }
            sendMessage(MSG_PUMP, 0);
            return 0;
        }


        /**
         * This is synchronized with enqueue, so no task is added while the queue drains.
         */
        public synchronized int shutdown() {
            this.accepting = false;
            this.cancelAll();
            // Polls every 100 ms until the pump has finished every task. It must not run on the
            // queue thread, since draining needs that thread to handle MSG_PUMP and MSG_DISPATCH.
            while (true) {
                if (this.taskQueue.size() == 0)
                    break;
                try {
                    Thread.sleep(100);
                } catch (Exception ignored) {
                }
            }
            this.quit();
            this.executor.shutdownNow();
            return 0;
        }
    }


    /**
     * 큐에 있는 작업들을 취소한다.
     */
    public int cancelAll() {
        return queueThread.cancelAll();
    }

    /**
     * 종료 할 때 호출한다.
     *  백그라운드 스레드를 종료시킨다.
     */
    public int shutdown() {
        return queueThread.shutdown();
    }

    /**
     * 새로운 작업을 대기열에 집어 넣는다.
     * 리턴값은 대기열에 넣기에 성공했을 경우는 0을 리턴한다.
     *
     * @param object EngineTask
     * @return 결과 값
     */
    public int enqueue(EngineTask object) throws IllegalArgumentException {
        // Null throws here, so the inner -15 is never returned through this method.
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }
        return this.queueThread.enqueue(object);
    }

    /**
     * 대기열에 있는 작업중 object로 선택한 작업을 취소시킨다.
     * 결과 값은 0 또는 에러값을 리턴한다.
     *
     * @param object 취소시키고 싶은 작업
     * @return 결과값
     */
    public int cancel(EngineTask object) throws IllegalArgumentException {
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }
        return this.queueThread.cancel(object);
    }
}
