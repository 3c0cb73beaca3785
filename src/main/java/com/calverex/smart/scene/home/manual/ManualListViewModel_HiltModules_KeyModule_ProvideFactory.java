/*
 * Gives Dagger the view model's key: get and the static provide both call KeyModule.provide and
 * throw if it returns null.
 */
package com.calverex.smart.scene.home.manual;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link ManualListViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class ManualListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ManualListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ManualListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The one shared instance is created lazily on the first create call, made thread-safe by class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final ManualListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManualListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
