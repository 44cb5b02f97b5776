/*
 * Gives Dagger the Scheduler from SessionModule.provideMainScheduler. get() delegates to the
 * static helper with the module captured by the constructor.
 */
package com.zenvitec.lib.session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SessionModule_ProvideMainSchedulerFactory implements Factory<Scheduler> {
  private final SessionModule module;

  public SessionModule_ProvideMainSchedulerFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideMainScheduler(module);
  }

  public static SessionModule_ProvideMainSchedulerFactory create(SessionModule module) {
    return new SessionModule_ProvideMainSchedulerFactory(module);
  }

  public static Scheduler provideMainScheduler(SessionModule instance) {
    // No Scheduler is kept here; the module is called again each time, and a null from it triggers
    // a NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideMainScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
