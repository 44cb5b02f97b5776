/*
 * Sets the Dagger-injected fields of PopContentActivity from five providers. A call to
 * injectMembers takes one value from each provider and assigns it directly to the activity's
 * field. The static inject methods each set a single field, so a caller can set fields one at a
 * time without a provider.
 */
package com.zenvitec.buzzad.benefit.pop;

import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerStateUseCase;
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * The providers are held by reference and read only when injectMembers runs, not at construction.
 */
public final class PopContentActivity_MembersInjector implements MembersInjector<PopContentActivity> {
  private final Provider<PopConfig> popConfigProvider;

  private final Provider<PedometerStateUseCase> pedometerStateUseCaseProvider;

  private final Provider<PottoStateUseCase> pottoStateUseCaseProvider;

  private final Provider<PopEventTracker> popEventTrackerProvider;

  private final Provider<String> popUnitIdProvider;

  public PopContentActivity_MembersInjector(Provider<PopConfig> popConfigProvider,
      Provider<PedometerStateUseCase> pedometerStateUseCaseProvider,
      Provider<PottoStateUseCase> pottoStateUseCaseProvider,
      Provider<PopEventTracker> popEventTrackerProvider, Provider<String> popUnitIdProvider) {
    this.popConfigProvider = popConfigProvider;
    this.pedometerStateUseCaseProvider = pedometerStateUseCaseProvider;
    this.pottoStateUseCaseProvider = pottoStateUseCaseProvider;
    this.popEventTrackerProvider = popEventTrackerProvider;
    this.popUnitIdProvider = popUnitIdProvider;
  }

  /**
   * Factory equivalent to the constructor, taking the same five providers in the same order.
   */
  public static MembersInjector<PopContentActivity> create(Provider<PopConfig> popConfigProvider,
      Provider<PedometerStateUseCase> pedometerStateUseCaseProvider,
      Provider<PottoStateUseCase> pottoStateUseCaseProvider,
      Provider<PopEventTracker> popEventTrackerProvider, Provider<String> popUnitIdProvider) {
    return new PopContentActivity_MembersInjector(popConfigProvider, pedometerStateUseCaseProvider, pottoStateUseCaseProvider, popEventTrackerProvider, popUnitIdProvider);
  }

  @Override
  public void injectMembers(PopContentActivity instance) {
    injectPopConfig(instance, popConfigProvider.get());
    injectPedometerStateUseCase(instance, pedometerStateUseCaseProvider.get());
    injectPottoStateUseCase(instance, pottoStateUseCaseProvider.get());
    injectPopEventTracker(instance, popEventTrackerProvider.get());
    injectPopUnitId(instance, popUnitIdProvider.get());
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.PopContentActivity.pedometerStateUseCase")
  public static void injectPedometerStateUseCase(PopContentActivity instance,
      PedometerStateUseCase pedometerStateUseCase) {
    // Writes the activity field directly, so the field must not be private.
    instance.pedometerStateUseCase = pedometerStateUseCase;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.PopContentActivity.popConfig")
  public static void injectPopConfig(PopContentActivity instance, PopConfig popConfig) {
    instance.popConfig = popConfig;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.PopContentActivity.pottoStateUseCase")
  public static void injectPottoStateUseCase(PopContentActivity instance,
      PottoStateUseCase pottoStateUseCase) {
    instance.pottoStateUseCase = pottoStateUseCase;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.PopContentActivity.popEventTracker")
  public static void injectPopEventTracker(PopContentActivity instance,
      PopEventTracker popEventTracker) {
    instance.popEventTracker = popEventTracker;
  }

  @PopUnitId
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.PopContentActivity.popUnitId")
  public static void injectPopUnitId(PopContentActivity instance, String popUnitId) {
    // Stores the qualified unit id string in the activity as is.
    instance.popUnitId = popUnitId;
  }
}
