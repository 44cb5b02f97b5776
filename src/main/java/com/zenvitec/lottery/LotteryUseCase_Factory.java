/*
 * Creates LotteryUseCase objects from a LotteryRepository taken from its provider, with
 * newInstance doing the actual construction.
 */
package com.zenvitec.lottery;

import com.zenvitec.lottery.domain.LotteryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LotteryUseCase_Factory implements Factory<LotteryUseCase> {
  private final Provider<LotteryRepository> repositoryProvider;

  public LotteryUseCase_Factory(Provider<LotteryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LotteryUseCase get() {
    // A repository is fetched and a new use case is built on every call, with no null check made
    // before construction.
    return newInstance(repositoryProvider.get());
  }

  public static LotteryUseCase_Factory create(Provider<LotteryRepository> repositoryProvider) {
    return new LotteryUseCase_Factory(repositoryProvider);
  }

  public static LotteryUseCase newInstance(LotteryRepository repository) {
    return new LotteryUseCase(repository);
  }
}
