/*
 * Supplies the view model's key string through a stateless factory. Both get and the static
 * provide call the module's provide and throw if it returned null. create always returns the same
 * shared instance.
 */
package com.calverex.smart.scene.device.datapoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link ActionDatapointListViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class ActionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ActionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ActionDatapointListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is loaded only on the first call to create, so the single instance is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final ActionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActionDatapointListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
