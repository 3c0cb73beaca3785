/*
 * Dagger's factory for the use case binding. The repository is pulled from its provider inside
 * get, not when the factory is built, so it is resolved only when a use case is requested. The
 * static helper calls the module method and rejects a null result.
 */
package com.calverex.smart.device.offlinereminder.usecase.provider;

import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository;
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for UsecaseProvider.providerOfflineReminderUsecase.
 */
public final class UsecaseProvider_ProviderOfflineReminderUsecaseFactory implements Factory<IDevOfflineReminderUsecase> {
  private final UsecaseProvider module;

  private final Provider<IOfflineReminderRepository> repositoryProvider;

  public UsecaseProvider_ProviderOfflineReminderUsecaseFactory(UsecaseProvider module,
      Provider<IOfflineReminderRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IDevOfflineReminderUsecase get() {
    // Each call builds a new use case from the module, using whatever repository the provider
    // returns at that moment.
    return providerOfflineReminderUsecase(module, repositoryProvider.get());
  }

  public static UsecaseProvider_ProviderOfflineReminderUsecaseFactory create(UsecaseProvider module,
      Provider<IOfflineReminderRepository> repositoryProvider) {
    return new UsecaseProvider_ProviderOfflineReminderUsecaseFactory(module, repositoryProvider);
  }

  public static IDevOfflineReminderUsecase providerOfflineReminderUsecase(UsecaseProvider instance,
      IOfflineReminderRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.providerOfflineReminderUsecase(repository));
  }
}
