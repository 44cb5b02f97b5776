package com.telsarix.enginesdk.rc;

/**
 * Told of root engine events (an event code and its detail).
 */
public interface RootEventCallback {
    void onEvent(int event, String detail);
}
