/*
 * Describes an outgoing HTTP request with its URL, method, attributes, body content and owning
 * call, and also acts as a coroutine scope.
 */
package ktor.request;

import androidx.annotation.NonNull;

import io.ktor.http.Url;
import io.ktor.http.HttpMessage;
import io.ktor.http.HttpMethod;
import io.ktor.util.Attributes;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

public interface ClientRequest extends HttpMessage, CoroutineScope {
  @NonNull
  Url getUrl();

  @NonNull
  Attributes getAttributes();

  @NonNull
  io.ktor.client.call.HttpClientCall getCall();

  @NonNull
  HttpMethod getRequest();

  @NonNull
  io.ktor.http.content.OutgoingContent getContent();

  @Override
  @NonNull
  CoroutineContext getCoroutineContext();

  /**
   * Default body for getCoroutineContext: the request takes its call's coroutine context, so work
   * launched in the request's scope runs in the call's context.
   */
  final class DefaultImpls {
    @NonNull
    public static CoroutineContext getCoroutineContext(@NonNull ClientRequest reqx) {
      return reqx.getCall().getCoroutineContext();
    }
  }
}
