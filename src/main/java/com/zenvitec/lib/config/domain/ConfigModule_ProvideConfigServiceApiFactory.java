/*
 * Exposes the ConfigServiceApi that ConfigModule provides and needs no other dependencies. get()
 * and the static helper both call the module's provideConfigServiceApi.
 */
package com.zenvitec.lib.config.domain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.swagger.client.api.ConfigServiceApi;

public final class ConfigModule_ProvideConfigServiceApiFactory implements Factory<ConfigServiceApi> {
  private final ConfigModule module;

  public ConfigModule_ProvideConfigServiceApiFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public ConfigServiceApi get() {
    return provideConfigServiceApi(module);
  }

  public static ConfigModule_ProvideConfigServiceApiFactory create(ConfigModule module) {
    return new ConfigModule_ProvideConfigServiceApiFactory(module);
  }

  public static ConfigServiceApi provideConfigServiceApi(ConfigModule instance) {
    // A null return from the module makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideConfigServiceApi(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
