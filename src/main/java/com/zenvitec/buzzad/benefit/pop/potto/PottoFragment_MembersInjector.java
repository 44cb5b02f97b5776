/*
 * Fills a PottoFragment's feedback handler, event tracker and ViewModel factory from three Dagger
 * providers. injectMembers fetches a value from each provider at call time and passes it to the
 * static inject methods. Those methods assign the fields directly, so the fields must be visible
 * to this package rather than private.
 */
package com.zenvitec.buzzad.benefit.pop.potto;

import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.feedback.PopFeedbackHandler;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PottoFragment_MembersInjector implements MembersInjector<PottoFragment> {
  private final Provider<PopFeedbackHandler> popFeedbackHandlerProvider;

  private final Provider<PopEventTracker> popEventTrackerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PottoFragment_MembersInjector(Provider<PopFeedbackHandler> popFeedbackHandlerProvider,
      Provider<PopEventTracker> popEventTrackerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.popFeedbackHandlerProvider = popFeedbackHandlerProvider;
    this.popEventTrackerProvider = popEventTrackerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static entry equivalent to the constructor; it only holds the providers and does not call
   * them.
   */
  public static MembersInjector<PottoFragment> create(
      Provider<PopFeedbackHandler> popFeedbackHandlerProvider,
      Provider<PopEventTracker> popEventTrackerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PottoFragment_MembersInjector(popFeedbackHandlerProvider, popEventTrackerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PottoFragment instance) {
    // Providers are queried on every injectMembers call, not when the injector is built, so
    // injecting the same fragment twice reassigns all three fields.
    injectPopFeedbackHandler(instance, popFeedbackHandlerProvider.get());
    injectPopEventTracker(instance, popEventTrackerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation names the target field by its fully qualified path, and the static method lets
   * a single field be set without an injector instance.
   */
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.potto.PottoFragment.popEventTracker")
  public static void injectPopEventTracker(PottoFragment instance, PopEventTracker popEventTracker) {
    instance.popEventTracker = popEventTracker;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.potto.PottoFragment.popFeedbackHandler")
  public static void injectPopFeedbackHandler(PottoFragment instance,
      PopFeedbackHandler popFeedbackHandler) {
    instance.popFeedbackHandler = popFeedbackHandler;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.potto.PottoFragment.viewModelFactory")
  public static void injectViewModelFactory(PottoFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
