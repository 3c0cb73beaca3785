/*
 * Builds everything in the constructor: it reads the device bean, and for a known device registers
 * on the event bus and starts a dp manager for the device and, when the parent is also in the home
 * data, one for the parent. Event bus notices for this device reload the bean and reach the
 * screen's handler as messages 2070 and 2097; onDestroy undoes the registrations and clears the
 * bean, after which every getter answers null or false. isFont tracks onResume and onPause.
 */
package com.calverex.smart.camera.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.base.utils.DeviceExtendsKt;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Screen model for one camera handled through its dps (see {@link BaseStationModel} for a base
 * station): the device bean from the home data, the dp manager {@code mMQTTCamera}, and the
 * camera's events. An unknown device finishes the camera screen.
 */
public abstract class BaseMqttModel extends BaseModel implements IPanelModel, CameraNotifyEvent, OnDeviceChangedListener {
    private static final String TAG = "BaseMqttModel";
    /**
     * True between onResume and onPause.
     */
    protected boolean isFont;
    protected DeviceBean mDeviceBean;
    protected IThingMqttCameraDeviceManager mMQTTCamera;
    /** The base station of a station's camera (its parent device), reached through its dps; else null. */
    protected IThingMqttCameraDeviceManager mMQTTGWCamera;
    /** Set when this page removes the device itself: it then leaves on its own instead of closing all camera pages. */
    protected boolean selfRemove;

    public BaseMqttModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (mDeviceBean == null) {
            // Nothing is registered on this path, so mMQTTCamera stays null and onDestroy's null
            // checks matter.
            ActivityUtils.finishCamera();
        } else {
            ThingSmartSdk.getEventBus().register(this);
            // The device's manager and the parent's differ in the id and the third argument, 0
            // here and 1 for the parent.
            mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this, 0, this);
            mMQTTCamera.registorThingDeviceListener();
            String parentId = mDeviceBean.getParentDevId();
            // An empty parent id, or one the home data does not know, leaves mMQTTGWCamera null.
            if (!TextUtils.isEmpty(parentId) && ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(parentId) != null) {
                mMQTTGWCamera = new MqttIPCCameraDeviceManager(parentId, this, 1, this);
                mMQTTGWCamera.registorThingDeviceListener();
            }
        }
    }

    /**
     * Reloads the bean only when the id is the current device's and reports whether it did; the
     * reload itself may yield null.
     */
    private boolean reset(String devId) {
        if (mDeviceBean != null && mDeviceBean.getDevId().equals(devId)) {
            mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            return true;
        }
        return false;
    }

    @Override
    public String getDevId() {
        // Each getter answers null before a known bean is read or after onDestroy cleared it.
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }

    @Override
    public String getUUID() {
        return mDeviceBean != null ? mDeviceBean.getUuid() : null;
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean != null ? mDeviceBean.getName() : null;
    }

    @Override
    public String getProductId() {
        return mDeviceBean != null ? mDeviceBean.getProductId() : null;
    }

    @Override
    public boolean inOnline() {
        // A null online value counts as offline.
        return mDeviceBean != null && Boolean.TRUE.equals(mDeviceBean.getIsOnline());
    }

    @Override
    public boolean isShare() {
        return mDeviceBean != null && mDeviceBean.getIsShare();
    }

    @Override
    public int getSdkProvider() {
        return DeviceExtendsKt.sdkProvider(mDeviceBean);
    }

    /** Device events of this camera: removal closes the screen, updates and status reach the handler. */
    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // Drops null events, events for other devices, and any event once the bean is gone.
        if (event == null || mDeviceBean == null || !mDeviceBean.getDevId().equals(event.getDevId())) {
            return;
        }
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == event.getAction()) {
            if (!selfRemove) {
                ActivityUtils.finishCamera();
            }
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == event.getAction()) {
            // The check above already matched the id, so reset reloads here and the empty message
            // 2070 always follows.
            if (reset(event.getDevId())) {
                mHandler.sendEmptyMessage(2070);
            }
        } else if (CameraNotifyModel.ACTION.DEVICE_STATUS == event.getAction()) {
            reset(event.getDevId());
            // Message 2097 carries the event's object to the handler.
            mHandler.sendMessage(MessageUtil.getMessage(2097, event.getObj()));
        }
    }

    @Override
    public void onResume() {
        isFont = true;
    }

    @Override
    public void onPause() {
        isFont = false;
    }

    @Override
    public void onDestroy() {
        // Unregistered first; later events would be dropped anyway once the bean is cleared below.
        ThingSmartSdk.getEventBus().unregister(this);
        if (mMQTTCamera != null) {
            mMQTTCamera.unRegistorThingDeviceListener();
            mMQTTCamera.onDestroy();
        }
        if (mMQTTGWCamera != null) {
            mMQTTGWCamera.unRegistorThingDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
        // From here the getters answer null or false and events are ignored.
        mDeviceBean = null;
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        // These listener callbacks only log; a screen that needs them overrides them.
        L.d(TAG, "onDeviceDpUpdate:" + dpCode);
    }

    @Override
    public void onDeviceRemoved() {
        L.d(TAG, "onDeviceRemoved");
    }

    @Override
    public void onDeviceStatusChanged(boolean online) {
        L.d(TAG, "onDeviceStatusChanged:" + online);
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {
        L.d(TAG, "onDeviceNetworkStatusChanged:" + status);
    }

    @Override
    public void onDeviceInfoUpdate() {
        L.d(TAG, "onDeviceInfoUpdate");
    }
}
