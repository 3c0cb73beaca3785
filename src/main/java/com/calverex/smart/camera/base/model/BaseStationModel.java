/*
 * Keeps the device bean for one camera and reacts to device events until the screen is torn down.
 * The constructor looks up the bean by id: if none is found it finishes the camera screen,
 * otherwise it registers on the SDK event bus and starts an MQTT device manager. Bus events reload
 * the bean and post numbered messages to the handler. onDestroy undoes both registrations and
 * drops the bean, after which the getters return null or false. onResume and onPause only toggle
 * isFont.
 */
package com.calverex.smart.camera.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.p2p.ThingP2PSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public abstract class BaseStationModel extends BaseModel implements IPanelModel, CameraNotifyEvent, OnDeviceChangedListener {
    /**
     * Set true by onResume and false by onPause; nothing else in this class reads it.
     */
    protected boolean isFont;
    /**
     * Replaced by reset on update and status events and set to null by onDestroy, so every getter
     * checks it for null.
     */
    protected DeviceBean mDeviceBean;
    private String TAG = BaseStationModel.class.getSimpleName();
    /**
     * Null when the constructor found no bean, which is why onDestroy checks it before use.
     */
    protected IThingMqttCameraDeviceManager mMQTTGWCamera;

    public BaseStationModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        this.mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // When the bean is missing, neither the bus nor the MQTT listener is registered.
        if (this.mDeviceBean == null) {
            ActivityUtils.finishCamera();
        } else {
            ThingSmartSdk.getEventBus().register(this);
            // This model is passed twice, once per listener role the manager takes.
            this.mMQTTGWCamera = new MqttIPCCameraDeviceManager(devId, this, 1, this);
            this.mMQTTGWCamera.registorThingDeviceListener();
        }
    }

    /**
     * Reloads the device bean if the given id belongs to the current device.
     */
    private boolean reset(String devId) {
        // The bean is reloaded only for the device already held: a null bean or another device's
        // id returns false and leaves the bean unchanged.
        if (this.mDeviceBean != null && this.mDeviceBean.getDevId().equals(devId) && !TextUtils.isEmpty(devId)) {
            this.mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getDeviceName() {
        return this.mDeviceBean != null ? this.mDeviceBean.getName() : null;
    }

    @Override
    public String getProductId() {
        return this.mDeviceBean != null ? this.mDeviceBean.getProductId() : null;
    }

    @Override
    public boolean inOnline() {
        return this.mDeviceBean != null && this.mDeviceBean.getIsOnline();
    }

    @Override
    public int getSdkProvider() {
        // Always 0 for this base class.
        return 0;
    }

    @Override
    public String getDevId() {
        return this.mDeviceBean != null ? this.mDeviceBean.getDevId() : null;
    }

    @Override
    public String getUUID() {
        return this.mDeviceBean != null ? this.mDeviceBean.getUuid() : null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == event.getAction()) {
            if (TextUtils.equals(event.getDevId(), this.getDevId())) {
                ActivityUtils.finishCamera();
            }
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == event.getAction()) {
            // reset decides whether the event concerns this device.
            boolean currentDevice = this.reset(event.getDevId());
            // The P2P layer is marked online for whichever device sent the update, not only this
            // one.
            ThingP2PSdk.getP2P().setRemoteOnline(event.getDevId());
            if (currentDevice) {
                // The handler is told only when the update is for this device.
                this.mHandler.sendEmptyMessage(2070);
            }
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == event.getAction()) {
            // Network status is forwarded with its payload whatever device it names.
            this.mHandler.sendMessage(MessageUtil.getMessage(2095, event.getObj()));
        } else if (CameraNotifyModel.ACTION.DEVICE_STATUS == event.getAction()) {
            L.e("Station ", "DEVICE_STATUS " + event.getDevId());
            boolean currentDevice = this.reset(event.getDevId());
            // This also finishes the screen if the reloaded bean came back null, or if the bean
            // was already null, as after onDestroy.
            if (this.mDeviceBean == null) {
                ActivityUtils.finishCamera();
            }

            if (currentDevice) {
                this.mHandler.sendMessage(MessageUtil.getMessage(2097, event.getObj()));
            }
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering first stops later events from touching the bean cleared below.
        ThingSmartSdk.getEventBus().unregister(this);
        if (this.mMQTTGWCamera != null) {
            this.mMQTTGWCamera.unRegistorThingDeviceListener();
            this.mMQTTGWCamera.onDestroy();
        }

        this.mDeviceBean = null;
    }

    @Override
    public boolean isShare() {
        return this.mDeviceBean != null && this.mDeviceBean.getIsShare();
    }

    @Override
    public void onPause() {
        this.isFont = false;
    }

    @Override
    public void onResume() {
        this.isFont = true;
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        // These device-manager callbacks only log; handler messages come from the bus events
        // above.
        L.d(this.TAG, "onDeviceDpUpdate:" + dpCode);
    }

    @Override
    public void onDeviceRemoved() {
        L.d(this.TAG, "onDeviceRemoved");
    }

    @Override
    public void onDeviceStatusChanged(boolean online) {
        L.d(this.TAG, "onDeviceStatusChanged:" + online);
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {
        L.d(this.TAG, "onDeviceNetworkStatusChanged:" + status);
    }

    @Override
    public void onDeviceInfoUpdate() {
        L.d(this.TAG, "onDeviceInfoUpdate");
    }
}
