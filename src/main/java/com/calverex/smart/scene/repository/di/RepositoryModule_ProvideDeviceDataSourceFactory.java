/*
 * Lets Dagger obtain a DeviceDataSource from the module's provideDeviceDataSource. That method
 * takes no dependencies, so the factory holds only the module. A null result from the module is
 * rejected.
 */
package com.calverex.smart.scene.repository.di;

import com.calverex.smart.scene.source.DeviceDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RepositoryModule.provideDeviceDataSource.
 */
public final class RepositoryModule_ProvideDeviceDataSourceFactory implements Factory<DeviceDataSource> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideDeviceDataSourceFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public DeviceDataSource get() {
    // Each call asks the module for a new data source.
    return provideDeviceDataSource(module);
  }

  public static RepositoryModule_ProvideDeviceDataSourceFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideDeviceDataSourceFactory(module);
  }

  public static DeviceDataSource provideDeviceDataSource(RepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceDataSource());
  }
}
