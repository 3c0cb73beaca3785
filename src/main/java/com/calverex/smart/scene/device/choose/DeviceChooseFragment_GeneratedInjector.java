package com.calverex.smart.scene.device.choose;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link DeviceChooseFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeviceChooseFragment_GeneratedInjector {
  void injectDeviceChooseFragment(DeviceChooseFragment deviceChooseFragment);
}
