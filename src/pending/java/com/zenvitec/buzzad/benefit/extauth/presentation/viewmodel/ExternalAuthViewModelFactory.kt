/*
 * Supplies ExternalAuthViewModel to the lifecycle ViewModelProvider. It wires the view model's use
 * cases and tracker from an ExtauthModule built for this context and unit. The point-info use case
 * comes from the shared core. Any other requested class is rejected with an
 * IllegalArgumentException that names the class.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthModule

class ExternalAuthViewModelFactory(private val context: Context, private val unitId: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A new module is built on each create call from the context and unitId given to the
        // factory.
        val module = ExtauthModule(context, unitId)
        // Only setPointInfoUsecase is taken from the core reached through the BuzzAdBenefitBase
        // instance. Every other dependency comes from the module.
        val core = BuzzAdBenefitBase.instance.core
        return when {
            // True when modelClass is ExternalAuthViewModel or one of its supertypes, which is
            // what makes the unchecked cast to T hold.
            modelClass.isAssignableFrom(ExternalAuthViewModel::class.java) -> {
                ExternalAuthViewModel(
                    resetExternalAuthSessionUsecase = module.provideResetExternalAuthSessionUsecase(),
                    saveExternalAuthAccountIdUsecase = module.provideSaveExternalAuthAccountIdUsecase(),
                    getExternalAuthAccountUseCase = module.provideGetExternalAuthAccountUseCase(),
                    getExternalAuthProvidersUseCase = module.provideGetExternalAuthProvidersUseCase(),
                    saveExternalAuthCurrentProviderUsecase = module.provideSaveExternalAuthCurrentProviderUsecase(),
                    setExternalAuthViewClosedUsecase = module.provideSetExternalAuthViewClosedUsecase(),
                    tracker = module.provideExtauthEventTracker(),
                    setPointInfoUsecase = core.setPointInfoUsecase
                ) as T
            }
            else -> throw IllegalArgumentException("unknown model class $modelClass")
        }
    }
}
