/*
 * Lets Dagger obtain an EditSceneRepository by calling the module's provideEditSceneRepository
 * with the generic edit pedestal repository. The pedestal repository arrives through a provider
 * typed with the same three type arguments as its binding, so a mismatch there would stop the
 * graph from resolving. get() resolves it and hands it to the static helper, which rejects a null
 * result.
 */
package com.calverex.smart.scene.repository.di;

import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.pedestal.repo.api.EditScenePedestalRepository;
import com.calverex.smart.scene.repository.api.EditSceneRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RepositoryModule.provideEditSceneRepository.
 */
public final class RepositoryModule_ProvideEditSceneRepositoryFactory implements Factory<EditSceneRepository> {
  private final RepositoryModule module;

  /**
   * A provider rather than the instance, so the pedestal repository is built only when get() runs.
   */
  private final Provider<EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene>> editScenePedestalRepositoryProvider;

  public RepositoryModule_ProvideEditSceneRepositoryFactory(RepositoryModule module, Provider<EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene>> editScenePedestalRepositoryProvider) {
    this.module = module;
    this.editScenePedestalRepositoryProvider = editScenePedestalRepositoryProvider;
  }

  @Override
  public EditSceneRepository get() {
    // Every call builds a new EditSceneRepository around whatever the provider returns.
    return provideEditSceneRepository(module, editScenePedestalRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideEditSceneRepositoryFactory create(RepositoryModule module, Provider<EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene>> editScenePedestalRepositoryProvider) {
    // Creating the factory does not touch the provider.
    return new RepositoryModule_ProvideEditSceneRepositoryFactory(module, editScenePedestalRepositoryProvider);
  }

  public static EditSceneRepository provideEditSceneRepository(RepositoryModule instance, EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene> editScenePedestalRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEditSceneRepository(editScenePedestalRepository));
  }
}
