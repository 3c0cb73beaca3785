package com.calverex.smart.scene.home.dashboard;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link NoneUISceneFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NoneUISceneFragment_GeneratedInjector {
  void injectNoneUISceneFragment(NoneUISceneFragment noneUISceneFragment);
}
