/*
 * Produces LoadWeatherDetailUseCase instances from injected ConditionRepository and
 * CoroutineDispatcher providers. The providers are captured in final fields and resolved only
 * inside get, repository first. The resolved pair then goes to newInstance, which builds the use
 * case. Because of that split, callers can either go through the provider-backed get or pass
 * concrete objects to newInstance.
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
public final class LoadWeatherDetailUseCase_Factory implements Factory<LoadWeatherDetailUseCase> {
  private final Provider<ConditionRepository> conditionRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadWeatherDetailUseCase_Factory(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.conditionRepositoryProvider = conditionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadWeatherDetailUseCase get() {
    // No instance is reused: two calls mean two resolutions of each provider and two separate use
    // cases.
    return newInstance(conditionRepositoryProvider.get(), dispatcherProvider.get());
  }

  // Static counterpart of the constructor; dependency resolution waits until get.
  public static LoadWeatherDetailUseCase_Factory create(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadWeatherDetailUseCase_Factory(conditionRepositoryProvider, dispatcherProvider);
  }

  // Forwards the repository and dispatcher to the use case constructor unchanged.
  public static LoadWeatherDetailUseCase newInstance(ConditionRepository conditionRepository,
      CoroutineDispatcher dispatcher) {
    return new LoadWeatherDetailUseCase(conditionRepository, dispatcher);
  }
}
