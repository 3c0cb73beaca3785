/*
 * Supplies WithoutGatewaySceneDetailViewModel's key to Dagger. create() returns one lazily built
 * shared instance, and both get() and the static provide() return the module's string after a
 * non-null check.
 */
package com.calverex.smart.scene.construct.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link WithoutGatewaySceneDetailViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class WithoutGatewaySceneDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WithoutGatewaySceneDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WithoutGatewaySceneDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays building the instance until create() first touches it, and class
     * initialization runs that only once.
     */
    private static final WithoutGatewaySceneDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WithoutGatewaySceneDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
