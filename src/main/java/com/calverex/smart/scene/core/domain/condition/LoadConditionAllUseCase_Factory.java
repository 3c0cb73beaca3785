/*
 * Turns a ConditionRepository provider and a CoroutineDispatcher provider into
 * LoadConditionAllUseCase objects on demand. The providers are stored at construction and stay
 * untouched until get runs. get then resolves both in a fixed order, repository first, and
 * delegates construction to newInstance, so changing the use case constructor only needs edits in
 * newInstance and the argument lists that feed it.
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
public final class LoadConditionAllUseCase_Factory implements Factory<LoadConditionAllUseCase> {
  private final Provider<ConditionRepository> conditionRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadConditionAllUseCase_Factory(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.conditionRepositoryProvider = conditionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadConditionAllUseCase get() {
    // Builds a new LoadConditionAllUseCase on each call rather than caching one, so any sharing of
    // instances depends on how the providers themselves are bound.
    return newInstance(conditionRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static LoadConditionAllUseCase_Factory create(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadConditionAllUseCase_Factory(conditionRepositoryProvider, dispatcherProvider);
  }

  // Static entry point for building the use case from concrete values, for callers that hold no
  // providers.
  public static LoadConditionAllUseCase newInstance(ConditionRepository conditionRepository,
      CoroutineDispatcher dispatcher) {
    return new LoadConditionAllUseCase(conditionRepository, dispatcher);
  }
}
