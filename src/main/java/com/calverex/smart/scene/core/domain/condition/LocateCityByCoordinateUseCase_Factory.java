/*
 * Builds LocateCityByCoordinateUseCase instances for injection from a ConditionRepository provider
 * and a CoroutineDispatcher provider. create and the constructor both just store the providers.
 * get resolves them per call, repository first, and passes both to newInstance, the one static
 * method here that actually invokes the use case constructor.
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
public final class LocateCityByCoordinateUseCase_Factory implements Factory<LocateCityByCoordinateUseCase> {
  private final Provider<ConditionRepository> conditionRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LocateCityByCoordinateUseCase_Factory(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.conditionRepositoryProvider = conditionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LocateCityByCoordinateUseCase get() {
    // A new use case results from every call, each built on values fetched from the providers at
    // that moment.
    return newInstance(conditionRepositoryProvider.get(), dispatcherProvider.get());
  }

  // Equivalent to calling the constructor; neither provider is touched here.
  public static LocateCityByCoordinateUseCase_Factory create(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LocateCityByCoordinateUseCase_Factory(conditionRepositoryProvider, dispatcherProvider);
  }

  // Direct builder that needs no providers, taking arguments in the constructor's order.
  public static LocateCityByCoordinateUseCase newInstance(ConditionRepository conditionRepository,
      CoroutineDispatcher dispatcher) {
    return new LocateCityByCoordinateUseCase(conditionRepository, dispatcher);
  }
}
