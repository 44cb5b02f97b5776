/*
 * Keeps at most one receiver registered for connectivity broadcasts and forwards the status from
 * ContextHelper.getNetworkStatus to a static set of listeners. register and unregister add and
 * remove that single receiver, and listeners can be added before or after it. All access to the
 * listener set is guarded by the class lock.
 */
package com.telsarix.enginesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import java.util.HashSet;

/**
 * Broadcast receiver for networking connectivity.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {
    private static ConnectivityChangeReceiver instance;
    private static HashSet<ConnectivityListener> listeners = new HashSet<>();

    public interface ConnectivityListener {
        void update(int networkStatusCode);
    }

    protected static synchronized void register(@NonNull Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }

        // Repeated calls do nothing while a receiver is registered, so each broadcast reaches the
        // listeners once.
        if (instance != null) {
            return;
        }

        instance = new ConnectivityChangeReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(instance, filter);
    }

    protected static synchronized void unregister(@NonNull Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }

        if (instance == null) {
            return;
        }

        context.unregisterReceiver(instance);
        // Clearing instance lets a later register create and register a new receiver.
        instance = null;
    }

    /**
     * Add listener
     */
    public static boolean addListener (@NonNull ConnectivityListener listener) {
        if (listener == null) {
            return false;
        }

        synchronized (ConnectivityChangeReceiver.class) {
            // Set semantics: adding the same listener twice returns false, and that listener is
            // still notified only once.
            return listeners.add(listener);
        }
    }

    /**
     * Remove listener
     */
    public static boolean removeListener (@NonNull ConnectivityListener listener) {
        if (listener == null) {
            return false;
        }

        synchronized (ConnectivityChangeReceiver.class) {
            if (!listeners.isEmpty()) {
                return listeners.remove(listener);
            }
        }

        return false;
    }

    private void notifyListeners (int networkState) {
        // Listeners run on the broadcast thread while this code holds the class lock, so a slow
        // listener delays add and remove calls on other threads.
        synchronized (ConnectivityChangeReceiver.class) {
            if (!listeners.isEmpty()) {
                for (ConnectivityListener listener : listeners) {
                    listener.update(networkState);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();

        if (action == null) {
            return;
        }

        if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }

        synchronized (ConnectivityChangeReceiver.class) {
            if (!listeners.isEmpty()) {
                // The network status is queried only when there is at least one listener; the
                // nested lock in notifyListeners is reentrant.
                notifyListeners(ContextHelper.getNetworkStatus(context));
            }
        }
    }

}
