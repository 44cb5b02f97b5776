/*
 * Domain contract that returns the external auth account as an RxJava Single.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.repository

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import io.reactivex.Single

interface ExternalAuthAccountRepository {
    fun getAccount(): Single<ExternalAuthAccount>
}
