package com.telsarix.enginesdk.rc;

/**
 * Result of a single root check.
 */
public interface RootCheckListener {
    void onCheck(int result, RealtimeCheck rootCheckElement, RootCheckInfo rootCheckInfo);
}
