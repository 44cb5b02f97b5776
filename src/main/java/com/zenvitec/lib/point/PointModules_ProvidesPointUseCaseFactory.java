package com.zenvitec.lib.point;

import com.zenvitec.lib.point.domain.PointUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * PointModules.providesPointUseCase in Dagger's generated form, written by hand (dagger-compiler
 * under kapt cannot read Kotlin 2.3 metadata).
 */
public final class PointModules_ProvidesPointUseCaseFactory implements Factory<PointUseCase> {
  private final PointModules module;

  public PointModules_ProvidesPointUseCaseFactory(PointModules module) {
    this.module = module;
  }

  @Override
  public PointUseCase get() {
    return providesPointUseCase(module);
  }

  public static PointModules_ProvidesPointUseCaseFactory create(PointModules module) {
    return new PointModules_ProvidesPointUseCaseFactory(module);
  }

  public static PointUseCase providesPointUseCase(PointModules instance) {
    return Preconditions.checkNotNull(instance.providesPointUseCase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
