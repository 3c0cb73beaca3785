/*
 * Hands Dagger the view model's key string: get defers to the static provide, which calls
 * KeyModule.provide and throws if the result is null.
 */
package com.calverex.smart.scene.home.execute;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link ExecuteResultViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class ExecuteResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ExecuteResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ExecuteResultViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The lone instance is created when create first touches this holder; class initialization makes
   * that thread-safe without locking.
   */
  private static final class InstanceHolder {
    private static final ExecuteResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExecuteResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
