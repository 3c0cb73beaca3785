/*
 * Sits between BaseApplication and SLApplication. onCreate injects SLApplication's fields before
 * BaseApplication's start-up runs, so those fields are already set when the base start-up and
 * later code use them.
 */
package com.ty.treeow;

import androidx.annotation.CallSuper;

import com.ty.treeow.base.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's generated base of {@link SLApplication} (the annotation processor's form): holds the app's component
 * ({@link DaggerSLApplication_HiltComponents_SingletonC}), made when first asked for, and injects the application
 * before its start-up runs.
 */
public abstract class Hilt_SLApplication extends BaseApplication implements GeneratedComponentManagerHolder {
  /**
   * Keeps the injection to one time even if hiltInternalInject is called again.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The component gets the application itself as its context.
      return DaggerSLApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_SLApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * A subclass overriding onCreate must call super here, or injection never happens.
   */
  @CallSuper
  @Override
  public void onCreate() {
    // Injecting before super.onCreate means BaseApplication's start-up already sees injected
    // fields.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // The flag is set before injecting, so a call made again during injection does nothing.
      injected = true;
      ((SLApplication_GeneratedInjector) generatedComponent()).injectSLApplication(UnsafeCasts.<SLApplication>unsafeCast(this));
    }
  }
}
