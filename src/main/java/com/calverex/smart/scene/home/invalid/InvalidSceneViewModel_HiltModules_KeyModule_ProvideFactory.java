/*
 * Feeds Dagger the view model's key: get calls the static provide, which calls KeyModule.provide
 * and fails on a null result.
 */
package com.calverex.smart.scene.home.invalid;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link InvalidSceneViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class InvalidSceneViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static InvalidSceneViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(InvalidSceneViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The single instance is created when create first reaches this holder class, and JVM class
   * initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final InvalidSceneViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InvalidSceneViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
