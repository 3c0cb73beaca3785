/*
 * Creates LoadConditionItemUseCase objects by resolving a ConditionRepository and a
 * CoroutineDispatcher through injected providers. The two providers are fixed when the factory is
 * constructed, either directly or through create. Nothing is resolved until get is called. At that
 * point each provider yields one value and newInstance wires them into a fresh use case, keeping
 * the repository-then-dispatcher order of the constructor.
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
public final class LoadConditionItemUseCase_Factory implements Factory<LoadConditionItemUseCase> {
  // Final and set once in the constructor, so one factory always draws from the same pair of
  // providers.
  private final Provider<ConditionRepository> conditionRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadConditionItemUseCase_Factory(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.conditionRepositoryProvider = conditionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadConditionItemUseCase get() {
    // Calls each provider afresh per invocation, so two get calls yield two distinct use case
    // objects.
    return newInstance(conditionRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static LoadConditionItemUseCase_Factory create(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadConditionItemUseCase_Factory(conditionRepositoryProvider, dispatcherProvider);
  }

  public static LoadConditionItemUseCase newInstance(ConditionRepository conditionRepository,
      CoroutineDispatcher dispatcher) {
    return new LoadConditionItemUseCase(conditionRepository, dispatcher);
  }
}
