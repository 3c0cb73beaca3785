/*
 * Dagger's factory for the view model's key string. A single stateless instance serves every
 * create call, and each get re-reads the key from the module.
 */
package com.calverex.smart.scene.record.exception;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger's factory of {@link ExceptionDetailViewModel_HiltModules.KeyModule#provide()}: the view model's key. */
public final class ExceptionDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ExceptionDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Holder idiom: the instance is built on first use, and the class loader makes that
    // thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module ever returned null, since provides methods may not yield null.
    return Preconditions.checkNotNullFromProvides(ExceptionDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ExceptionDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExceptionDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
