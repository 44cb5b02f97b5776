/*
 * Converts the data-layer authorization response into the domain AccountAuthorizationState,
 * copying success and message over unchanged.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model.mapper

import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState

internal class GetAccountAuthorizationStateResponseDataMapper {

    /**
     * Fields are passed by position, so their order must match the AccountAuthorizationState
     * constructor.
     */
    fun transform(accountAuthorizationStateResponse: GetAccountAuthorizationStateResponse) =
        AccountAuthorizationState(
            accountAuthorizationStateResponse.success,
            accountAuthorizationStateResponse.message
        )
}
