/*
 * Supplies the key string from SceneHomeViewModel_HiltModules.KeyModule.provide(): get and the
 * static provide both call it and pass the value through checkNotNullFromProvides, which throws on
 * null. The factory holds no state, so create returns the single InstanceHolder instance, built
 * when that holder class first loads.
 */
package com.calverex.smart.scene.home.tab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link SceneHomeViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class SceneHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SceneHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SceneHomeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SceneHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SceneHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
