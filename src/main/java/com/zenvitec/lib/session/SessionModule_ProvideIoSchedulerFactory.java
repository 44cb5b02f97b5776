/*
 * Provides the Scheduler that SessionModule.provideIoScheduler returns. get() and create() both
 * route to the static helper using the module stored at construction.
 */
package com.zenvitec.lib.session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SessionModule_ProvideIoSchedulerFactory implements Factory<Scheduler> {
  private final SessionModule module;

  public SessionModule_ProvideIoSchedulerFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideIoScheduler(module);
  }

  public static SessionModule_ProvideIoSchedulerFactory create(SessionModule module) {
    return new SessionModule_ProvideIoSchedulerFactory(module);
  }

  public static Scheduler provideIoScheduler(SessionModule instance) {
    // The module is consulted on every get(), and a null result becomes a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        instance.provideIoScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
