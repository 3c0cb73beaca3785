/*
 * Supplies LoadSupportCondition objects that take only a CoroutineDispatcher. A provider for it is
 * held from construction, and get resolves it and hands it to newInstance.
 */
package com.calverex.smart.scene.core.domain.condition;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class LoadSupportCondition_Factory implements Factory<LoadSupportCondition> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadSupportCondition_Factory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadSupportCondition get() {
    // Each call builds a new object from a freshly requested dispatcher.
    return newInstance(dispatcherProvider.get());
  }

  // Captures the provider without resolving it, so no dispatcher is requested until get.
  public static LoadSupportCondition_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadSupportCondition_Factory(dispatcherProvider);
  }

  // The only constructor call for this type in the factory.
  public static LoadSupportCondition newInstance(CoroutineDispatcher dispatcher) {
    return new LoadSupportCondition(dispatcher);
  }
}
