/*
 * Lets Dagger obtain a FamilySettingRepository by calling the module's provideFamilyRepository
 * with the scene database only. get() resolves the database from its provider and passes it to the
 * static helper, which rejects a null result from the module.
 */
package com.calverex.smart.scene.repository.di;

import com.calverex.smart.scene.repository.api.FamilySettingRepository;
import com.calverex.smart.scene.repository.db.SceneDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RepositoryModule.provideFamilyRepository.
 */
public final class RepositoryModule_ProvideFamilyRepositoryFactory implements Factory<FamilySettingRepository> {
  private final RepositoryModule module;

  private final Provider<SceneDataBase> sceneDbProvider;

  public RepositoryModule_ProvideFamilyRepositoryFactory(RepositoryModule module, Provider<SceneDataBase> sceneDbProvider) {
    this.module = module;
    this.sceneDbProvider = sceneDbProvider;
  }

  @Override
  public FamilySettingRepository get() {
    // The database provider is read on every call, and each call yields a new repository unless
    // the component caches it.
    return provideFamilyRepository(module, sceneDbProvider.get());
  }

  public static RepositoryModule_ProvideFamilyRepositoryFactory create(RepositoryModule module, Provider<SceneDataBase> sceneDbProvider) {
    // Creating the factory builds no database.
    return new RepositoryModule_ProvideFamilyRepositoryFactory(module, sceneDbProvider);
  }

  public static FamilySettingRepository provideFamilyRepository(RepositoryModule instance, SceneDataBase sceneDb) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFamilyRepository(sceneDb));
  }
}
