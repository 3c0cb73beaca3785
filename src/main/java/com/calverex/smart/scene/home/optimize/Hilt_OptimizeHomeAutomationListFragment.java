package com.calverex.smart.scene.home.optimize;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's generated base of {@link OptimizeHomeAutomationListFragment} (the annotation processor's form for an entry point
 * whose superclass is one too): the superclass holds the component; this injects the subclass.
 */
public abstract class Hilt_OptimizeHomeAutomationListFragment extends OptimizeAutomationListFragment {
  private boolean injected = false;

  Hilt_OptimizeHomeAutomationListFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((OptimizeHomeAutomationListFragment_GeneratedInjector) this.generatedComponent()).injectOptimizeHomeAutomationListFragment(UnsafeCasts.<OptimizeHomeAutomationListFragment>unsafeCast(this));
    }
  }
}
