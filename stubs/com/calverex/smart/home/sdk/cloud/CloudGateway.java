// Stand-in for the device SDK's gateway handle: its sub-devices are the store's devices whose
// parent is the gateway; a sub-device's removal reaches the registered listener.
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers a gateway's sub-devices from the signed-in account's homes and the device store's cache,
 * keeping the first bean of each id whose parent is the gateway, or whose communication id is the
 * gateway while it is not the gateway itself. Registering first unregisters, then adds one adapter
 * per current sub-device to the store, forwarding events to the single sub-device listener.
 */
public class CloudGateway implements IThingGateway {
    private final String gwId;
    private ISubDevListener listener;
    private final List<IDevListener> registered = new ArrayList<>();

    public CloudGateway(String gwId) {
        this.gwId = gwId;
    }

    public List<DeviceBean> subDevices() {
        List<DeviceBean> list = new ArrayList<>();
        // the signed-in user's homes' devices, then those the store caches besides
        List<DeviceBean> all = new ArrayList<>();
        LocalCloud.Account a = ThingHomeSdk.getApplication() == null ? null : LocalCloud.get(ThingHomeSdk.getApplication()).session();
        if (a != null) for (com.calverex.smart.home.sdk.bean.HomeBean h : a.homes) all.addAll(h.getDeviceList());
        all.addAll(ThingHomeSdk.getStore().getDeviceList());
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (DeviceBean bean : all) {
            if (gwId != null && seen.add(bean.devId) && (gwId.equals(bean.parentId) || (gwId.equals(bean.communicationId) && !gwId.equals(bean.devId)))) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void getSubDevList(IThingDataCallback<List<DeviceBean>> callback) {
        if (callback == null) return;
        if (ThingHomeSdk.getStore().getDeviceBean(gwId) == null) {
            callback.onError("DEVICE_NOT_FOUND", "no gateway " + gwId);
        } else {
            callback.onSuccess(subDevices());
        }
    }

    @Override
    public void registerSubDevListener(ISubDevListener listener) {
        unRegisterSubDevListener();
        this.listener = listener;
        for (DeviceBean sub : subDevices()) {
            final String subId = sub.devId;
            IDevListener l = new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    if (CloudGateway.this.listener != null) CloudGateway.this.listener.onSubDevDpUpdate(devId, dpStr);
                }

                @Override
                public void onRemoved(String devId) {
                    if (CloudGateway.this.listener != null) CloudGateway.this.listener.onSubDevRemoved(devId);
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    if (CloudGateway.this.listener == null) return;
                    List<String> on = new ArrayList<>();
                    List<String> off = new ArrayList<>();
                    (online ? on : off).add(devId);
                    CloudGateway.this.listener.onSubDevStatusChanged(on, off);
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                    if (CloudGateway.this.listener != null) CloudGateway.this.listener.onSubDevInfoUpdate(devId);
                }
            };
            ThingHomeSdk.getStore().listenersOf(subId).add(l);
            registered.add(l);
        }
    }

    @Override
    public void unRegisterSubDevListener() {
        for (DeviceBean sub : subDevices()) {
            ThingHomeSdk.getStore().listenersOf(sub.devId).removeAll(registered);
        }
        registered.clear();
        listener = null;
    }

    @Override
    public void onDestroy() {
        unRegisterSubDevListener();
    }
}
