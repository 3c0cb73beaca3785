/*
 * Lets Dagger obtain an ExtRepository by calling the module's provideExtRepository with the scene
 * service. get() resolves the service from its provider and passes it to the static helper. The
 * helper throws if the module returns null.
 */
package com.calverex.smart.scene.repository.di;

import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.repository.api.ExtRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RepositoryModule.provideExtRepository.
 */
public final class RepositoryModule_ProvideExtRepositoryFactory implements Factory<ExtRepository> {
  private final RepositoryModule module;

  private final Provider<ISceneService> sceneServiceProvider;

  public RepositoryModule_ProvideExtRepositoryFactory(RepositoryModule module, Provider<ISceneService> sceneServiceProvider) {
    this.module = module;
    this.sceneServiceProvider = sceneServiceProvider;
  }

  @Override
  public ExtRepository get() {
    // Each call builds a new repository unless the component caches the result.
    return provideExtRepository(module, sceneServiceProvider.get());
  }

  /**
   * Keeps the provider unresolved until get() runs.
   */
  public static RepositoryModule_ProvideExtRepositoryFactory create(RepositoryModule module, Provider<ISceneService> sceneServiceProvider) {
    return new RepositoryModule_ProvideExtRepositoryFactory(module, sceneServiceProvider);
  }

  public static ExtRepository provideExtRepository(RepositoryModule instance, ISceneService sceneService) {
    // A null return from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideExtRepository(sceneService));
  }
}
