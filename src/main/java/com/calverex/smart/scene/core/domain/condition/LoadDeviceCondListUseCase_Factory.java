/*
 * Produces LoadDeviceCondListUseCase instances from a ConditionRepository provider and a
 * CoroutineDispatcher provider. create only packages the providers into a factory. get defers to
 * newInstance after pulling one value from each provider. That keeps the actual constructor call
 * in a single static method that code outside the provider path can also use.
 */
package com.calverex.smart.scene.core.domain.condition;

import com.calverex.smart.scene.repository.api.ConditionRepository;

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
public final class LoadDeviceCondListUseCase_Factory implements Factory<LoadDeviceCondListUseCase> {
  private final Provider<ConditionRepository> conditionRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadDeviceCondListUseCase_Factory(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.conditionRepositoryProvider = conditionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadDeviceCondListUseCase get() {
    // Resolves the repository before the dispatcher, and a provider that fails to resolve fails
    // this call before any use case is built.
    return newInstance(conditionRepositoryProvider.get(), dispatcherProvider.get());
  }

  // Stores the providers without calling them, so building the factory never triggers resolution
  // of its dependencies.
  public static LoadDeviceCondListUseCase_Factory create(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadDeviceCondListUseCase_Factory(conditionRepositoryProvider, dispatcherProvider);
  }

  // Passes its two arguments straight to the constructor in the same order.
  public static LoadDeviceCondListUseCase newInstance(ConditionRepository conditionRepository,
      CoroutineDispatcher dispatcher) {
    return new LoadDeviceCondListUseCase(conditionRepository, dispatcher);
  }
}
