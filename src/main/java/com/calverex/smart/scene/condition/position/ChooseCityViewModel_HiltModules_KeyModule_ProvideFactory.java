/*
 * Provides the city chooser view model's key. create returns a single shared factory. get and the
 * static provide return the key module's string, and checkNotNullFromProvides throws
 * NullPointerException on null.
 */
package com.calverex.smart.scene.condition.position;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link ChooseCityViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class ChooseCityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChooseCityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChooseCityViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers building the instance until create first runs.
   */
  private static final class InstanceHolder {
    private static final ChooseCityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseCityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
