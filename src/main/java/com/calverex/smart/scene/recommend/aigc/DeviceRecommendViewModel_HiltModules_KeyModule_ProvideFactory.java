/*
 * Supplies the view model key string to Dagger through one shared, stateless factory instance.
 */
package com.calverex.smart.scene.recommend.aigc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link DeviceRecommendViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class DeviceRecommendViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeviceRecommendViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * checkNotNullFromProvides throws if KeyModule.provide returns null, so get never hands Dagger a
   * null.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DeviceRecommendViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Initialized the first time create reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final DeviceRecommendViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceRecommendViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
