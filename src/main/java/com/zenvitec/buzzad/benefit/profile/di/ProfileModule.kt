/*
 * Hand-wired factory for the profile feature, built from an Android context and a unit id. Each
 * provide call builds a new object, except provideRxBus, which returns the RxBus object itself, so
 * both closed-view use cases share one bus. The birth-year bounds are fixed when the module is
 * constructed and are passed to every validation service it creates.
 */
package com.zenvitec.buzzad.benefit.profile.di

import android.content.Context
import java.util.Calendar
import com.zenvitec.buzzad.benefit.profile.bi.ProfileEventTracker
import com.zenvitec.buzzad.benefit.profile.data.repository.ProfileRepositoryImpl
import com.zenvitec.buzzad.benefit.profile.domain.repository.ProfileRepository
import com.zenvitec.buzzad.benefit.profile.domain.service.ProfileValidationService
import com.zenvitec.buzzad.benefit.profile.domain.service.impl.ProfileValidationServiceImpl
import com.zenvitec.buzzad.benefit.profile.domain.usecase.GetProfileViewClosedObservableUsecase
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SetProfileViewClosedUsecase
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SubmitProfileInformationUsecase
import com.zenvitec.lib.rxbus.RxBus

class ProfileModule(
    private val context: Context,
    private val unitId: String,
) {

    /**
     * RxBus is a Kotlin object, so every caller gets the same instance.
     */
    fun provideRxBus(): RxBus = RxBus

    /**
     * Each call creates a new validator with this module's stored birth-year bounds.
     */
    fun provideProfileValidationService(): ProfileValidationService = ProfileValidationServiceImpl(
            minBirthYear = provideMinBirthYear(),
            maxBirthYear = provideMaxBirthYear(),
    )

    fun provideProfileRepository(): ProfileRepository = ProfileRepositoryImpl(context)

    /** The form offers the birth years of the last hundred years, up to this one. */
    private val maxBirthYear: Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * This must stay below maxBirthYear, because property initializers run in declaration order.
     * If the current year is Y, the range is Y-100 through Y, which is 101 years. It is not
     * recomputed if the year changes while the module is alive.
     */
    private val minBirthYear: Int = maxBirthYear - 100

    fun provideMinBirthYear(): Int = minBirthYear

    fun provideMaxBirthYear(): Int = maxBirthYear

    fun provideSetProfileViewClosedUsecase() = SetProfileViewClosedUsecase(rxBus = provideRxBus())

    fun provideGetProfileViewClosedObservableUsecase() = GetProfileViewClosedObservableUsecase(rxBus = provideRxBus())

    /**
     * The validator and repository are created fresh for each use case instance.
     */
    fun provideSubmitProfileInformationUsecase() =
            SubmitProfileInformationUsecase(
                    profileValidationService = provideProfileValidationService(),
                    repository = provideProfileRepository()
            )

    fun provideProfileEventTracker() = ProfileEventTracker(unitId)
}
