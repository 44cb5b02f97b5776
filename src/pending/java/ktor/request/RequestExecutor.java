/*
 * Contract for running a request from media files, a method, a URL, a header handler and content
 * in a given coroutine context; the result is an untyped Object that may be null.
 */
package ktor.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.ktor.http.U_2;
import io.ktor.http.k0_2;
import io.ktor.utils.io.InternalAPI;
import io.ktor.utils.io.i_2;

import kotlin.coroutines.CoroutineContext;

@InternalAPI
public interface RequestExecutor {
    @Nullable
    public abstract Object execute(@NonNull MediaFiles files, @NonNull k0_2 method, @NonNull U_2 requestUrl, @NonNull i_2 headersHandler, @NonNull io.ktor.http.content.w_2 content, @NonNull CoroutineContext executionContext);
}
