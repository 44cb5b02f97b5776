package com.zenvitec.point.api

import com.zenvitec.point.ApiClient
import com.zenvitec.point.model.V1GetAppConfigResponse
import com.zenvitec.point.model.V1GetBalanceResponse

/** The point server's calls (blocking): the app's point settings and the user's balance. */
class PointServiceApi(val apiClient: ApiClient = ApiClient()) {
    val appConfig: V1GetAppConfigResponse
        get() = apiClient.get("/v1/app_config", V1GetAppConfigResponse::class.java)

    val balance: V1GetBalanceResponse
        get() = apiClient.get("/v1/balance", V1GetBalanceResponse::class.java)
}
