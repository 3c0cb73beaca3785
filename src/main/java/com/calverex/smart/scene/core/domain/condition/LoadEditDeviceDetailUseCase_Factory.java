/*
 * Builds LoadEditDeviceDetailUseCase objects for injection, fed by a ConditionRepository provider
 * and a CoroutineDispatcher provider held in final fields. A factory made through create or the
 * constructor resolves nothing up front. get performs the resolution each time it is called. Both
 * paths converge on newInstance, which makes the concrete objects the use case receives.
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
public final class LoadEditDeviceDetailUseCase_Factory implements Factory<LoadEditDeviceDetailUseCase> {
  private final Provider<ConditionRepository> conditionRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadEditDeviceDetailUseCase_Factory(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.conditionRepositoryProvider = conditionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadEditDeviceDetailUseCase get() {
    // No caching happens here: each call fetches a repository and a dispatcher and returns a new
    // use case built from them.
    return newInstance(conditionRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static LoadEditDeviceDetailUseCase_Factory create(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadEditDeviceDetailUseCase_Factory(conditionRepositoryProvider, dispatcherProvider);
  }

  // Shares the constructor call with get, so a parameter added to the use case must be threaded
  // through here, the fields, the constructor and create.
  public static LoadEditDeviceDetailUseCase newInstance(ConditionRepository conditionRepository,
      CoroutineDispatcher dispatcher) {
    return new LoadEditDeviceDetailUseCase(conditionRepository, dispatcher);
  }
}
