package com.calverex.smart.scene.recommend.list;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link RecommendListFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RecommendListFragment_GeneratedInjector {
  void injectRecommendListFragment(RecommendListFragment recommendListFragment);
}
