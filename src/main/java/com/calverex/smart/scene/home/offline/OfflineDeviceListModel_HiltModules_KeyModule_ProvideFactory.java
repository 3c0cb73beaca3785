/*
 * Hands Dagger the view model's key. get() and the static provide() both return
 * KeyModule.provide() after a null check, and create() always returns one shared instance.
 */
package com.calverex.smart.scene.home.offline;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link OfflineDeviceListModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class OfflineDeviceListModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static OfflineDeviceListModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method would throw here, before it could reach the key set.
    return Preconditions.checkNotNullFromProvides(OfflineDeviceListModel_HiltModules.KeyModule.provide());
  }

  /**
   * The shared instance is made when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final OfflineDeviceListModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OfflineDeviceListModel_HiltModules_KeyModule_ProvideFactory();
  }
}
