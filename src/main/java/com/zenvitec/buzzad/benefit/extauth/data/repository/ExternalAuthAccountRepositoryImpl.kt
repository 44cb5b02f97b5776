/*
 * Adapts the account datasource to the domain repository by mapping each emitted response into
 * ExternalAuthAccount. Datasource errors flow through unchanged, and work starts only on
 * subscription.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.mapper.GetAccountResponseDataMapper
import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountRepository
import io.reactivex.Single

internal class ExternalAuthAccountRepositoryImpl(
    private val datasource: ExternalAuthAccountDatasource
) : ExternalAuthAccountRepository {

    override fun getAccount(): Single<ExternalAuthAccount> {
        return transform(datasource.getAccount())
    }

    /**
     * Example: a response ("a1", "M", null) emits ExternalAuthAccount("a1", MALE, null), while
     * gender "X" would become a null gender instead.
     */
    fun transform(account: Single<GetAccountResponse>): Single<ExternalAuthAccount> =
        account.map { GetAccountResponseDataMapper().transform(it) }
}
