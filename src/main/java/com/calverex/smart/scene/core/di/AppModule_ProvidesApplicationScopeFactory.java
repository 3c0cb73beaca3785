/*
 * Supplies the scope of AppModule.providesApplicationScope through get() or the static method,
 * both rejecting a null result.
 */
package com.calverex.smart.scene.core.di;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for AppModule.providesApplicationScope.
 */
public final class AppModule_ProvidesApplicationScopeFactory implements Factory<CoroutineScope> {
  private final AppModule module;

  public AppModule_ProvidesApplicationScopeFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return providesApplicationScope(module);
  }

  public static AppModule_ProvidesApplicationScopeFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationScopeFactory(module);
  }

  public static CoroutineScope providesApplicationScope(AppModule instance) {
    // Each call runs the module method again, so every call returns a new scope with its own
    // SupervisorJob; this class keeps no instance.
    return Preconditions.checkNotNullFromProvides(instance.providesApplicationScope());
  }
}
