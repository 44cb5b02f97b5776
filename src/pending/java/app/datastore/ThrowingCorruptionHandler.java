/*
 * A DataStore corruption handler that never supplies replacement data, so a corrupted store
 * surfaces as an exception to the reader instead of being reset.
 */
package app.datastore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

/** CorruptionHandler that always rethrows the corruption exception. */
public final class ThrowingCorruptionHandler<T> implements CorruptionHandler<T> {
    @Nullable
    @Override
    public Object handleCorruption(@NonNull CorruptionException ex, @NonNull Continuation<? super T> cont) throws CorruptionException {
        throw ex;
    }
}
