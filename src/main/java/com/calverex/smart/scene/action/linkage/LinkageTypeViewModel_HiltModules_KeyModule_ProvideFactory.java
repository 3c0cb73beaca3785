/*
 * A Factory that wraps KeyModule.provide. get delegates to the static provide, which checks the
 * key for null, and create always returns the single holder instance.
 */
package com.calverex.smart.scene.action.linkage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link LinkageTypeViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class LinkageTypeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LinkageTypeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LinkageTypeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The singleton is built lazily, and thread-safely, when InstanceHolder is first loaded.
     */
    private static final LinkageTypeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LinkageTypeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
