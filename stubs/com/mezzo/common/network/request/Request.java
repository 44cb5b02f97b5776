// Stand-in for the Mezzo Media common ad library (not served here): one request to the ad server and its result.
package com.mezzo.common.network.request;

import android.content.Context;
import android.os.Message;

public abstract class Request {
    public enum Status { NETWORK_SUCCESS, NETWORK_FAIL }

    private final Context context;
    private final String url;
    private final Message message;
    private ResponseListener responseListener;
    private Object result;

    protected Request(Context context, String url, Message message) {
        this.context = context;
        this.url = url;
        this.message = message;
    }

    public Context getContext() { return context; }
    public String getUrl() { return url; }
    public Message getMessage() { return message; }
    public void setResponseListener(ResponseListener listener) { responseListener = listener; }
    public ResponseListener getResponseListener() { return responseListener; }
    /** The parsed answer; null until one arrives (never, here). */
    public Object getResult() { return result; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + url + ")";
    }
}
