/*
 * Supplies the external account's raw response, emitted once as an RxJava Single.
 */
package com.zenvitec.buzzad.benefit.extauth.data

import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import io.reactivex.Single

interface ExternalAuthAccountDatasource {
    fun getAccount(): Single<GetAccountResponse>
}
