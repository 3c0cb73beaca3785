/*
 * Lets Dagger obtain a SceneRepository by calling the module's provideSceneRepository with the
 * scene service, the scene database, a Context and the pedestal repository. All four dependencies
 * are held as providers and resolved inside get() in parameter order. Because the pedestal
 * repository comes through a provider, the repository receives whatever instance that binding
 * yields, which is the shared one when the component caches it. The static helper forwards the
 * four values to the module and rejects a null result.
 */
package com.calverex.smart.scene.repository.di;

import android.content.Context;
import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.pedestal.repo.api.ScenePedestalRepository;
import com.calverex.smart.scene.repository.api.SceneRepository;
import com.calverex.smart.scene.repository.db.SceneDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RepositoryModule.provideSceneRepository.
 */
public final class RepositoryModule_ProvideSceneRepositoryFactory implements Factory<SceneRepository> {
  private final RepositoryModule module;

  private final Provider<ISceneService> sceneServiceProvider;

  private final Provider<SceneDataBase> sceneDbProvider;

  private final Provider<Context> contextProvider;

  /**
   * Typed with the NormalScene argument so it matches the pedestal repository's binding exactly.
   */
  private final Provider<ScenePedestalRepository<NormalScene>> scenePedestalRepositoryProvider;

  public RepositoryModule_ProvideSceneRepositoryFactory(RepositoryModule module, Provider<ISceneService> sceneServiceProvider, Provider<SceneDataBase> sceneDbProvider, Provider<Context> contextProvider, Provider<ScenePedestalRepository<NormalScene>> scenePedestalRepositoryProvider) {
    this.module = module;
    this.sceneServiceProvider = sceneServiceProvider;
    this.sceneDbProvider = sceneDbProvider;
    this.contextProvider = contextProvider;
    this.scenePedestalRepositoryProvider = scenePedestalRepositoryProvider;
  }

  @Override
  public SceneRepository get() {
    // Resolves all four providers on every call. The pedestal repository is resolved last, after
    // the service, database and context.
    return provideSceneRepository(module, sceneServiceProvider.get(), sceneDbProvider.get(), contextProvider.get(), scenePedestalRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideSceneRepositoryFactory create(RepositoryModule module, Provider<ISceneService> sceneServiceProvider, Provider<SceneDataBase> sceneDbProvider, Provider<Context> contextProvider, Provider<ScenePedestalRepository<NormalScene>> scenePedestalRepositoryProvider) {
    // Builds the factory around unresolved providers, so creating it triggers no service, database
    // or repository construction.
    return new RepositoryModule_ProvideSceneRepositoryFactory(module, sceneServiceProvider, sceneDbProvider, contextProvider, scenePedestalRepositoryProvider);
  }

  public static SceneRepository provideSceneRepository(RepositoryModule instance, ISceneService sceneService, SceneDataBase sceneDb, Context context, ScenePedestalRepository<NormalScene> scenePedestalRepository) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSceneRepository(sceneService, sceneDb, context, scenePedestalRepository));
  }
}
