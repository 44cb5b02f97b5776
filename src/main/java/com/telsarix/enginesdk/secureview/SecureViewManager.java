package com.telsarix.enginesdk.secureview;

import android.app.Activity;
import android.content.Context;

import java.util.WeakHashMap;

/**
 * Secure view: which protections (phone, storage, permission screens) are on, and the screens
 * that have registered for it.
 */
public final class SecureViewManager {
    private static final SecureViewManager INSTANCE = new SecureViewManager();

    private boolean running;
    private boolean phone;
    private boolean storage;
    private boolean permission;
    private int touchEventId;
    private final WeakHashMap<Activity, Boolean> registered = new WeakHashMap<>();

    private SecureViewManager() {
    }

    public static SecureViewManager getInstance() {
        return INSTANCE;
    }

    public synchronized void configure(Context context, boolean phone, boolean storage, boolean permission) {
        this.phone = phone;
        this.storage = storage;
        this.permission = permission;
    }

    public synchronized void start(Context context, boolean phone, boolean storage, boolean permission) {
        configure(context, phone, storage, permission);
        running = true;
    }

    public synchronized void stop(Context context) {
        running = false;
        registered.clear();
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void register(Activity activity) {
        registered.put(activity, Boolean.TRUE);
    }

    public synchronized void unregister(Activity activity) {
        registered.remove(activity);
    }

    /** Id of the last obscured-touch event seen, 0 when there was none. */
    public synchronized int getTouchEventId(Context context) {
        return touchEventId;
    }

    public synchronized void onTouchObscured() {
        touchEventId++;
    }
}
