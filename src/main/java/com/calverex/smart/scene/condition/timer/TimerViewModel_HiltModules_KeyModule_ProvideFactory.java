/*
 * Gives Dagger the TimerViewModel key through one shared factory. create() returns the single
 * instance, which the nested holder builds when first loaded. get() and the static provide() both
 * return KeyModule's key after a null check that fails at once if the key were null.
 */
package com.calverex.smart.scene.condition.timer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link TimerViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class TimerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TimerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TimerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final TimerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
