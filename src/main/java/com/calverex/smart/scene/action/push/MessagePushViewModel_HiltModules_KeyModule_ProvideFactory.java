/*
 * The Dagger Factory for MessagePushViewModel's key. get and the static provide both pass
 * KeyModule.provide through a not-null check, and create returns one lazily created, shared
 * instance.
 */
package com.calverex.smart.scene.action.push;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link MessagePushViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class MessagePushViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MessagePushViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MessagePushViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Loading InstanceHolder on the first create builds this instance exactly once.
     */
    private static final MessagePushViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessagePushViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
