// Stand-in for the Mezzo Media common ad library (not served here): there is no ad server, so every request ends as a
// network failure (NETWORK_FAIL), reported on the main thread after onStart / onFinish.
package com.mezzo.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mezzo.common.network.request.Request;
import com.mezzo.common.network.request.ResponseListener;

public class NetworkTask {
    public interface ProgressListener {
        void onStart();
        void onFinish();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressListener progressListener;
    private volatile boolean cancelled;

    public NetworkTask(Context context, Handler handler, boolean showProgress, boolean retry) {
        this.context = context;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void execute(Request request) {
        handler.post(() -> {
            if (cancelled) return;
            ProgressListener p = progressListener;
            if (p != null) p.onStart();
            if (p != null) p.onFinish();
            ResponseListener l = request.getResponseListener();
            Message msg = request.getMessage() != null ? request.getMessage() : new Message();
            if (l != null) l.onReceive(context, Request.Status.NETWORK_FAIL, request, msg);
        });
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return true;
    }
}
