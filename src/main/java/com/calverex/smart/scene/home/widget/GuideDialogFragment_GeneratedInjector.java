package com.calverex.smart.scene.home.widget;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link GuideDialogFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GuideDialogFragment_GeneratedInjector {
  void injectGuideDialogFragment(GuideDialogFragment guideDialogFragment);
}
