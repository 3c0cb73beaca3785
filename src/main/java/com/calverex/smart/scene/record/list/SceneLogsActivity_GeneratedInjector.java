package com.calverex.smart.scene.record.list;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link SceneLogsActivity}; the activity component implements it. */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SceneLogsActivity_GeneratedInjector {
  void injectSceneLogsActivity(SceneLogsActivity sceneLogsActivity);
}
