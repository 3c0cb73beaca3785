/*
 * Creates LoadEditWeatherDetailUseCase instances on request from two injected providers, one for
 * ConditionRepository and one for CoroutineDispatcher. The providers are kept in final fields from
 * construction onward. get resolves them in argument order, repository first, and then hands the
 * results to newInstance. A caller holding real objects can call newInstance directly and skip the
 * providers altogether.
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
public final class LoadEditWeatherDetailUseCase_Factory implements Factory<LoadEditWeatherDetailUseCase> {
  private final Provider<ConditionRepository> conditionRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadEditWeatherDetailUseCase_Factory(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.conditionRepositoryProvider = conditionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadEditWeatherDetailUseCase get() {
    // Every call yields a separate use case; whether the repository or dispatcher inside it is
    // shared depends on the providers' own bindings.
    return newInstance(conditionRepositoryProvider.get(), dispatcherProvider.get());
  }

  // Static shorthand for the constructor that resolves no dependency yet.
  public static LoadEditWeatherDetailUseCase_Factory create(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadEditWeatherDetailUseCase_Factory(conditionRepositoryProvider, dispatcherProvider);
  }

  public static LoadEditWeatherDetailUseCase newInstance(ConditionRepository conditionRepository,
      CoroutineDispatcher dispatcher) {
    return new LoadEditWeatherDetailUseCase(conditionRepository, dispatcher);
  }
}
