// Stand-in for Firebase Cloud Functions' callable (not served here): call() always fails, as no
// functions back end can be reached.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /** Fails with an IOException: no back end here. */
    public Task<HttpsCallableResult> call(Object data) {
        return Tasks.forException(
                new java.io.IOException("no functions back end for " + name));
    }
}
