package com.calverex.smart.scene.home.optimize;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link OptimizeManualListFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OptimizeManualListFragment_GeneratedInjector {
  void injectOptimizeManualListFragment(OptimizeManualListFragment optimizeManualListFragment);
}
