/*
 * Lets Dagger obtain an ActionRepository by calling the module's provideActionRepository with a
 * scene service drawn from its provider. get() pulls the service and hands it to the static
 * helper. The helper throws if the module returns null.
 */
package com.calverex.smart.scene.repository.di;

import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.repository.api.ActionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RepositoryModule.provideActionRepository.
 */
public final class RepositoryModule_ProvideActionRepositoryFactory implements Factory<ActionRepository> {
  private final RepositoryModule module;

  private final Provider<ISceneService> sceneServiceProvider;

  public RepositoryModule_ProvideActionRepositoryFactory(RepositoryModule module, Provider<ISceneService> sceneServiceProvider) {
    this.module = module;
    this.sceneServiceProvider = sceneServiceProvider;
  }

  @Override
  public ActionRepository get() {
    // Each call builds a new repository. Any single-instance behaviour comes from the component
    // caching this factory's result.
    return provideActionRepository(module, sceneServiceProvider.get());
  }

  /**
   * Takes providers rather than instances, so the service is resolved only when get() runs.
   */
  public static RepositoryModule_ProvideActionRepositoryFactory create(RepositoryModule module, Provider<ISceneService> sceneServiceProvider) {
    return new RepositoryModule_ProvideActionRepositoryFactory(module, sceneServiceProvider);
  }

  public static ActionRepository provideActionRepository(RepositoryModule instance, ISceneService sceneService) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideActionRepository(sceneService));
  }
}
