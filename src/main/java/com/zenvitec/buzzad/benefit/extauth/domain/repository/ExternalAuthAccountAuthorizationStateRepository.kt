/*
 * Domain contract that yields the authorization state for one provider key as an RxJava Single.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.repository

import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState
import io.reactivex.Single

interface ExternalAuthAccountAuthorizationStateRepository {
    fun getAccountAuthorizationState(authProviderKey: String): Single<AccountAuthorizationState>
}
