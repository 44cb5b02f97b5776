package com.telsarix.enginesdk;

import java.util.concurrent.CountDownLatch;

/**
 * AsyncTask CountDownLatch lock resource class
 */
class CountDownLock implements LockSource {
    CountDownLatch lock = null;

    /**
     * Creating lock object.
     */
    CountDownLock() {
        // A count of 1 means a single countDown() releases every task waiting in AsyncExecutor.
        lock = new CountDownLatch(1);
    }

    @Override
    public CountDownLatch getLock() {
        return lock;
    }
}
