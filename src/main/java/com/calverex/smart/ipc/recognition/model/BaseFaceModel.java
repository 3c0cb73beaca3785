/*
 * Base model for face-recognition screens tied to one device. The constructor looks up the
 * DeviceBean by id. If none is found, it finishes the camera screens and returns before
 * registering for events or creating the MQTT manager; otherwise it registers on the SDK event bus
 * and creates that manager. Device removal, update and network-status events then arrive on the
 * main thread and become a routed dialog or handler messages. onDestroy unregisters, releases the
 * MQTT manager and clears the bean.
 */
package com.calverex.smart.ipc.recognition.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

public class BaseFaceModel extends BaseModel implements CameraNotifyEvent {

    protected DeviceBean mDeviceBean;
    protected IThingMqttCameraDeviceManager mMQTTCamera;


    public BaseFaceModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        // If the lookup fails, mDeviceBean stays null, and getUUID and getProductId return null.
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (null == mDeviceBean) {
            ActivityUtils.finishCamera();
            return;
        }
        ThingSmartSdk.getEventBus().register(this);
        //mqtt
        try {
            // A creation failure is only logged and leaves mMQTTCamera null, which onDestroy
            // checks for.
            mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Re-reads the bean from the device cache by its current id, so fields changed by an update
     * are picked up.
     */
    protected void reset() {
        if (mDeviceBean != null) {
            mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance()
                    .getDeviceBean(mDeviceBean.getDevId());
        }
    }

    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        } else {
            return null;
        }
    }

    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        } else {
            return null;
        }
    }


    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        // A removal event is ignored only when it names another device. With a null mDeviceBean,
        // every removal shows the dialog.
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == notifyModel.getAction()) {
            if (mDeviceBean != null && !TextUtils.equals(notifyModel.getDevId(), mDeviceBean.getDevId())) {
                return;
            }
            L.d("Camera", "device remove Dialog ");
            // Routes to "home" with parameters asking it to show the device-removed dialog with
            // localized text.
            UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "home");
            urlBuilder.putString("event_type", "show_dialog");
            urlBuilder.putString("dialog_id", "devRemove");
            urlBuilder.putString("dialog_txt", AppUtils.getContext().getString(R.string.device_has_unbinded));
            UrlRouter.execute(urlBuilder);
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == notifyModel.getAction()) {
            // The bean is refreshed before message 2070 is sent, so the handler's receiver reads
            // updated data.
            reset();
            mHandler.sendEmptyMessage(2070);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == notifyModel.getAction()) {
            // Forwards the event's payload object with message 2095.
            mHandler.sendMessage(MessageUtil.getMessage(2095, notifyModel.getObj()));
        }
    }


    @Override
    public void onDestroy() {
        ThingSmartSdk.getEventBus().unregister(this);
        if (mMQTTCamera != null) {
            mMQTTCamera.onDestroy();
        }
        // Cleared so that getUUID and getProductId return null after destroy.
        mDeviceBean = null;
    }


}
