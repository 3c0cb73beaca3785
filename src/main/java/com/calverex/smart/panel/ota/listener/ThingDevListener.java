package com.calverex.smart.panel.ota.listener;

import com.calverex.smart.sdk.api.IDevListener;

/**
 * A device listener that hears nothing until a subclass overrides what it needs.
 */
public abstract class ThingDevListener implements IDevListener {
    @Override
    public void onDpUpdate(String devId, String dpStr) {
    }

    @Override
    public void onRemoved(String devId) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
    }
}
