/*
 * Lets Dagger obtain the SceneDataBase by calling the module's provideSceneDb with a Context. The
 * Context comes from a provider that get() resolves, and the static helper passes it to the
 * module. A null database is rejected.
 */
package com.calverex.smart.scene.repository.di;

import android.content.Context;
import com.calverex.smart.scene.repository.db.SceneDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RepositoryModule.provideSceneDb.
 */
public final class RepositoryModule_ProvideSceneDbFactory implements Factory<SceneDataBase> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideSceneDbFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SceneDataBase get() {
    // Each call asks the module to build a database. A single shared database depends on the
    // component caching this factory's result.
    return provideSceneDb(module, contextProvider.get());
  }

  public static RepositoryModule_ProvideSceneDbFactory create(RepositoryModule module, Provider<Context> contextProvider) {
    // Creating the factory opens no database.
    return new RepositoryModule_ProvideSceneDbFactory(module, contextProvider);
  }

  public static SceneDataBase provideSceneDb(RepositoryModule instance, Context context) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSceneDb(context));
  }
}
