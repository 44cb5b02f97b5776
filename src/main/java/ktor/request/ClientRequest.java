package ktor.request;

import androidx.annotation.NonNull;

import io.ktor.http.Y0_2;
import io.ktor.http.e0_2;
import io.ktor.http.i0_2;
import io.ktor.util.b_2;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

public interface ClientRequest extends e0_2, CoroutineScope {
  @NonNull
  Y0_2 getUrl();

  @NonNull
  b_2 getAttributes();

  @NonNull
  io.ktor.client.call.a_2 getCall();

  @NonNull
  i0_2 getRequest();

  @NonNull
  io.ktor.http.content.w_2 getContent();

  @Override
  @NonNull
  CoroutineContext getCoroutineContext();

  /**
   * Default for getCoroutineContext: a request uses its call's context, so getCall must return
   * non-null.
   */
  final class DefaultImpls {
    @NonNull
    public static CoroutineContext getCoroutineContext(@NonNull ClientRequest reqx) {
      return reqx.getCall().getCoroutineContext();
    }
  }
}
