package com.telsarix.enginesdk;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * TaskScheduler에 등록하는 작업들은 EngineTask를 상속한 클래스의 형태로 등록을 한다.
 * 작업의 상태, 작업의 내용, 작업의 결과값을 가지고 있다.
 */
public abstract class EngineTask {
    private TaskResult result;
    private long timeout;               // 타임아웃 시간(밀리초)
    private int state;                  // 작업의 상태
    private long createdAt;             // task 생성 시간
    private byte[] fingerprint;
    private boolean allowsDuplicates;
    private boolean mergeable;

    /**
     * 작업의 상태를 나타내는 상수 클래스
     */
    static final class TaskState {
        /** TaskScheduler에 등록 되지 않은 상태. */
        static final int STATE_IDLE = 0;
        /** 아직 처리되지 않고 대기열에 넣어진 상태. */
        static final int STATE_QUEUED = 1;
        /** 처리되길 기다리는 상태. */
        static final int STATE_PENDING = 2;
        /** TaskScheduler에서 처리가 시작된 상태. */
        static final int STATE_STARTING = 3;
        /** 실행이 끝나 결과 전달을 기다리는 상태. */
        static final int STATE_RUNNING = 4;
        /** 작업이 완료된 상태. */
        static final int STATE_FINISHED = 5;
        /** 작업이 취소된 상태. */
        static final int STATE_STOPPED = 6;
        /** 실행 중에 취소된 상태. */
        static final int STATE_CANCELLED = 7;
        /** 취소된 작업이 종료 처리를 기다리는 상태. */
        static final int STATE_EXPIRED = 8;
    }

    /**
     * Every task from this constructor has the same empty fingerprint. Those that disallow
     * duplicates block each other, and mergeable ones of any class can take each other's result.
     */
    protected EngineTask(boolean allowsDuplicates, boolean mergeable, long timeout) {
        this.allowsDuplicates = allowsDuplicates;
        this.mergeable = mergeable;
        this.timeout = timeout;
        // The timeout clock starts here, not at enqueue.
        this.createdAt = System.currentTimeMillis();
        this.fingerprint = new byte[0];
        this.result = null;
        setState(TaskState.STATE_QUEUED);
    }

    /**
     * 생성자
     *
     * @param allowsDuplicates 같은 지문의 작업을 중복 등록할 수 있는지 여부
     * @param mergeable 같은 지문의 대기 작업에 결과를 함께 전달할지 여부
     * @param timeout   타임아웃 시간(밀리초)
     * @param objects   지문을 뜰 객체들.
     * @throws IllegalArgumentException 지문을 뜰 객체가 Serializable 이 아닐 경우 발생.
     */
    protected EngineTask(boolean allowsDuplicates, boolean mergeable, long timeout,
                         Object... objects) throws IllegalArgumentException {
        this.allowsDuplicates = allowsDuplicates;
        this.mergeable = mergeable;
        this.timeout = timeout;
        this.createdAt = System.currentTimeMillis();
        this.result = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            // Objects are written in argument order, so the same values in a different order give
            // a different fingerprint.
            for (Object o : objects) {
                // A null element is not Serializable and its getClass() throws, which lands in the
                // general catch below.
                if (o instanceof Serializable)
                    os.writeObject(o);
                else
                    throw new IllegalArgumentException(o.getClass() + " is not serializable");
            }
            fingerprint = CryptoHelper.ByteCodec.encode(bos.toByteArray());
            setState(TaskState.STATE_QUEUED);

        } catch (IllegalArgumentException ex) {
            setState(TaskState.STATE_IDLE);
            throw ex;

        } catch (Exception ex) {
            // Any other failure leaves the task IDLE with a null fingerprint and throws nothing.
            // The scheduler then finishes it with code -1 without running it.
            setState(TaskState.STATE_IDLE);
            fingerprint = null;
        }
    }

    /**
     * 전달된 객체가 현재 객체와 같은 클래스이고 지문이 같은 작업인지 비교한다.
     */
    boolean isSameAs(EngineTask object) {
        if (object == null)
            return false;

        // Null fingerprints never match, not even each other, whereas the scheduler's duplicate
        // check counts two nulls as equal.
        if (fingerprint == null || object.fingerprint == null)
            return false;

        if (this.getClass().equals(object.getClass()) == false)
            return false;

        return Arrays.equals(fingerprint, object.fingerprint);
    }

    /**
     * The scheduler calls this only while the task is STATE_STARTING, on cancel or timeout. A
     * non-zero return makes TaskScheduler.cancel fail with that value.
     */
    protected abstract int execute();

    public byte[] getFingerprint() {
        return fingerprint;
    }

    public TaskResult getResult() {
        return result;
    }

    /**
     * Called on an executor thread, after the task has left the queue.
     */
    protected abstract void deliver(TaskResult result);

    /**
     * Runs on an executor thread outside the queue lock. The result is dropped if the task was
     * cancelled meanwhile.
     */
    protected abstract TaskResult createResult();

    long getCreatedAt() {
        return createdAt;
    }

    protected int getState() {
        return state;
    }

    long getTimeout() {
        return timeout;
    }

    boolean allowsDuplicates() {
        return allowsDuplicates;
    }

    boolean isMergeable() {
        return mergeable;
    }

    public void setResult(TaskResult result) {
        this.result = result;
    }

    protected void setState(int state) {
        this.state = state;
    }


    /**
     * 작업 결과
     */
    public static class TaskResult {
        /**
         * Codes the scheduler sets: -1 for an IDLE task, -4 on timeout, -100 when cancelled while
         * STARTING or RUNNING, -102 when cancelled earlier. Each carries a new LicenseInfo as
         * payload.
         */
        public final int code;

        public final Object payload;

        public TaskResult(int code) {
            this.code = code;
            this.payload = null;
        }

        public TaskResult(int code, Object payload) {
            this.code = code;
            this.payload = payload;
        }
    }
}
