package com.zenvitec.buzzad.benefit.pop.potto.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies the lottery Retrofit from PottoModule. A Context is fetched from the provider on every get(),
 * and nothing is cached here.
 */
public final class PottoModule_ProvideLotteryRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Context> contextProvider;

  public PottoModule_ProvideLotteryRetrofitFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    return provideLotteryRetrofit(contextProvider.get());
  }

  public static PottoModule_ProvideLotteryRetrofitFactory create(
      Provider<Context> contextProvider) {
    return new PottoModule_ProvideLotteryRetrofitFactory(contextProvider);
  }

  public static Retrofit provideLotteryRetrofit(Context context) {
    // A null from the module throws NullPointerException with this message instead of reaching
    // dependents.
    return Preconditions.checkNotNull(PottoModule.INSTANCE.provideLotteryRetrofit(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
