/*
 * Supplies Dagger with the view model's key string. get and the static provide both call
 * KeyModule.provide and check that the result is not null. create always returns one shared
 * instance.
 */
package com.calverex.smart.scene.construct.guide;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link ConstructGuideViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class ConstructGuideViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConstructGuideViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ConstructGuideViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM builds INSTANCE on the first use of this holder, from create.
   */
  private static final class InstanceHolder {
    private static final ConstructGuideViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConstructGuideViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
