package com.zenvitec.buzzad.benefit.extauth.domain.repository

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import g.b.k0

/**
 * Domain contract for fetching the account. It takes no provider or id argument.
 */
interface ExternalAuthAccountRepository {
    fun getAccount(): k0<ExternalAuthAccount>
}
