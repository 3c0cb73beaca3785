/*
 * Creates LoadSupportConditionType objects whose only injected dependency is a
 * CoroutineDispatcher, drawn from a provider each time get is called and passed through
 * newInstance.
 */
package com.calverex.smart.scene.core.domain.condition;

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
public final class LoadSupportConditionType_Factory implements Factory<LoadSupportConditionType> {
  // Single provider; no repository is involved in building this type.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadSupportConditionType_Factory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadSupportConditionType get() {
    // Resolves the dispatcher on every call and returns a newly constructed object each time.
    return newInstance(dispatcherProvider.get());
  }

  public static LoadSupportConditionType_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadSupportConditionType_Factory(dispatcherProvider);
  }

  // Builds the object from a dispatcher already at hand, bypassing the provider.
  public static LoadSupportConditionType newInstance(CoroutineDispatcher dispatcher) {
    return new LoadSupportConditionType(dispatcher);
  }
}
