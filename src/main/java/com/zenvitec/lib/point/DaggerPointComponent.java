/*
 * Wires a PointUseCase from a PointModules instance. A caller obtains a builder, supplies the
 * module, then calls build(). After that, pointUseCase() asks
 * PointModules_ProvidesPointUseCaseFactory for a use case on each call, and the component caches
 * nothing.
 */
package com.zenvitec.lib.point;

import com.zenvitec.lib.point.domain.PointUseCase;

import dagger.internal.Preconditions;

public final class DaggerPointComponent implements PointComponent {
  private final PointModules pointModules;

  private DaggerPointComponent(
      PointModules pointModulesParam) {
    this.pointModules = pointModulesParam;
  }

  public static PointComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public PointUseCase pointUseCase() {
    return PointModules_ProvidesPointUseCaseFactory.providesPointUseCase(pointModules);
  }

  private static final class Builder implements PointComponent.Builder {
    private PointModules pointModules;

    @Override
    public PointComponent build() {
      // build() throws IllegalStateException when pointModule was never set. Calling pointModule a
      // second time simply replaces the earlier value, and a null argument is rejected there.
      Preconditions.checkBuilderRequirement(pointModules, PointModules.class);
      return new DaggerPointComponent(pointModules);
    }

    @Override
    public Builder pointModule(PointModules pointModule) {
      this.pointModules = Preconditions.checkNotNull(pointModule);
      return this;
    }
  }
}
