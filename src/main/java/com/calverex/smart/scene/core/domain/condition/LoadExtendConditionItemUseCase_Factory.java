/*
 * Supplies LoadExtendConditionItemUseCase objects from a ConditionRepository provider and a
 * CoroutineDispatcher provider. The factory captures both providers once, through create or its
 * constructor. It resolves them lazily, so a missing or failing binding surfaces only when get is
 * first called rather than when the factory is built. newInstance holds the single constructor
 * call that get and outside callers both use.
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
public final class LoadExtendConditionItemUseCase_Factory implements Factory<LoadExtendConditionItemUseCase> {
  private final Provider<ConditionRepository> conditionRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadExtendConditionItemUseCase_Factory(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.conditionRepositoryProvider = conditionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadExtendConditionItemUseCase get() {
    // Repository is fetched first, then dispatcher, and both go to newInstance; repeated calls
    // return distinct use case objects.
    return newInstance(conditionRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static LoadExtendConditionItemUseCase_Factory create(
      Provider<ConditionRepository> conditionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadExtendConditionItemUseCase_Factory(conditionRepositoryProvider, dispatcherProvider);
  }

  // Passes the repository and dispatcher unchanged to the use case constructor.
  public static LoadExtendConditionItemUseCase newInstance(ConditionRepository conditionRepository,
      CoroutineDispatcher dispatcher) {
    return new LoadExtendConditionItemUseCase(conditionRepository, dispatcher);
  }
}
