package com.zenvitec.buzzad.benefit.profile

import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.repository.ProfileRepository
import com.zenvitec.buzzad.benefit.profile.domain.service.impl.ProfileValidationServiceImpl
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SubmitProfileInformationUsecase
import io.reactivex.Maybe
import org.junit.Assert.assertEquals
import org.junit.Test

class SubmitProfileInformationTest {
    private val submitted = mutableListOf<ProfileInformation>()
    private val repository = object : ProfileRepository {
        override fun updateProfileInformation(profileInformation: ProfileInformation): Maybe<ProfileRepository.Error> {
            return Maybe.defer {
                submitted += profileInformation
                Maybe.empty<ProfileRepository.Error>()
            }
        }
    }
    private val usecase = SubmitProfileInformationUsecase(ProfileValidationServiceImpl(1900, 2010), repository)

    /** The validator refuses a birth year out of range or an unknown gender before anything is sent. */
    @Test
    fun badValuesAreRefusedAndGoodOnesSubmitted() {
        assertEquals(SubmitProfileInformationUsecase.Error.InvalidBirthYear,
            usecase.execute(ProfileInformation(2011, "MALE")).blockingGet())
        assertEquals(SubmitProfileInformationUsecase.Error.InvalidGender,
            usecase.execute(ProfileInformation(2010, "male")).blockingGet())
        assertEquals(emptyList<ProfileInformation>(), submitted)

        assertEquals(null, usecase.execute(ProfileInformation(1900, "FEMALE")).blockingGet())
        assertEquals(listOf(ProfileInformation(1900, "FEMALE")), submitted)
    }
}
