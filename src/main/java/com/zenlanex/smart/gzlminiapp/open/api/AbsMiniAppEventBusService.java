package com.zenlanex.smart.gzlminiapp.open.api;

import androidx.lifecycle.Observer;

import com.calverex.smart.api.service.MicroService;

/**
 * Native events for mini apps: other bundles send an event by name (e.g. a scene was created) and
 * the mini apps' event plugin observes it.
 */
public abstract class AbsMiniAppEventBusService extends MicroService {

    public abstract void send(String eventName, Object data);

    public abstract void observe(String eventName, Observer<Object> observer);

    public abstract void removeObserve(String eventName, Observer<Object> observer);
}
