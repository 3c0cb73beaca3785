package com.calverex.smart.camera.panelimpl.base.panelbase;

import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.base.utils.DeviceExtendsKt;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.ipc.panel.api.base.basemvp.BaseModel;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The model of a camera panel page of one device: its device bean from the home data, its dp
 * manager {@code mMQTTCamera} (and its base station's, {@code mMQTTGWCamera}, for a station's
 * camera) and the camera SDK's P2P camera of its provider.
 */
public abstract class BaseCameraModel extends BaseModel {
    protected final String devId;
    protected DeviceBean mDeviceBean;
    protected int sdkProvider;
    protected IThingSmartCameraP2P<Object> mThingSmartCamera;
    protected IThingMqttCameraDeviceManager mMQTTCamera;
    protected IThingMqttCameraDeviceManager mMQTTGWCamera;

    @SuppressWarnings("unchecked")
    public BaseCameraModel(String devId) {
        this.devId = devId;
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (mDeviceBean != null) {
            sdkProvider = DeviceExtendsKt.sdkProvider(mDeviceBean);
            mThingSmartCamera = UICameraFactory.createCameraP2P(sdkProvider, devId);
            mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
            String parentId = mDeviceBean.getParentDevId();
            if (!TextUtils.isEmpty(parentId) && ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(parentId) != null) {
                mMQTTGWCamera = new MqttIPCCameraDeviceManager(parentId, this, 1);
            }
        }
    }

    public String getDevId() {
        return devId;
    }

    public String getUUID() {
        return mDeviceBean != null ? mDeviceBean.getUuid() : null;
    }

    public int getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public void onDestroy() {
        if (mMQTTCamera != null) {
            mMQTTCamera.onDestroy();
        }
        if (mMQTTGWCamera != null) {
            mMQTTGWCamera.onDestroy();
        }
    }
}
