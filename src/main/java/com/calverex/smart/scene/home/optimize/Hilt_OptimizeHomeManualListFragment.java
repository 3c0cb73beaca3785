package com.calverex.smart.scene.home.optimize;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's generated base of {@link OptimizeHomeManualListFragment} (the annotation processor's form for an entry point
 * whose superclass is one too): the superclass holds the component; this injects the subclass.
 */
public abstract class Hilt_OptimizeHomeManualListFragment extends OptimizeManualListFragment {
  private boolean injected = false;

  Hilt_OptimizeHomeManualListFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((OptimizeHomeManualListFragment_GeneratedInjector) this.generatedComponent()).injectOptimizeHomeManualListFragment(UnsafeCasts.<OptimizeHomeManualListFragment>unsafeCast(this));
    }
  }
}
