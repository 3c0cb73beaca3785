package com.calverex.smart.scene.construct.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link StatusConditionDialogFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface StatusConditionDialogFragment_GeneratedInjector {
  void injectStatusConditionDialogFragment(StatusConditionDialogFragment statusConditionDialogFragment);
}
