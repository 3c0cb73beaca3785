/*
 * Gives Dagger the lock member view model's key. create returns a single shared instance, and get
 * delegates to the static provide. provide throws NullPointerException if the key module ever
 * returned null.
 */
package com.calverex.smart.scene.condition.member;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link LockMemberViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class LockMemberViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LockMemberViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LockMemberViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the instance is built on the first use of create.
   */
  private static final class InstanceHolder {
    private static final LockMemberViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockMemberViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
