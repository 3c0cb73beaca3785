/*
 * Dagger's factory for the dispatcher binding. get, create and the static helper all lead to the
 * module's providerIoDispatcher, with a null check on its result.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger factory for DispatcherProvider.providerIoDispatcher.
 */
public final class DispatcherProvider_ProviderIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final DispatcherProvider module;

  public DispatcherProvider_ProviderIoDispatcherFactory(DispatcherProvider module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return providerIoDispatcher(module);
  }

  public static DispatcherProvider_ProviderIoDispatcherFactory create(DispatcherProvider module) {
    return new DispatcherProvider_ProviderIoDispatcherFactory(module);
  }

  public static CoroutineDispatcher providerIoDispatcher(DispatcherProvider instance) {
    // A null from the module fails here, at injection, rather than later inside a coroutine that
    // tries to use the dispatcher.
    return Preconditions.checkNotNullFromProvides(instance.providerIoDispatcher());
  }
}
