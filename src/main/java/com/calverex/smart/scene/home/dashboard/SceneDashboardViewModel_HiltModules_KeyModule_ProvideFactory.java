/*
 * Dagger factory for KeyModule's provide(). A single shared instance, built in a lazily loaded
 * holder class, hands out the view model's key string. provide() rejects a null from the module
 * before returning the key.
 */
package com.calverex.smart.scene.home.dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link SceneDashboardViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class SceneDashboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SceneDashboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SceneDashboardViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Loaded on the first create(), so the JVM builds the instance once and lazily.
   */
  private static final class InstanceHolder {
    private static final SceneDashboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SceneDashboardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
