package com.zenvitec.buzzad.benefit.extauth.domain.repository

/** The account id the external auth use cases load, save and reset. */
interface ExternalAuthAccountIdRepository {
    fun loadAccountId(): String?
    fun resetAccountId()
    fun saveAccountId(accountId: String)
}
