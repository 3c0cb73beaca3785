/*
 * Dagger's factory for the repository binding. Each get asks the business provider for an
 * OfflineBusiness at that moment and passes it to the module method through the static helper.
 * This factory builds a new repository on every get, so any sharing of one instance has to come
 * from whatever wraps it.
 */
package com.calverex.smart.device.offlinereminder.data.provider;

import com.calverex.smart.device.offlinereminder.data.OfflineBusiness;
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RepositoryProvider.providerOfflineReminderRepository.
 */
public final class RepositoryProvider_ProviderOfflineReminderRepositoryFactory implements Factory<IOfflineReminderRepository> {
  private final RepositoryProvider module;

  private final Provider<OfflineBusiness> businessProvider;

  public RepositoryProvider_ProviderOfflineReminderRepositoryFactory(RepositoryProvider module,
      Provider<OfflineBusiness> businessProvider) {
    this.module = module;
    this.businessProvider = businessProvider;
  }

  @Override
  public IOfflineReminderRepository get() {
    return providerOfflineReminderRepository(module, businessProvider.get());
  }

  public static RepositoryProvider_ProviderOfflineReminderRepositoryFactory create(RepositoryProvider module,
      Provider<OfflineBusiness> businessProvider) {
    return new RepositoryProvider_ProviderOfflineReminderRepositoryFactory(module, businessProvider);
  }

  public static IOfflineReminderRepository providerOfflineReminderRepository(RepositoryProvider instance,
      OfflineBusiness business) {
    // checkNotNullFromProvides throws if the module method returns null, so a null repository
    // never enters the graph.
    return Preconditions.checkNotNullFromProvides(instance.providerOfflineReminderRepository(business));
  }
}
