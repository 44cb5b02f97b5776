/*
 * Fetches the account by calling ExternalAuthServiceApi.getAccount and returning its Single as is,
 * with no caching or mapping.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import io.reactivex.Single

class ExternalAuthAccountRemoteDatasource(
    private val api: ExternalAuthServiceApi
) : ExternalAuthAccountDatasource {

    override fun getAccount(): Single<GetAccountResponse> {
        return api.getAccount()
    }
}
