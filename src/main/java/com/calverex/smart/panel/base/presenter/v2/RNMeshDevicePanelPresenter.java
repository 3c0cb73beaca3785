/*
 * Panel presenter for a device reached through a blue mesh. Its device listener forwards dp,
 * online, network and info changes to JS, and it registers no gateway listener. Each send reads
 * the device bean again and publishes the command through a mesh handle made for the bean's mesh
 * id, addressed by the node id and category.
 */
package com.calverex.smart.panel.base.presenter.v2;

import android.app.Activity;

import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.facebook.react.bridge.WritableMap;

/** The panel of a mesh sub-device: its dps go through its mesh to its node. */
public class RNMeshDevicePanelPresenter extends BaseDeviceRNPanelPresenter {

    public RNMeshDevicePanelPresenter(Activity activity, String devId) {
        super(activity, devId);
    }

    @Override
    protected boolean needInitGateWay() {
        return false;
    }

    @Override
    public void initDevice() {
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                mManager.publishDps(dpStr);
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                mManager.notifyDevOnline(online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                mManager.networkChanged(status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                mManager.deviceChanged();
            }
        });
    }

    @Override
    public void send(String command, IResultCallback callback) {
        // Read on every send instead of using the constructor's bean, so a changed mesh id or node
        // id is picked up.
        DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (bean == null) {
            // An unknown device fails through the callback with DEVICE_NOT_EXIST, and nothing is
            // published.
            callback.onError("DEVICE_NOT_EXIST", "device " + mDevId + " not found");
            return;
        }
        InnerDeviceCoreProxy.newBlueMeshDeviceInstance(bean.getMeshId()).publishDps(bean.getNodeId(), bean.getCategory(), command, callback);
    }

    @Override
    public WritableMap getDevInfo() {
        // The cached bean may be null; getDevInfo(DeviceBean) passes it on to the wrapper as it
        // is.
        return getDevInfo(InnerDeviceCoreProxy.getDeviceBean(mDevId));
    }
}
