/*
 * Produces an OptInAndShowCommand from a DataStore, which get() resolves from its provider and
 * passes to BuzzAdBenefitModule's single instance.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.presentation.optin.OptInAndShowCommand;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.jetbrains.annotations.Nullable;

public final class BuzzAdBenefitModule_ProvideOptInAndShowCommandFactory implements Factory<OptInAndShowCommand> {
    private final Provider<DataStore> dataStoreProvider;

    public BuzzAdBenefitModule_ProvideOptInAndShowCommandFactory(Provider<DataStore> dataStoreProvider) {
      this.dataStoreProvider = dataStoreProvider;
    }

    @Override
    @Nullable
    public OptInAndShowCommand get() {
      // The DataStore is resolved on every call and not cached by this factory.
      return provideOptInAndShowCommand(dataStoreProvider.get());
    }

    public static BuzzAdBenefitModule_ProvideOptInAndShowCommandFactory create(
        Provider<DataStore> dataStoreProvider) {
      return new BuzzAdBenefitModule_ProvideOptInAndShowCommandFactory(dataStoreProvider);
    }

    /**
     * No null check is made, so the module may return null and callers receiving this command must
     * handle that case.
     */
    @Nullable
    public static OptInAndShowCommand provideOptInAndShowCommand(DataStore dataStore) {
      return BuzzAdBenefitModule.INSTANCE.provideOptInAndShowCommand(dataStore);
    }
  }
