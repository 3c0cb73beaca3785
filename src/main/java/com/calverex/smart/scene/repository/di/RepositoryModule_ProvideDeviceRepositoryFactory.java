/*
 * Lets Dagger obtain a DeviceRepository by calling the module's provideDeviceRepository with the
 * scene service and the device data source. Both come from providers that are read only inside
 * get(). The static helper forwards them to the module and throws if the module returns null.
 */
package com.calverex.smart.scene.repository.di;

import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.repository.api.DeviceRepository;
import com.calverex.smart.scene.source.DeviceDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RepositoryModule.provideDeviceRepository.
 */
public final class RepositoryModule_ProvideDeviceRepositoryFactory implements Factory<DeviceRepository> {
  private final RepositoryModule module;

  private final Provider<ISceneService> sceneServiceProvider;

  private final Provider<DeviceDataSource> deviceDataSourceProvider;

  public RepositoryModule_ProvideDeviceRepositoryFactory(RepositoryModule module, Provider<ISceneService> sceneServiceProvider, Provider<DeviceDataSource> deviceDataSourceProvider) {
    this.module = module;
    this.sceneServiceProvider = sceneServiceProvider;
    this.deviceDataSourceProvider = deviceDataSourceProvider;
  }

  @Override
  public DeviceRepository get() {
    // Both providers are read on every call, so no dependency is created until a repository is
    // actually requested.
    return provideDeviceRepository(module, sceneServiceProvider.get(), deviceDataSourceProvider.get());
  }

  /**
   * Stores the providers as given. Creating the factory builds no service or data source.
   */
  public static RepositoryModule_ProvideDeviceRepositoryFactory create(RepositoryModule module, Provider<ISceneService> sceneServiceProvider, Provider<DeviceDataSource> deviceDataSourceProvider) {
    return new RepositoryModule_ProvideDeviceRepositoryFactory(module, sceneServiceProvider, deviceDataSourceProvider);
  }

  public static DeviceRepository provideDeviceRepository(RepositoryModule instance, ISceneService sceneService, DeviceDataSource deviceDataSource) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceRepository(sceneService, deviceDataSource));
  }
}
