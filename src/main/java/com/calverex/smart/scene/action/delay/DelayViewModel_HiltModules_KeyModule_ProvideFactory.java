/*
 * Lets Dagger obtain the view model's key through a Factory. Every get() calls KeyModule.provide()
 * again, and create() returns one shared instance that InstanceHolder holds lazily.
 */
package com.calverex.smart.scene.action.delay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link DelayViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class DelayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DelayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the @Provides method returns null,
    // so null is never injected.
    return Preconditions.checkNotNullFromProvides(DelayViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is loaded only on the first create() call, which gives a lazy, thread-safe
   * single instance without any locking.
   */
  private static final class InstanceHolder {
    private static final DelayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DelayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
