package com.calverex.smart.scene.home.optimize;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link OptimizeAutomationListFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OptimizeAutomationListFragment_GeneratedInjector {
  void injectOptimizeAutomationListFragment(OptimizeAutomationListFragment optimizeAutomationListFragment);
}
