package com.zenvitec.lib.config.domain;

import com.zenvitec.lib.config.RemoteConfig;
import com.zenvitec.lib.config.data.ConfigLocalDataSource;
import com.zenvitec.lib.config.data.ConfigRemoteDataSource_Factory;
import com.zenvitec.lib.config.data.ConfigRepositoryImpl;

import dagger.internal.Preconditions;

/**
 * ConfigComponent in Dagger's generated form, written by hand (dagger-compiler under kapt cannot
 * read Kotlin 2.3 metadata).
 */
public final class DaggerConfigComponent implements ConfigComponent {
  private final ConfigModule configModule;

  private DaggerConfigComponent(ConfigModule configModuleParam) {
    this.configModule = configModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private ConfigRepositoryImpl configRepositoryImpl() {
    return new ConfigRepositoryImpl(
        ConfigRemoteDataSource_Factory.newInstance(
            ConfigModule_ProvideConfigServiceApiFactory.provideConfigServiceApi(configModule),
            ConfigModule_ProvideMainSchedulerFactory.provideMainScheduler(configModule),
            configModule.provideConfigRequest(),
            configModule.provideMapper()),
        new ConfigLocalDataSource(configModule.provideSharedPrefs()),
        configModule.provideSharedPrefs());
  }

  @Override
  public void inject(RemoteConfig remoteConfig) {
    injectRemoteConfig(remoteConfig);
  }

  private RemoteConfig injectRemoteConfig(RemoteConfig instance) {
    instance.useCase = new ConfigUseCase(configRepositoryImpl());
    return instance;
  }

  public static final class Builder {
    private ConfigModule configModule;

    private Builder() {
    }

    public Builder configModule(ConfigModule configModule) {
      this.configModule = Preconditions.checkNotNull(configModule);
      return this;
    }

    public ConfigComponent build() {
      Preconditions.checkBuilderRequirement(configModule, ConfigModule.class);
      return new DaggerConfigComponent(configModule);
    }
  }
}
