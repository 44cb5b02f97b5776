/*
 * Provides request body content backed by one lazily created channel that serves as both the write
 * and the read side, so data copied in by copyFrom is what getReadChannel hands out. Subclasses
 * supply their own request headers.
 */
package ktor.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.ktor.http.HeadersBuilder;
import io.ktor.utils.io.InternalAPI;

import java.security.NoSuchAlgorithmException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

@InternalAPI
public abstract class ByteChannelContent extends io.ktor.http.content.w_2.c_2 {
  /**
   * The channel is built on first access and reused afterwards, so every later read or copy call
   * shares the same instance.
   */
  @NonNull
  private final Lazy channelLazy = LazyKt.lazy(ByteChannelContent::createChannel);

  private static final io.ktor.utils.io.c_2 createChannel() {
    return new io.ktor.utils.io.c_2(false, 1, null);
  }

  private final io.ktor.utils.io.c_2 getWriteChannel() {
    return (io.ktor.utils.io.c_2)this.channelLazy.getValue();
  }

  @NonNull
  public final io.ktor.utils.io.q_2 getReadChannel() {
    // Returns the same channel that copyFrom writes into.
    return getWriteChannel();
  }

  @Nullable
  public final Object copyFrom(@NonNull io.ktor.utils.io.q_2 from, @NonNull Continuation<? super Unit> continuation) {
    // The write channel is the first argument and from is the second; the call may suspend through
    // continuation.
    Object result = io.ktor.utils.io.l_2.f(getWriteChannel(), from, (Continuation)continuation);
    // Passes the suspension marker through unchanged; otherwise reports completion as Unit and
    // drops the copy's own result.
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }

  /**
   * The declared exception lets implementations report a missing security algorithm while building
   * headers.
   */
  public abstract void applyHeaders(@NonNull HeadersBuilder requestHeaders) throws NoSuchAlgorithmException;
}
