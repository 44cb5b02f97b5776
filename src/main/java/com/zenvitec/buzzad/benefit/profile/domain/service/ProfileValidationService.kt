package com.zenvitec.buzzad.benefit.profile.domain.service

import g.b.s

interface ProfileValidationService {
    fun validateBirthYear(birthYear: Int): s<Error?>
    fun validateGender(gender: String): s<Error?>

    /**
     * Sealed, so a when over these errors can be exhaustive.
     */
    sealed class Error {
        object InvalidBirthYear : Error()
        object InvalidGender : Error()
    }
}
