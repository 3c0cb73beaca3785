package com.calverex.smart.scene.construct.extension;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link EffectivePeriodActivity}; the activity component implements it. */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface EffectivePeriodActivity_GeneratedInjector {
  void injectEffectivePeriodActivity(EffectivePeriodActivity effectivePeriodActivity);
}
