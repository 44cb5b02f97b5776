package com.zenvitec.auth;

import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the auth API's calls against the base path and runs them with OkHttp; bodies are JSON
 * (Gson). An answer outside 2xx ends in an ApiException.
 */
public class ApiClient {
    private String basePath = "http://localhost";
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public List<Pair> parameterToPair(String name, Object value) {
        List<Pair> params = new ArrayList<Pair>();
        if (name != null && value != null) {
            params.add(new Pair(name, String.valueOf(value)));
        }
        return params;
    }

    public String selectHeaderAccept(String[] accepts) {
        return accepts.length == 0 ? null : String.join(",", accepts);
    }

    public String selectHeaderContentType(String[] contentTypes) {
        return contentTypes.length == 0 ? "application/json" : contentTypes[0];
    }

    public Call buildCall(String path, String method, List<Pair> queryParams, List<Pair> collectionQueryParams,
                          Object body, Map<String, String> headerParams, Map<String, Object> formParams,
                          String[] authNames, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        HttpUrl url = HttpUrl.parse(basePath + path);
        if (url == null) {
            throw new ApiException("Bad address: " + basePath + path);
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Pair param : queryParams) {
            urlBuilder.addQueryParameter(param.getName(), param.getValue());
        }
        for (Pair param : collectionQueryParams) {
            urlBuilder.addQueryParameter(param.getName(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> header : headerParams.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        RequestBody requestBody = null;
        if (body != null) {
            requestBody = RequestBody.create(MediaType.parse(headerParams.get("Content-Type")), gson.toJson(body));
            if (progressRequestListener != null) {
                requestBody = new ProgressRequestBody(requestBody, progressRequestListener);
            }
        }
        return httpClient.newCall(request.method(method, requestBody).build());
    }

    public <T> ApiResponse<T> execute(Call call, Type returnType) throws ApiException {
        try {
            Response response = call.execute();
            T data = handleResponse(response, returnType);
            return new ApiResponse<T>(response.code(), response.headers().toMultimap(), data);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure(new ApiException(e), 0, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                T data;
                try {
                    data = handleResponse(response, returnType);
                } catch (ApiException e) {
                    callback.onFailure(e, response.code(), response.headers().toMultimap());
                    return;
                }
                callback.onSuccess(data, response.code(), response.headers().toMultimap());
            }
        });
    }

    private <T> T handleResponse(Response response, Type returnType) throws ApiException {
        String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            throw new ApiException(e);
        }
        if (!response.isSuccessful()) {
            throw new ApiException("HTTP " + response.code() + ": " + body);
        }
        return gson.fromJson(body, returnType);
    }
}
