/*
 * Builds AdRemoteDataSourceRetrofit instances through Dagger's Factory interface. The three
 * providers are kept at construction and resolved afresh on every get() call, which hands their
 * values to newInstance. The static create and newInstance methods let callers build either the
 * factory or the data source directly, without going through get().
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source;

import android.content.Context;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdRemoteDataSourceRetrofit_Factory implements Factory<AdRemoteDataSourceRetrofit> {
  private final Provider<Context> contextProvider;

  private final Provider<String> baseUrlProvider;

  private final Provider<Retrofit> retrofitProvider;

  public AdRemoteDataSourceRetrofit_Factory(Provider<Context> contextProvider,
      Provider<String> baseUrlProvider, Provider<Retrofit> retrofitProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdRemoteDataSourceRetrofit get() {
    // Each provider is queried once per call, in context, base URL, Retrofit order. Whether they
    // return shared or new objects depends on how they were bound.
    return newInstance(contextProvider.get(), baseUrlProvider.get(), retrofitProvider.get());
  }

  public static AdRemoteDataSourceRetrofit_Factory create(Provider<Context> contextProvider,
      Provider<String> baseUrlProvider, Provider<Retrofit> retrofitProvider) {
    return new AdRemoteDataSourceRetrofit_Factory(contextProvider, baseUrlProvider, retrofitProvider);
  }

  public static AdRemoteDataSourceRetrofit newInstance(Context context, String baseUrl,
      Retrofit retrofit) {
    return new AdRemoteDataSourceRetrofit(context, baseUrl, retrofit);
  }
}
