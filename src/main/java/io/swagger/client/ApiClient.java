package io.swagger.client;

import com.google.gson.Gson;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the config API's calls against the base path with OkHttp, sending the default headers and
 * reading the JSON answer with Gson. An answer outside 2xx ends in an ApiException.
 */
public class ApiClient {
    private String basePath = "http://localhost";
    private final Map<String, String> defaultHeaders = new HashMap<String, String>();
    private final OkHttpClient httpClient = new OkHttpClient();

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public ApiClient addDefaultHeader(String key, String value) {
        defaultHeaders.put(key, value);
        return this;
    }

    public <T> T get(String path, Map<String, String> queryParams, Class<T> returnType) throws ApiException {
        HttpUrl url = HttpUrl.parse(basePath + path);
        if (url == null) {
            throw new ApiException("Bad address: " + basePath + path);
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            if (param.getValue() != null) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).header("Accept", "application/json");
        for (Map.Entry<String, String> header : defaultHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        try {
            Response response = httpClient.newCall(request.build()).execute();
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new ApiException("HTTP " + response.code() + ": " + body);
            }
            return new Gson().fromJson(body, returnType);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }
}
