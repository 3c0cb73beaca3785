package com.calverex.smart.scene.condition.weather.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link SunTimerDialogFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SunTimerDialogFragment_GeneratedInjector {
  void injectSunTimerDialogFragment(SunTimerDialogFragment sunTimerDialogFragment);
}
