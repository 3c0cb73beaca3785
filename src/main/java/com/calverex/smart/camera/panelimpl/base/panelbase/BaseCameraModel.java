/*
 * Holds the state of a camera panel page for one device and turns camera and device callbacks into
 * live data for the presenter. The constructor looks the device up in the home data; only when it
 * is found are the provider, the P2P camera, the dp managers, the P2P listener and the event bus
 * registration set up, and onDestroy undoes each of them that exists. Frame callbacks pass through
 * onVideoFrame, which keeps the last frame size to tell a first frame from a size change. onResume
 * and onPause track whether the page is in front.
 */
package com.calverex.smart.camera.panelimpl.base.panelbase;

import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.camera.base.utils.DeviceExtendsKt;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.IPCOTAManager;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.panel.api.base.basemvp.BaseModel;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;

/**
 * The model of a camera panel page of one device: its device bean from the home data, its dp
 * manager {@code mMQTTCamera} (and its base station's, {@code mMQTTGWCamera}, for a station's
 * camera) and the camera SDK's P2P camera of its provider. What the camera and the device report
 * reaches the presenter as live data: a lost session ({@link #SESSION_STATUS_CHANGE}), the first
 * frame, each frame's time and a change of the frame size, and the device going on- or offline.
 */
public abstract class BaseCameraModel extends BaseModel implements CameraNotifyEvent, OnDeviceChangedListener {
    private static final String TAG = "BaseCameraModel";
    public static final String SESSION_STATUS_CHANGE = "session_status_change";
    public static final String VIDEO_FIRST_FRAME = "video_first_frame";
    public static final String VIDEO_FRAME_INFO = "video_frame_info";
    public static final String VIDEO_FRAME_CHANGE = "video_frame_change";
    public static final String DEVICE_ONLINE_CHANGE = "device_online_change";
    protected final String devId;
    protected DeviceBean mDeviceBean;
    protected int sdkProvider;
    protected IThingSmartCameraP2P<Object> mThingSmartCamera;
    protected IThingMqttCameraDeviceManager mMQTTCamera;
    protected IThingMqttCameraDeviceManager mMQTTGWCamera;
    /** The camera's firmware update checker, where a page checks the firmware. */
    protected IPCOTAManager mIPCOTAManager;
    /** Whether the page is in front (between onResume and onPause). */
    protected boolean isFont;
    /**
     * Size of the last frame; 0 by 0 means no frame has been seen yet.
     */
    private int frameWidth;
    private int frameHeight;

    /**
     * Forwards session changes to the overridable onSessionStatusChanged, and each frame's width,
     * height and timestamp to onVideoFrame, without reading the YUV buffers. Registered in the
     * constructor and removed in onDestroy.
     */
    private final AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
            BaseCameraModel.this.onSessionStatusChanged(camera, sessionId, sessionStatus);
        }

        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                          int frameRate, int isKeyFrame, long timestamp, long progress, long duration, Object camera) {
            onVideoFrame(width, height, timestamp);
        }
    };

    @SuppressWarnings("unchecked")
    public BaseCameraModel(String devId) {
        this.devId = devId;
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // A device missing from the home data leaves the camera and managers null: isInitCamera,
        // inOnline and isConnect answer false, and the page gets no live data.
        if (mDeviceBean != null) {
            sdkProvider = DeviceExtendsKt.sdkProvider(mDeviceBean);
            // May be null, so every use of it is guarded.
            mThingSmartCamera = UICameraFactory.createCameraP2P(sdkProvider, devId);
            mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this, 0, this);
            mMQTTCamera.registorThingDeviceListener();
            String parentId = mDeviceBean.getParentDevId();
            // The base station's manager exists only for a camera whose parent id is set and whose
            // parent is in the home data; its device listener is never registered, so onDestroy
            // only destroys it.
            if (!TextUtils.isEmpty(parentId) && ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(parentId) != null) {
                mMQTTGWCamera = new MqttIPCCameraDeviceManager(parentId, this, 1);
            }
            if (mThingSmartCamera != null) {
                mThingSmartCamera.registerP2PCameraListener(p2pCameraListener);
            }
            // Registered only here, once the bean is found, which is why onDestroy checks
            // isRegistered before unregistering.
            ThingSmartSdk.getEventBus().register(this);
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

    public boolean inOnline() {
        return mDeviceBean != null && Boolean.TRUE.equals(mDeviceBean.getIsOnline());
    }

    public boolean isShare() {
        return mDeviceBean != null && mDeviceBean.getIsShare();
    }

    public boolean isConnect() {
        return mThingSmartCamera != null && mThingSmartCamera.isConnecting();
    }

    public boolean isInitCamera() {
        return mThingSmartCamera != null;
    }

    /** The camera's session changed; a status other than 0 means it was lost. */
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        L.i(TAG, "onSessionStatusChanged " + sessionId + " status=" + sessionStatus);
        // Status 0 is not sent; every other value, positive or negative, goes out as
        // SESSION_STATUS_CHANGE.
        if (sessionStatus != 0) {
            sendLiveData(SESSION_STATUS_CHANGE, sessionStatus);
        }
    }

    private void onVideoFrame(int width, int height, long timestamp) {
        // Example: a first frame of 1280x720 sends VIDEO_FIRST_FRAME, a later 1920x1080 sends
        // VIDEO_FRAME_CHANGE, and each frame sends VIDEO_FRAME_INFO with its timestamp. A frame
        // reported as 0x0 resets the stored size, so the next frame counts as the first again.
        if (frameWidth == 0 && frameHeight == 0) {
            sendLiveData(VIDEO_FIRST_FRAME, true);
        } else if (width != frameWidth || height != frameHeight) {
            sendLiveData(VIDEO_FRAME_CHANGE, true);
        }
        frameWidth = width;
        frameHeight = height;
        sendLiveData(VIDEO_FRAME_INFO, timestamp);
    }

    /** A camera event of the event bus. */
    @Override
    public void onEventMainThread(CameraNotifyModel event) {
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        L.d(TAG, "onDeviceDpUpdate:" + dpCode);
    }

    @Override
    public void onDeviceRemoved() {
    }

    @Override
    public void onDeviceStatusChanged(boolean online) {
        // The bean is read again before the live data goes out, so inOnline matches the reported
        // state; it becomes null if the device has left the home data.
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        sendLiveData(DEVICE_ONLINE_CHANGE, online);
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {
    }

    @Override
    public void onDeviceInfoUpdate() {
        // Refreshed so that getUUID, isShare and inOnline see the new device info.
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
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
        if (ThingSmartSdk.getEventBus().isRegistered(this)) {
            ThingSmartSdk.getEventBus().unregister(this);
        }
        if (mThingSmartCamera != null) {
            // Each release is guarded because the constructor may have created none of these.
            mThingSmartCamera.removeOnP2PCameraListener(p2pCameraListener);
        }
        if (mMQTTCamera != null) {
            // The device listener is unregistered before the manager is destroyed, the reverse of
            // the constructor's setup.
            mMQTTCamera.unRegistorThingDeviceListener();
            mMQTTCamera.onDestroy();
        }
        if (mMQTTGWCamera != null) {
            mMQTTGWCamera.onDestroy();
        }
    }
}
