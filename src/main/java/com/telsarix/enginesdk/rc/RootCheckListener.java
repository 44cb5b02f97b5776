package com.telsarix.enginesdk.rc;

/**
 * Result of a single root check, and the end of a periodic check.
 */
public interface RootCheckListener {
    void onCheck(int result, RealtimeCheck rootCheckElement, RootCheckInfo rootCheckInfo);

    /** A periodic check has stopped. */
    void onStop();
}
