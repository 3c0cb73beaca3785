package com.zenlanex.smart.gzlminiapp.core.service;

import androidx.lifecycle.Observer;

import com.calverex.android.eventbus.ThingLiveBus;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppEventBusService;

/**
 * Carries native events to mini apps over the app's live event bus, one channel per event name;
 * an observer hears the events sent after it started observing.
 */
public class MiniAppEventBusServiceImpl extends AbsMiniAppEventBusService {
    private static final String CHANNEL_PREFIX = "miniapp_native_event_";

    @Override
    public void send(String eventName, Object data) {
        ThingLiveBus.with(CHANNEL_PREFIX + eventName).send(data);
    }

    @Override
    public void observe(String eventName, Observer<Object> observer) {
        ThingLiveBus.with(CHANNEL_PREFIX + eventName).observeForever(observer);
    }

    @Override
    public void removeObserve(String eventName, Observer<Object> observer) {
        ThingLiveBus.with(CHANNEL_PREFIX + eventName).removeObserver(observer);
    }
}
