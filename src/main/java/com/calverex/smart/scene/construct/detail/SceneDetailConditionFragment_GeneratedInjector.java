package com.calverex.smart.scene.construct.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link SceneDetailConditionFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SceneDetailConditionFragment_GeneratedInjector {
  void injectSceneDetailConditionFragment(SceneDetailConditionFragment sceneDetailConditionFragment);
}
