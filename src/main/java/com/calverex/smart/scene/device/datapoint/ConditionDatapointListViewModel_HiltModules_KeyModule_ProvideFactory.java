/*
 * Supplies the condition view model's key string through a stateless factory. Both get and the
 * static provide call the module's provide and throw if the result is null. create always returns
 * one shared instance.
 */
package com.calverex.smart.scene.device.datapoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link ConditionDatapointListViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class ConditionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConditionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ConditionDatapointListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is loaded only on the first call to create, so the single instance is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final ConditionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConditionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
