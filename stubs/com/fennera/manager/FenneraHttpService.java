// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.manager;

import android.content.Context;

import com.httpmodule.Call;

import java.io.IOException;
import java.util.Map;

/** No ad server: every call fails with an IOException. */
public final class FenneraHttpService {
    private FenneraHttpService() {}

    public static Call get(Context context, String url, Map<String, String> headers) {
        return callback -> callback.onFailure(null, new IOException("no ad server: " + url));
    }
}
