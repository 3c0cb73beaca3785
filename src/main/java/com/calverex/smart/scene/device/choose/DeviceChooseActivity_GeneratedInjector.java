package com.calverex.smart.scene.device.choose;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link DeviceChooseActivity}; the activity component implements it. */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DeviceChooseActivity_GeneratedInjector {
  void injectDeviceChooseActivity(DeviceChooseActivity deviceChooseActivity);
}
