package com.calverex.smart.thingsmart_device_detail.api;

import androidx.lifecycle.LifecycleObserver;

import com.calverex.smart.api.service.MicroService;

/**
 * A host app's observer of the device detail page's life cycle.
 */
public abstract class IPluginDeviceDetailLifecycleService extends MicroService {

    public abstract LifecycleObserver getLifecycle();
}
