package io.swagger.client.api;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.V1ListConfigsResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/** Client of the config server: GET /v1/configs lists the configs of an app's unit. */
public class ConfigServiceApi {
    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    public V1ListConfigsResponse listConfigs(String appId, String unitId, String ifa) throws ApiException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        query.put("app_id", appId);
        query.put("unit_id", unitId);
        query.put("ifa", ifa);
        return apiClient.get("/v1/configs", query, V1ListConfigsResponse.class);
    }
}
