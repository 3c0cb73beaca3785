package com.calverex.smart.scene.construct.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link ActionDialogFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ActionDialogFragment_GeneratedInjector {
  void injectActionDialogFragment(ActionDialogFragment actionDialogFragment);
}
