/*
 * Hands Dagger the Scheduler returned by ConfigModule.provideMainScheduler, with get() forwarding
 * to the static helper using the stored module.
 */
package com.zenvitec.lib.config.domain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class ConfigModule_ProvideMainSchedulerFactory implements Factory<Scheduler> {
  private final ConfigModule module;

  public ConfigModule_ProvideMainSchedulerFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideMainScheduler(module);
  }

  public static ConfigModule_ProvideMainSchedulerFactory create(ConfigModule module) {
    return new ConfigModule_ProvideMainSchedulerFactory(module);
  }

  public static Scheduler provideMainScheduler(ConfigModule instance) {
    // The module is asked on every call, so whether the same Scheduler comes back depends on the
    // module. A null result raises a NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideMainScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
