/*
 * Creates LoadWeatherListUseCase objects on demand, fed by a ConditionRepository provider and a
 * CoroutineDispatcher provider. Construction of the factory only stores the providers. Each get
 * call resolves both in argument order and delegates to newInstance, so every use case it returns
 * is newly made. Sharing of the repository or dispatcher between those use cases depends on the
 * provider bindings.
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
public final class LoadWeatherListUseCase_Factory implements Factory<LoadWeatherListUseCase> {
  private final Provider<ConditionRepository> conditionRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadWeatherListUseCase_Factory(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.conditionRepositoryProvider = conditionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadWeatherListUseCase get() {
    // Repository is requested before the dispatcher; a failure in the first skips the second.
    return newInstance(conditionRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static LoadWeatherListUseCase_Factory create(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadWeatherListUseCase_Factory(conditionRepositoryProvider, dispatcherProvider);
  }

  // Lets tests or other callers build the use case straight from concrete dependencies.
  public static LoadWeatherListUseCase newInstance(ConditionRepository conditionRepository,
      CoroutineDispatcher dispatcher) {
    return new LoadWeatherListUseCase(conditionRepository, dispatcher);
  }
}
