package com.calverex.smart.scene.device.datapoint.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link DeviceOtherTypeFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeviceOtherTypeFragment_GeneratedInjector {
  void injectDeviceOtherTypeFragment(DeviceOtherTypeFragment deviceOtherTypeFragment);
}
