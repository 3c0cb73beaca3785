/*
 * Hands Dagger the view model's key string. get and the static provide both call
 * KeyModule.provide, then check that the result is not null. create always returns one shared
 * instance.
 */
package com.calverex.smart.scene.construct.extension;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link SceneExtensionInfoViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class SceneExtensionInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SceneExtensionInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SceneExtensionInfoViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM builds INSTANCE lazily, when create first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final SceneExtensionInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SceneExtensionInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
