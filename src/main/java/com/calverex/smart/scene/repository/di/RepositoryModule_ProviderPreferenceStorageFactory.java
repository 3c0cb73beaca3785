/*
 * Supplies the preference storage to Dagger. create wraps one module, and every get() calls that
 * module's providerPreferenceStorage again through the static method. Any reuse of a single
 * storage object therefore has to happen inside the module.
 */
package com.calverex.smart.scene.repository.di;

import com.calverex.smart.scene.repository.api.PreferenceStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RepositoryModule.providerPreferenceStorage.
 */
public final class RepositoryModule_ProviderPreferenceStorageFactory implements Factory<PreferenceStorage> {
  private final RepositoryModule module;

  public RepositoryModule_ProviderPreferenceStorageFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public PreferenceStorage get() {
    return providerPreferenceStorage(module);
  }

  public static RepositoryModule_ProviderPreferenceStorageFactory create(RepositoryModule module) {
    return new RepositoryModule_ProviderPreferenceStorageFactory(module);
  }

  public static PreferenceStorage providerPreferenceStorage(RepositoryModule instance) {
    // A null from the module becomes a NullPointerException through checkNotNullFromProvides
    // rather than being handed to the caller.
    return Preconditions.checkNotNullFromProvides(instance.providerPreferenceStorage());
  }
}
