package com.calverex.smart.scene.construct.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link SceneDetailActionFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SceneDetailActionFragment_GeneratedInjector {
  void injectSceneDetailActionFragment(SceneDetailActionFragment sceneDetailActionFragment);
}
