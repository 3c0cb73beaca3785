/*
 * Supplies EffectivePeriodViewModel's key to Dagger. create() returns a single shared instance,
 * and get() and the static provide() both return the module's string after a non-null check.
 */
package com.calverex.smart.scene.construct.extension;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link EffectivePeriodViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class EffectivePeriodViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EffectivePeriodViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EffectivePeriodViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The instance is built when create() first loads the holder, once per class load.
     */
    private static final EffectivePeriodViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EffectivePeriodViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
