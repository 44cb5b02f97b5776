package com.zenvitec.buzzad.benefit.extauth.data

/** Keeps the external auth account id (ExternalAuthAccountIdLocalDatasource). */
interface ExternalAuthAccountIdDatasource {
    fun loadAccountId(): String?
    fun resetAccountId()
    fun saveAccountId(accountId: String)
}
