/*
 * Supplies the view model's key string to Dagger: both get and the static provide call
 * KeyModule.provide and reject a null result.
 */
package com.calverex.smart.scene.home.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link DeviceScenesVieModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class DeviceScenesVieModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeviceScenesVieModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DeviceScenesVieModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the single instance is made on the first call to create, and class
   * initialization makes that safe across threads.
   */
  private static final class InstanceHolder {
    private static final DeviceScenesVieModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceScenesVieModel_HiltModules_KeyModule_ProvideFactory();
  }
}
