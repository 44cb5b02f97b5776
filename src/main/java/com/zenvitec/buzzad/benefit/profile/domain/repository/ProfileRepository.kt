/*
 * Declares how profile information is updated, with results reported through a Maybe typed by the
 * sealed Error.
 */
package com.zenvitec.buzzad.benefit.profile.domain.repository

import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation

import io.reactivex.Maybe

interface ProfileRepository {
    sealed class Error {

    }

    fun updateProfileInformation(profileInformation: ProfileInformation): Maybe<Error>
}
