package com.calverex.smart.scene.device.datapoint;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link EditActionDatapointListActivity}; the activity component implements it. */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface EditActionDatapointListActivity_GeneratedInjector {
  void injectEditActionDatapointListActivity(EditActionDatapointListActivity editActionDatapointListActivity);
}
