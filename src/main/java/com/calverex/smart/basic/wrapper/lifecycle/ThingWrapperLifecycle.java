package com.calverex.smart.basic.wrapper.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

/**
 * A page's lifecycle handed on to the bundles: observers are added to and removed from the page's
 * own lifecycle.
 */
public class ThingWrapperLifecycle extends Lifecycle {

    private final Lifecycle mLifecycle;

    public ThingWrapperLifecycle(@NonNull Lifecycle lifecycle) {
        mLifecycle = lifecycle;
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        mLifecycle.addObserver(observer);
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        mLifecycle.removeObserver(observer);
    }

    @NonNull
    @Override
    public State getCurrentState() {
        return mLifecycle.getCurrentState();
    }
}
