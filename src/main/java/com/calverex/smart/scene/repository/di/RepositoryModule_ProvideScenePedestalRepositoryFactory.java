/*
 * Lets Dagger obtain the ScenePedestalRepository<NormalScene> by calling the module's
 * provideScenePedestalRepository with the scene service, the scene database and a Context. The
 * three providers are resolved only inside get(), in parameter order. The static helper forwards
 * them to the module and rejects a null result. This factory is declared with the same generic
 * type as the binding, which is what lets the scene repository's factory depend on it.
 */
package com.calverex.smart.scene.repository.di;

import android.content.Context;
import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.pedestal.repo.api.ScenePedestalRepository;
import com.calverex.smart.scene.repository.db.SceneDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RepositoryModule.provideScenePedestalRepository.
 */
public final class RepositoryModule_ProvideScenePedestalRepositoryFactory implements Factory<ScenePedestalRepository<NormalScene>> {
  private final RepositoryModule module;

  private final Provider<ISceneService> sceneServiceProvider;

  private final Provider<SceneDataBase> sceneDbProvider;

  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideScenePedestalRepositoryFactory(RepositoryModule module, Provider<ISceneService> sceneServiceProvider, Provider<SceneDataBase> sceneDbProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.sceneServiceProvider = sceneServiceProvider;
    this.sceneDbProvider = sceneDbProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ScenePedestalRepository<NormalScene> get() {
    // Resolves the service, then the database, then the context. Each call yields a new repository
    // unless the component caches the result.
    return provideScenePedestalRepository(module, sceneServiceProvider.get(), sceneDbProvider.get(), contextProvider.get());
  }

  public static RepositoryModule_ProvideScenePedestalRepositoryFactory create(RepositoryModule module, Provider<ISceneService> sceneServiceProvider, Provider<SceneDataBase> sceneDbProvider, Provider<Context> contextProvider) {
    // Only stores the three providers, so nothing is built when the factory is made.
    return new RepositoryModule_ProvideScenePedestalRepositoryFactory(module, sceneServiceProvider, sceneDbProvider, contextProvider);
  }

  public static ScenePedestalRepository<NormalScene> provideScenePedestalRepository(RepositoryModule instance, ISceneService sceneService, SceneDataBase sceneDb, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideScenePedestalRepository(sceneService, sceneDb, context));
  }
}
