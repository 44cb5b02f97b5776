/*
 * Callback for an HTTP request's outcome, carrying the request with its response or exception.
 */
package com.naver.ads.network.raw;

import androidx.annotation.NonNull;

public interface ResponseCallback {

    void onResponse(@NonNull HttpRequest request, @NonNull HttpResponse response);

    void onFailure(@NonNull HttpRequest request, @NonNull Exception exception);
}
