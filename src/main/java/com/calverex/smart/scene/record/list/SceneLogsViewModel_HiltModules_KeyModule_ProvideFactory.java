/*
 * Hands the view model key to Dagger. get() and the static provide() both read
 * KeyModule.provide(). create() returns one shared instance, since the factory keeps no state.
 */
package com.calverex.smart.scene.record.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link SceneLogsViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class SceneLogsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SceneLogsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // This fails with Dagger's error if the module returns null, which the constant shown never
    // does.
    return Preconditions.checkNotNullFromProvides(SceneLogsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The instance is built on the first call to create(), when the JVM initializes this holder
     * class.
     */
    private static final SceneLogsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SceneLogsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
