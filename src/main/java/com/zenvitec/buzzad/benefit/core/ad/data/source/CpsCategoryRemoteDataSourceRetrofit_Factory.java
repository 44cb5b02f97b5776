/*
 * Supplies CpsCategoryRemoteDataSourceRetrofit objects through Dagger's Factory interface. It
 * resolves the stored Retrofit provider on each get() call and passes the result to newInstance,
 * which simply calls the constructor.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source;

import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.CpsCategoryRemoteDataSourceRetrofit;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CpsCategoryRemoteDataSourceRetrofit_Factory implements Factory<CpsCategoryRemoteDataSourceRetrofit> {
  private final Provider<Retrofit> retrofitProvider;

  public CpsCategoryRemoteDataSourceRetrofit_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CpsCategoryRemoteDataSourceRetrofit get() {
    // A new data source is built on every call and none is cached here, so any reuse of an
    // instance is left to the surrounding binding.
    return newInstance(retrofitProvider.get());
  }

  public static CpsCategoryRemoteDataSourceRetrofit_Factory create(
      Provider<Retrofit> retrofitProvider) {
    return new CpsCategoryRemoteDataSourceRetrofit_Factory(retrofitProvider);
  }

  public static CpsCategoryRemoteDataSourceRetrofit newInstance(Retrofit retrofit) {
    return new CpsCategoryRemoteDataSourceRetrofit(retrofit);
  }
}
