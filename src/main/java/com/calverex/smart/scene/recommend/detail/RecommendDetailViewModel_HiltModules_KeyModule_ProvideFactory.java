/*
 * Supplies KeyModule's view model key to Dagger as a Factory of String. Both get and the static
 * provide return that key after a not-null check. create hands out one shared instance.
 */
package com.calverex.smart.scene.recommend.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link RecommendDetailViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class RecommendDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * The holder class is initialised on its first use, so the single instance is created lazily and
   * only once.
   */
  public static RecommendDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RecommendDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RecommendDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecommendDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
