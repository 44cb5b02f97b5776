// Stand-in for the image loader bundled in the Fennera ad SDK (com.imgmodule; outside code, not served here): loads nothing, reports each load as failed.
package com.imgmodule;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.imgmodule.load.Transformation;
import com.imgmodule.load.engine.ImageModuleException;
import com.imgmodule.request.RequestListener;

public class RequestBuilder<T> {
    private final Object model;
    private RequestListener<T> listener;

    RequestBuilder(Object model) {
        this.model = model;
    }

    public RequestBuilder<T> fitCenter() {
        return this;
    }

    public RequestBuilder<T> centerCrop() {
        return this;
    }

    public RequestBuilder<T> dontAnimate() {
        return this;
    }

    public RequestBuilder<T> transform(Transformation transformation) {
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /** Nothing is loaded: the listener hears of a failed load (on the main thread). */
    public void into(ImageView view) {
        RequestListener<T> l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    l.onLoadFailed(new ImageModuleException("no image loader"), model, null, true));
        }
    }
}
