/*
 * Converts the data-layer account response into the domain ExternalAuthAccount, copying the id and
 * birth year and turning the gender code into an enum.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model.mapper

import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount

internal class GetAccountResponseDataMapper {
    /**
     * Only an exact uppercase "F" or "M" matches; null, a lowercase "f" or any other code yields
     * null.
     */
    private fun mapGender(gender: String?): UserProfile.Gender? {
        return when(gender) {
            "F" -> UserProfile.Gender.FEMALE
            "M" -> UserProfile.Gender.MALE
            else -> null
        }
    }

    fun transform(accountResponse: GetAccountResponse) =
        ExternalAuthAccount(
            accountResponse.accountId,
            mapGender(accountResponse.gender),
            accountResponse.yearOfBirth
        )
}
