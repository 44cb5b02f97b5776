/*
 * Creates ProfileFormViewModel for ViewModelProvider, taking every dependency from a single
 * ProfileModule that the factory builds from the application context and the unit id.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.profile.di.ProfileModule

class ProfileFormViewModelFactory(
    context: Context,
    unitId: String
) : ViewModelProvider.Factory {
    /**
     * The application context keeps the module from holding on to a short-lived Activity context.
     */
    private val profileModule: ProfileModule = ProfileModule(context.applicationContext, unitId)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ProfileFormViewModel or any of its supertypes; other classes throw.
        if (modelClass.isAssignableFrom(ProfileFormViewModel::class.java)) {
            return ProfileFormViewModel(
                profileModule.provideSubmitProfileInformationUsecase(),
                profileModule.provideSetProfileViewClosedUsecase(),
                profileModule.provideMinBirthYear(),
                profileModule.provideMaxBirthYear(),
                profileModule.provideProfileEventTracker()
            ) as T
        } else {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
    }
}
