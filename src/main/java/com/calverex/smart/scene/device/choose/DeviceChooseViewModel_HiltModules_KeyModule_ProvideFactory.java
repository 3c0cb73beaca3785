/*
 * Supplies KeyModule's view-model key string as a Dagger factory, with one stateless instance
 * shared by all callers.
 */
package com.calverex.smart.scene.device.choose;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link DeviceChooseViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class DeviceChooseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeviceChooseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class creates the single instance on first use, through JVM class initialization,
    // without any lock here.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws at once if the module method returns null, instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(DeviceChooseViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DeviceChooseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceChooseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
