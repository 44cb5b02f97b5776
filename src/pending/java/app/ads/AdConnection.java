/*
 * ServiceConnection that hands the service binder from the connect callback to whoever takes from
 * binderQueue. The queue holds at most one binder, and a failure while queuing is logged rather
 * than rethrown.
 */
package app.ads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.logging.ErrorLogger;

import java.util.concurrent.LinkedBlockingQueue;

public final class AdConnection implements ServiceConnection {
    // Holds the binder handed over once the service is connected.
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public boolean connected = false;

    public AdConnection() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // put blocks while the single slot is still full. A second connect that arrives before
            // the first binder is taken therefore stalls this callback.
            this.binderQueue.put(service);
        } catch (Exception e) {
            ErrorLogger.logException(e, new StringBuilder("AdvertisingConnection : "));
        }
    }

    /**
     * Nothing is cleared on disconnect, so a binder already in the queue stays there.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
