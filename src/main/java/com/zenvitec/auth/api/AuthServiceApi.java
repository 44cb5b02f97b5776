package com.zenvitec.auth.api;

import com.zenvitec.auth.ApiCallback;
import com.zenvitec.auth.ApiClient;
import com.zenvitec.auth.ApiException;
import com.zenvitec.auth.ApiResponse;
import com.zenvitec.auth.Configuration;
import com.zenvitec.auth.Pair;
import com.zenvitec.auth.ProgressRequestBody;
import com.zenvitec.auth.ProgressResponseBody;
import com.zenvitec.auth.model.V1Auth;
import com.zenvitec.auth.model.V1CreateAuthResponse;
import com.zenvitec.auth.model.V1Identifier;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Interceptor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the /v1/auth endpoints. Each operation has a blocking form, a WithHttpInfo form that
 * keeps the ApiResponse, an Async form and a call-building form, and all of them go through
 * apiClient.
 */
public class AuthServiceApi {
  private ApiClient apiClient;

  public AuthServiceApi() {
    this(Configuration.getDefaultApiClient());
  }

  public AuthServiceApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  public ApiClient getApiClient() {
    return apiClient;
  }

  /**
   * Calls built after this use the new client; calls already built keep the one they were built
   * with.
   */
  public void setApiClient(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Create auth
   *
   * @param body Parameter (required)
   * @return V1CreateAuthResponse
   * @throws ApiException if fails to make API call
   */
  public V1CreateAuthResponse createAuth(V1Identifier body) throws ApiException {
    // Only the deserialized data is returned; the status and headers in the ApiResponse are
    // dropped.
    ApiResponse<V1CreateAuthResponse> resp = createAuthWithHttpInfo(body);
    return resp.getData();
  }

  /**
   * Create auth
   *
   * @param body Parameter (required)
   * @return ApiResponse&lt;V1CreateAuthResponse&gt;
   * @throws ApiException if fails to make API call
   */
  public ApiResponse<V1CreateAuthResponse> createAuthWithHttpInfo(V1Identifier body) throws ApiException {
    Call call = buildCreateAuthCall(body, null, null);
    // The anonymous subclass keeps the generic type argument at runtime, so the JSON is read as
    // V1CreateAuthResponse.
    Type localVarReturnType = new com.google.gson.reflect.TypeToken<V1CreateAuthResponse>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }

  /**
   * Create auth (asynchronously)
   *
   * @param body Parameter (required)
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException if fails to make API call
   */
  public Call createAuthAsync(V1Identifier body, final ApiCallback<V1CreateAuthResponse> callback) throws ApiException {

    // With a null callback both listeners stay null, so no progress interceptor or progress body
    // is set up.
    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    Call call = buildCreateAuthCall(body, progressListener, progressRequestListener);
    Type localVarReturnType = new com.google.gson.reflect.TypeToken<V1CreateAuthResponse>(){}.getType();
    // The call is returned after being queued; the result and any error arrive only through
    // callback.
    apiClient.executeAsync(call, localVarReturnType, callback);
    return call;
  }
  /**
   * Build call for createAuth
   * @param body Parameter (required)
   * @param progressListener Progress listener
   * @param progressRequestListener Progress request listener
   * @return Call to execute
   * @throws ApiException if fails to build the call
   */
  public Call createAuthCall(V1Identifier body, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    // The V1Identifier is passed as-is; apiClient.buildCall turns it into the request body.
    Object localVarPostBody = body;

    // create path
    String localVarPath = "/v1/auth";

    List<Pair> localVarQueryParams = new ArrayList<Pair>();
    List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();

    Map<String, String> localVarHeaderParams = new HashMap<String, String>();

    Map<String, Object> localVarFormParams = new HashMap<String, Object>();


            String[] localVarAcceptLocalVarHeaderAccepts = new String[] {
            "application/json"      };
          final String localVarAccept = apiClient.selectHeaderAccept(localVarAcceptLocalVarHeaderAccepts);
          // Accept is added only when selectHeaderAccept returns non-null, but Content-Type is put
          // even if the selection is null.
          if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

          String[] localVarContentTypes = {
            "application/json"      };
          String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
          localVarHeaderParams.put("Content-Type", localVarContentType);

    Interceptor progressInterceptor = null;
    if(progressListener != null) {
        // The interceptor swaps each response body for a ProgressResponseBody, so reads report
        // progress to progressListener. It sits on the client returned by getHttpClient() only
        // while this call is built: the call keeps its own copy of the client's interceptors.
        progressInterceptor = new Interceptor() {
             @Override
             public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
                }
            };
        apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    // The list is empty, so no authentication scheme is applied to this request.
    String[] localVarAuthNames = new String[] {  };
    try {
      return apiClient.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    } finally {
      apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }
  }


  private Call buildCreateAuthCall(V1Identifier body, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    // verify the required parameter 'body' is set
    if (body == null) {
      throw new ApiException("Missing the required parameter 'body' when calling createAuth(Async)");
    }
    

    Call call = createAuthCall(body, progressListener, progressRequestListener);
    return call;

  }

  /**
   * Get auth
   *
   * @param token token query parameter (optional)
   * @return V1Auth
   * @throws ApiException if fails to make API call
   */
  public V1Auth getAuth(String token) throws ApiException {
    ApiResponse<V1Auth> resp = getAuthWithHttpInfo(token);
    return resp.getData();
  }

  /**
   * Get auth
   *
   * @param token token query parameter (optional)
   * @return ApiResponse&lt;V1Auth&gt;
   * @throws ApiException if fails to make API call
   */
  public ApiResponse<V1Auth> getAuthWithHttpInfo(String token) throws ApiException {
    Call call = buildGetAuthCall(token, null, null);
    Type localVarReturnType = new com.google.gson.reflect.TypeToken<V1Auth>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }

  /**
   * Get auth (asynchronously)
   *
   * @param token token query parameter (optional)
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException if fails to make API call
   */
  public Call getAuthAsync(String token, final ApiCallback<V1Auth> callback) throws ApiException {

    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    Call call = buildGetAuthCall(token, progressListener, progressRequestListener);
    Type localVarReturnType = new com.google.gson.reflect.TypeToken<V1Auth>(){}.getType();
    apiClient.executeAsync(call, localVarReturnType, callback);
    return call;
  }
  /**
   * Build call for getAuth
   * @param token token query parameter (optional)
   * @param progressListener Progress listener
   * @param progressRequestListener Progress request listener
   * @return Call to execute
   * @throws ApiException if fails to build the call
   */
  public Call getAuthCall(String token, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    // GET sends no body; only the optional token query parameter is added.
    Object localVarPostBody = null;

    // create path
    String localVarPath = "/v1/auth";

    List<Pair> localVarQueryParams = new ArrayList<Pair>();
    List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
    // A null token leaves the token parameter out of the query entirely.
    if (token != null)
      localVarQueryParams.addAll(apiClient.parameterToPair("token", token));

    Map<String, String> localVarHeaderParams = new HashMap<String, String>();

    Map<String, Object> localVarFormParams = new HashMap<String, Object>();


            String[] localVarAcceptLocalVarHeaderAccepts = new String[] {
            "application/json"      };
          final String localVarAccept = apiClient.selectHeaderAccept(localVarAcceptLocalVarHeaderAccepts);
          if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

          String[] localVarContentTypes = {
            "application/json"      };
          String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
          localVarHeaderParams.put("Content-Type", localVarContentType);

    Interceptor progressInterceptor = null;
    if(progressListener != null) {
        progressInterceptor = new Interceptor() {
             @Override
             public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
                }
            };
        apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    String[] localVarAuthNames = new String[] {  };
    try {
      return apiClient.buildCall(localVarPath, "GET", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    } finally {
      apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }
  }


  /**
   * No checks are made because token is optional.
   */
  private Call buildGetAuthCall(String token, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {

    Call call = getAuthCall(token, progressListener, progressRequestListener);
    return call;

  }

}
