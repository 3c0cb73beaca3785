/*
 * Builds LoadLockDeviceMemberListUseCase instances from a ConditionRepository provider and a
 * CoroutineDispatcher provider. The providers are stored in final fields and stay unresolved until
 * get runs. get asks each one for a value, repository then dispatcher, and delegates to
 * newInstance. newInstance keeps the constructor call in one place for both the provider path and
 * direct construction with concrete objects.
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
public final class LoadLockDeviceMemberListUseCase_Factory implements Factory<LoadLockDeviceMemberListUseCase> {
  private final Provider<ConditionRepository> conditionRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadLockDeviceMemberListUseCase_Factory(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.conditionRepositoryProvider = conditionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadLockDeviceMemberListUseCase get() {
    // Produces a new use case per call; an exception from either provider propagates here and no
    // use case is returned.
    return newInstance(conditionRepositoryProvider.get(), dispatcherProvider.get());
  }

  // Wraps the providers in a factory without calling them.
  public static LoadLockDeviceMemberListUseCase_Factory create(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadLockDeviceMemberListUseCase_Factory(conditionRepositoryProvider, dispatcherProvider);
  }

  // Direct construction path that matches the use case constructor's argument order.
  public static LoadLockDeviceMemberListUseCase newInstance(ConditionRepository conditionRepository,
      CoroutineDispatcher dispatcher) {
    return new LoadLockDeviceMemberListUseCase(conditionRepository, dispatcher);
  }
}
