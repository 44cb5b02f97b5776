/*
 * Fetches an account's authorization state remotely by passing the provider key straight to
 * ExternalAuthServiceApi and returning that call's Single unchanged, with no caching, mapping or
 * error handling added.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountAuthorizationStateDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import io.reactivex.Single

class ExternalAuthAccountAuthorizationStateRemoteDatasource(
    private val api: ExternalAuthServiceApi
) : ExternalAuthAccountAuthorizationStateDatasource {

    override fun getAccountAuthorizationState(authProviderKey: String): Single<GetAccountAuthorizationStateResponse> {
        return api.getAccountAuthorizationState(authProviderKey)
    }
}
