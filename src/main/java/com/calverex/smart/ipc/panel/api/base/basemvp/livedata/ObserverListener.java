package com.calverex.smart.ipc.panel.api.base.basemvp.livedata;

/**
 * Hears the values sent on the live-bus channels a presenter observes.
 */
public interface ObserverListener {
    void onObserverChanged(String key, Object value, LiveDataObserver observer);
}
