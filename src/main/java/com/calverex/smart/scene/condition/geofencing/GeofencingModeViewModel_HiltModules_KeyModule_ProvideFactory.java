/*
 * Supplies the geofencing mode view model's key to Dagger. create returns one shared instance. get
 * and the static provide both return the key module's string, and checkNotNullFromProvides throws
 * NullPointerException should it be null.
 */
package com.calverex.smart.scene.condition.geofencing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link GeofencingModeViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class GeofencingModeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GeofencingModeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GeofencingModeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the instance is built on the first call to create.
   */
  private static final class InstanceHolder {
    private static final GeofencingModeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GeofencingModeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
