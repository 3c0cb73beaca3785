package com.calverex.smart.scene.condition.member;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link LockMemberActivity}; the activity component implements it. */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LockMemberActivity_GeneratedInjector {
  void injectLockMemberActivity(LockMemberActivity lockMemberActivity);
}
