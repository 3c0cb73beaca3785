/*
 * Supplies KeyModule's key for RecommendListViewModel to Dagger as a Factory of String. get
 * delegates to the static provide, which checks the key is not null. create returns one shared
 * instance.
 */
package com.calverex.smart.scene.recommend.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link RecommendListViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class RecommendListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RecommendListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RecommendListViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder idiom makes the single instance on first access to create, without locking.
     */
    private static final RecommendListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecommendListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
