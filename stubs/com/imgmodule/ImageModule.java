// Stand-in for the image loader bundled in the Fennera ad SDK (com.imgmodule; outside code, not served here): loads nothing, reports each load as failed.
package com.imgmodule;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ImageModule {
    private ImageModule() {}

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static class RequestManager {
        public RequestBuilder<Drawable> load(String url) {
            return new RequestBuilder<>(url);
        }

        public RequestBuilder<Drawable> load(int resourceId) {
            return new RequestBuilder<>(resourceId);
        }
    }
}
