package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/** The external auth server's account calls (paths ours: the server's are not in the code). */
interface ExternalAuthServiceApi {
    @GET("extauth/account")
    fun getAccount(): Single<GetAccountResponse>

    @GET("extauth/providers/{provider}/authorization")
    fun getAccountAuthorizationState(@Path("provider") authProviderKey: String): Single<GetAccountAuthorizationStateResponse>
}
