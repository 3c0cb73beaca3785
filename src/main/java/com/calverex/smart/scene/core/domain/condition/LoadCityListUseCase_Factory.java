/*
 * Supplies LoadCityListUseCase instances for dependency injection from a ConditionRepository
 * provider and a CoroutineDispatcher provider. create wraps the two providers without resolving
 * them. Each get call pulls one value from each provider and passes them to newInstance, which is
 * the only place here that runs the use case constructor.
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
public final class LoadCityListUseCase_Factory implements Factory<LoadCityListUseCase> {
  private final Provider<ConditionRepository> conditionRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadCityListUseCase_Factory(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.conditionRepositoryProvider = conditionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadCityListUseCase get() {
    // Both providers are asked again on every call and a new use case is built each time; the
    // repository is fetched before the dispatcher because Java evaluates arguments left to right.
    return newInstance(conditionRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static LoadCityListUseCase_Factory create(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadCityListUseCase_Factory(conditionRepositoryProvider, dispatcherProvider);
  }

  // Builds the use case directly from a repository and dispatcher the caller already holds,
  // skipping the providers entirely.
  public static LoadCityListUseCase newInstance(ConditionRepository conditionRepository,
      CoroutineDispatcher dispatcher) {
    return new LoadCityListUseCase(conditionRepository, dispatcher);
  }
}
