/*
 * Validates a profile's birth year and gender and then saves it through the repository, reporting
 * at most one failure. Each step yields a Maybe that emits only on failure. The steps are chained
 * so that a failure stops the later steps. Each library-specific error is mapped onto this class's
 * own Error cases. Callers treat completion without a value as success.
 */
package com.zenvitec.buzzad.benefit.profile.domain.usecase

import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.repository.ProfileRepository
import com.zenvitec.buzzad.benefit.profile.domain.service.ProfileValidationService

import io.reactivex.Maybe
import io.reactivex.functions.Function

class SubmitProfileInformationUsecase(
    private val profileValidationService: ProfileValidationService,
    private val repository: ProfileRepository
) {

    fun execute(profileInformation: ProfileInformation): Maybe<Error> {

        // concat subscribes to each source only after the previous one completes empty, and
        // firstElement stops at the first error item. The repository update is deferred, so it runs
        // only when both validations pass, and an empty result means success.
        return Maybe.concat(
            profileValidationService
                .validateBirthYear(profileInformation.birthYear)
                .map(BirthYearErrorMapper),
            profileValidationService
                .validateGender(profileInformation.gender)
                .map(GenderErrorMapper),
            Maybe.defer {
                // For example, if the gender check fails, the result is InvalidGender and the
                // repository is never called.
                repository
                    .updateProfileInformation(profileInformation)
                    .map(RepositoryErrorMapper)
            }
        ).firstElement()
    }

    /**
     * Inside this class, Error names this sealed type and not kotlin.Error, so callers outside
     * must write SubmitProfileInformationUsecase.Error.
     */
    sealed class Error {
        object InvalidBirthYear : Error()
        object InvalidGender : Error()
        object UnknownError : Error()
    }

    /**
     * Each mapper ignores the error value it receives and returns a fixed case, so every
     * validation failure of one field collapses to one result.
     */
    private object BirthYearErrorMapper : Function<ProfileValidationService.Error, Error> {
        override fun apply(error: ProfileValidationService.Error): Error {
            return Error.InvalidBirthYear
        }
    }

    private object GenderErrorMapper : Function<ProfileValidationService.Error, Error> {
        override fun apply(error: ProfileValidationService.Error): Error {
            return Error.InvalidGender
        }
    }

    /**
     * Every repository failure, whatever its kind, becomes UnknownError.
     */
    private object RepositoryErrorMapper : Function<ProfileRepository.Error, Error> {
        override fun apply(error: ProfileRepository.Error): Error {
            return Error.UnknownError
        }
    }
}
