/*
 * Dagger's Factory around KeyModule.provide. Both get and the static provide return the key after
 * a not-null check, and create hands out one shared instance.
 */
package com.calverex.smart.scene.action.linkage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link ChooseLinkageViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class ChooseLinkageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChooseLinkageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChooseLinkageViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class is loaded on the first create, and JVM class initialisation builds the
     * singleton exactly once.
     */
    private static final ChooseLinkageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseLinkageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
