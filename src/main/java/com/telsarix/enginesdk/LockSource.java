package com.telsarix.enginesdk;

import java.util.concurrent.CountDownLatch;

/**
 * AsyncTask Lock Source interface
 */
public interface LockSource {
    /**
     * get lock object
     */
    CountDownLatch getLock();
}
