package com.calverex.smart.scene.recommend.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link RecommendDetailActivity}; the activity component implements it. */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RecommendDetailActivity_GeneratedInjector {
  void injectRecommendDetailActivity(RecommendDetailActivity sceneDetailActivity);
}
