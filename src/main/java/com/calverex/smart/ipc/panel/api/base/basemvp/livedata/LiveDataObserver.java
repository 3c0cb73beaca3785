package com.calverex.smart.ipc.panel.api.base.basemvp.livedata;

import androidx.lifecycle.Observer;

/**
 * Observes one live-bus channel and hands each value to the listener with the channel's key.
 */
public class LiveDataObserver<T> implements Observer<T> {
    private final String key;
    private final ObserverListener listener;

    public LiveDataObserver(String key, ObserverListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void onChanged(T t) {
        if (listener != null) {
            listener.onObserverChanged(key, t, this);
        }
    }
}
