/*
 * Contract for checking profile fields one at a time, each check giving an RxJava Maybe of a
 * field-specific Error.
 */
package com.zenvitec.buzzad.benefit.profile.domain.service

import io.reactivex.Maybe

interface ProfileValidationService {
    fun validateBirthYear(birthYear: Int): Maybe<Error>
    fun validateGender(gender: String): Maybe<Error>

    /**
     * Sealed hierarchy with one singleton case per field.
     */
    sealed class Error {
        object InvalidBirthYear : Error()
        object InvalidGender : Error()
    }
}
