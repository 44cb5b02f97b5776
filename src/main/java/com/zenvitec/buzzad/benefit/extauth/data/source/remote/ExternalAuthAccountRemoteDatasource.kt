package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import g.b.k0

/**
 * Every call goes to api.getAccount, and nothing is cached here.
 */
class ExternalAuthAccountRemoteDatasource(
    private val api: ExternalAuthServiceApi
) : ExternalAuthAccountDatasource {

    override fun getAccount(): k0<GetAccountResponse> {
        return api.getAccount()
    }
}
