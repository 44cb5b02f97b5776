package com.telsarix.enginesdk.rc;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered RootEventCallbacks; dispatch() tells each of them an event.
 */
public final class CallbackRegistry {
    private static final CopyOnWriteArrayList<RootEventCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private CallbackRegistry() {
    }

    public static void register(RootEventCallback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) CALLBACKS.add(callback);
    }

    public static void dispatch(int event, String detail) {
        for (RootEventCallback c : CALLBACKS) c.onEvent(event, detail);
    }
}
