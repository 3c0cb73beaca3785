/*
 * Returns SceneSortViewModel's key to Dagger. get() and the static provide() delegate to
 * KeyModule.provide() with a null check, and create() always hands out one shared instance.
 */
package com.calverex.smart.scene.home.sort;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link SceneSortViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class SceneSortViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SceneSortViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method returns null, so a null never enters the key set.
    return Preconditions.checkNotNullFromProvides(SceneSortViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Loaded, and the instance made, only when create() first runs.
   */
  private static final class InstanceHolder {
    private static final SceneSortViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SceneSortViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
