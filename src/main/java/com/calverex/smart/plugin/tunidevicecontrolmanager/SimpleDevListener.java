/*
 * Gives every IDevListener callback an empty body, so a subclass can override only the device
 * events it needs and silently ignore the others; nothing is stored or forwarded.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager;

import com.calverex.smart.sdk.api.IDevListener;

 class SimpleDevListener implements IDevListener {
    @Override // com.calverex.smart.sdk.api.IDevListener
    public void onDpUpdate(String devId, String dpStr) {
    }

    @Override // com.calverex.smart.sdk.api.IDevListener
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override // com.calverex.smart.sdk.api.IDevListener
    public void onRemoved(String devId) {
    }

    @Override // com.calverex.smart.sdk.api.IDevListener
    public void onStatusChanged(String devId, boolean online) {
    }

    @Override // com.calverex.smart.sdk.api.IDevListener
    public void onDevInfoUpdate(String devId) {
    }
}
