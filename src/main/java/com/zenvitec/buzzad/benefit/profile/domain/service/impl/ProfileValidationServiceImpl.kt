/*
 * Checks profile fields, signalling success as an empty Maybe and failure as a Maybe holding one
 * Error value. The birth-year bounds come in through the constructor.
 */
package com.zenvitec.buzzad.benefit.profile.domain.service.impl

import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.domain.service.ProfileValidationService

import io.reactivex.Maybe

/**
 * Returns the first constant whose name matches exactly, case included, or null when none does.
 */
inline fun <reified T : Enum<*>> enumValueOrNull(name: String): T? {
    return T::class.java.enumConstants?.firstOrNull { it.name == name }
}

internal class ProfileValidationServiceImpl(
    private val minBirthYear: Int,
    private val maxBirthYear: Int
) : ProfileValidationService {

    override fun validateBirthYear(birthYear: Int): Maybe<ProfileValidationService.Error> {
        // Both bounds are inclusive: with 1950..2005, 2005 passes and 2006 yields
        // InvalidBirthYear.
        return if (birthYear in minBirthYear..maxBirthYear) {
            Maybe.empty()
        } else {
            Maybe.just(ProfileValidationService.Error.InvalidBirthYear)
        }
    }

    override fun validateGender(gender: String): Maybe<ProfileValidationService.Error> {
        val isGenderValidated = UserProfile.Gender.values()
            .any {
                it.name == gender
            }
        return if (isGenderValidated) {
            Maybe.empty()
        } else {
            Maybe.just(ProfileValidationService.Error.InvalidGender)
        }
    }
}
