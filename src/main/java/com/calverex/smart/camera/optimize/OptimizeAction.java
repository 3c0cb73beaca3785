/*
 * Decides, per camera device, whether to open a lightweight P2P pre-connection or a full camera
 * connection, and tears either one down later. The decisions come from the bit flags in the
 * injected configuration, and the code fills those flags in itself. A pre-connect attempt records
 * whether pre-connect is supported, and the first successful full connect records real
 * (kept-alive) connect support from the camera's max_p2p_sessions. The latest full connection's
 * ISktCamera and device id are kept in fields that the close methods and the first-frame listener
 * share. Pre-connect starts and closes run in order on one lazily created background thread, and a
 * device-removed listener closes everything when the device is deleted.
 */
package com.calverex.smart.camera.optimize;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.base.log.ThingCameraL;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.calverex.smart.camera.optimize.api.IOptimizeAction;
import com.calverex.smart.camera.optimize.api.IOptimizeConfiguration;
import com.calverex.smart.camera.optimize.api.ISktCameraManager;
import com.calverex.smart.camera.skt.api.ISktCamera;
import com.calverex.smart.camera.skt.api.SktCameraFactory;
import com.calverex.smart.camera.skt.api.ThingCameraEvent;
import com.calverex.smart.camera.skt.api.ThingCameraStatus;
import com.calverex.smart.camera.skt.api.ThingCameraTaskCallback;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.ipc.panel.api.bean.TrackEventOut;
import com.calverex.smart.p2p.ThingP2PSdk;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.util.HashMap;

import org.json.JSONObject;

public class OptimizeAction implements IOptimizeAction {
    private static final String TAG = "CameraConnectOptimizer";

    /**
     * Minimum max_p2p_sessions a camera must report for real connect to be recorded as supported;
     * for example, 4 passes and 3 fails.
     */
    private static int MAX_P2P_SESSION = 4;
    /**
     * Result codes of startPreConnect: CONNECTED counts as success and UNSUPPORT marks pre-connect
     * unsupported. Any other negative value, such as TIME_OUT, records nothing, so the next call
     * probes again.
     */
    private static final int TIME_OUT = -3;
    private static final int CONNECTED = -23;
    private static final int UNSUPPORT = -31;

    private final IOptimizeConfiguration capacity;
    /**
     * Device id of the latest full connect; the first-frame listener reports under this id, so it
     * follows whichever device connected last.
     */
    private String devId;
    /**
     * Camera of the latest full connect, replaced on every startConnectInternal call;
     * closeCurrentRealConnect and the listener removal in closeConnect act on it.
     */
    private ISktCamera skt;

    /**
     * Holds kept-alive cameras: get is used when keep-alive applies, and remove is used when
     * closing.
     */
    private final ISktCameraManager manager;
    /**
     * Created on first use by getPreConnectHandler.
     */
    private Handler preConnectHandler;

    public OptimizeAction(IOptimizeConfiguration capacity,ISktCameraManager sktCameraManager) {
        this.manager = sktCameraManager;
        this.capacity = capacity;
    }

    @Override
    public void optimizeConnectByCapacity(String devId) {
        DeviceBean curDevBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        L.d(TAG,"optimizeConnectByCapacity"
                + ", devId=" + devId
                + ", isGetPreConnectConfig=" + capacity.isGetPreConnectConfig(devId)
                + ", isSupportPreConnect=" + capacity.isSupportPreConnect(devId)
                + ", isGetRealConnectConfig=" + capacity.isGetRealConnectConfig(devId)
                + ", isSupportRealConnect=" + capacity.isSupportRealConnect(devId)
                + ", isVirtual=" + (curDevBean != null && curDevBean.isVirtual())
                + ", name=" + (curDevBean != null ? curDevBean.getName() : null));

        // The removal listener is registered before any branch, even on the do-nothing path, and
        // is removed again by closeConnect.
        addDevRemoveListener(devId);
        // A device whose pre-connect support is still unknown is tried with pre-connect first, and
        // the attempt itself records support. Example: flags 0 lead to pre-connect; pre-connect
        // probed as unsupported with real connect supported leads to a full connect without
        // preview.
        if (!capacity.isGetPreConnectConfig(devId)) {
            startPreConnect(devId);
        }
        else if (capacity.isSupportPreConnect(devId)) {
            startPreConnect(devId);
        }
        else if (capacity.isSupportRealConnect(devId)) {
            startConnectInternal(devId, false);
        }
        else {
            // Reached when pre-connect is known to be unsupported and real connect is unknown or
            // unsupported.
            L.i(TAG,"do nothing " + devId);
        }
    }


    /**
     * 提前建立连接，连接成功后开始预览
     */
    @Override
    public void connectInAdvance(String devId) {
        DeviceBean curDevBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        L.d(TAG,"connectInAdvance"
                + " devId=" + devId
                + ", isGetPreConnectConfig=" + capacity.isGetPreConnectConfig(devId)
                + ", isSupportPreConnect=" + capacity.isSupportPreConnect(devId)
                + ", isGetRealConnectConfig=" + capacity.isGetRealConnectConfig(devId)
                + ", isSupportRealConnect=" + capacity.isSupportRealConnect(devId)
                + ", isVirtual=" + (curDevBean != null && curDevBean.isVirtual())
                + ", name=" + (curDevBean != null ? curDevBean.getName() : null));

        // Unlike optimizeConnectByCapacity, this ignores the pre-connect flags and always opens a
        // full connection with preview requested.
        startConnectInternal(devId, true);
    }

    /**
     * Opens a full camera connection and, when preview is true, starts preview once connect
     * reports code 0.
     */
    private void startConnectInternal(String devId, boolean preview) {
        this.devId = devId;
        // Keep-alive applies only when pre-connect was probed and refused while real connect is
        // supported. In that case the camera comes from the manager; otherwise a fresh one comes
        // from the factory.
        boolean keepAlive = capacity.isSupportRealConnect(devId) && capacity.isGetPreConnectConfig(devId) && !capacity.isSupportPreConnect(devId);
        if (keepAlive) {
            skt = manager.get(devId);
        }
        else {
            skt = SktCameraFactory.createCameraSkt(devId);
        }

        // If the manager or factory returns null, nothing is dispatched and the listener is not
        // added.
        if (skt != null) {
            L.i(TAG,"startRealConnect " + devId);
            // The callback uses this local copy because a later call can replace the skt field
            // before the connect finishes.
            ISktCamera finalSkt = skt;
            skt.dispatchEvent(ThingCameraEvent.CONNECT, null, true, new ThingCameraTaskCallback() {
                @Override
                public void onFinish(int code, Object data) {
                    // Nonzero codes are ignored: no config is recorded and no preview starts.
                    if (code == 0) {
                        // Records real-connect support on the first successful connect; for later
                        // connects the method returns early.
                        processCameraInfoBean(devId);
                        if (preview) {
                            SharedPreferencesUtil config = new SharedPreferencesUtil(AppUtils.getContext(), devId);
                            // The preview definition comes from the per-device preference
                            // camera_video_clarity and falls back to HD.
                            int definition = config.getIntValue("camera_video_clarity", ThingCameraConstants.VideoClarityMode.THING_CLARITY_HD.value());
                            HashMap<String, Object> previewParams = new HashMap<>();
                            previewParams.put("definition", definition);
                            finalSkt.dispatchEvent(ThingCameraEvent.PREVIEW,previewParams,true, null);
                        }
                    }
                }
            });
            // The first-frame listener is attached right after connect is dispatched, not after it
            // succeeds.
            skt.addP2PCameraListener(p2pCameraListener);
        }
    }

    @Override
    public void closeConnect(String devId) {
        // Removing from the manager drops any kept-alive camera for the device. A disconnect is
        // sent only when its connect status equals the Integer 2.
        ISktCamera removedSkt = manager.remove(devId);
        if (removedSkt != null) {
            Object connectStatus = removedSkt.getCameraStatus(ThingCameraStatus.CONNECT);
            if (connectStatus != null && connectStatus.equals(2)) {
                L.i(TAG, "closeRealConnect " + devId);
                removedSkt.dispatchEvent(ThingCameraEvent.DISCONNECT, null, true, null);
            }
        }
        else {
            // When the manager holds no camera, the pre-connect is closed only if the device is
            // recorded as supporting it.
            if (!capacity.isSupportPreConnect(devId)) {
                L.d(TAG, "closePreConnect ignore " + devId);
            } else {
                closePreConnect(devId);
            }
        }
        // Detaches the listener from the skt field, which holds the camera of the most recent
        // startConnectInternal call, whatever its device.
        if (skt != null) {
            skt.removeP2PCameraListener(p2pCameraListener);
        }
        removeDevRemoveListener(devId);
    }

    /**
     * Reports a one-time preview outflow event when the first YUV frame arrives; frames without
     * the first-frame flag only reach the superclass.
     */
    private final AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                          ThingVideoFrameInfo videoFrameInfo, Object camera) {
            super.onReceiveFrameYUVData(sessionId, y, u, v, videoFrameInfo, camera);
            if (videoFrameInfo != null && videoFrameInfo.isFirstFrame()) {
                L.d(TAG, "onReceiveFrameYUVData firstFrame :" + devId);
                // The report service is looked up on each first frame, and the report is skipped
                // if the service is not registered.
                AbsCameraEventReportService eventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
                if (eventReportService != null) {
                    eventReportService.trackEventOut(TrackEventOut.create(devId, "device RN Preview outflow time", "return device RN Preview outflow time", "device Preview outflow time", "return device Preview outflow time"));
                }
            }
        }
    };

    @Override
    public void closeCurrentRealConnect(String devId, boolean ignoreDisconnect) {
        // The checks run in order, and any one of them stops the disconnect: status 0, playback in
        // the float window, the UI service asking to keep the connection alive, then
        // ignoreDisconnect. devId drives the checks and logs, but the disconnect goes to the skt
        // field.
        if (skt != null) {
            Object connectStatus = skt.getCameraStatus(ThingCameraStatus.CONNECT);
            if (connectStatus != null && connectStatus.equals(0)) {
                L.i(TAG, "closeCurrentRealConnect " + devId + ",status:" + connectStatus.toString());
                return;
            }

            AbsCameraFloatWindowService cameraFloatWindowService = (AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
            if (cameraFloatWindowService != null) {
                if (cameraFloatWindowService.isPlayInFloatWindow(devId)) {
                    L.i(TAG, "closeCurrentRealConnect " + devId + "disconnect fail, float window is showing");
                    return;
                }
            }

            AbsCameraUiService uiService = (AbsCameraUiService) MicroContext.findServiceByInterface(AbsCameraUiService.class.getName());
            if (uiService != null && uiService.isNeedKeepConnectAlive(devId)) {
                L.i(TAG, "closeCurrentRealConnect " + devId + "supportRealConnect, ignore disconnect");
                return;
            }

            if (ignoreDisconnect) {
                L.i(TAG, "closeCurrentRealConnect " + devId + "ignoreDisconnect");
                return;
            }

            L.i(TAG, "closeCurrentRealConnect " + devId );

            // Disconnect and listener removal happen together here; the field keeps its camera.
            this.skt.dispatchEvent(ThingCameraEvent.DISCONNECT, null, true, null);
            this.skt.removeP2PCameraListener(p2pCameraListener);
        }
    }

    /**
     * Lazily starts one named HandlerThread and keeps its Handler, so all pre-connect starts and
     * closes run one at a time, in posting order, off the caller's thread.
     */
    private Handler getPreConnectHandler() {
        if (preConnectHandler == null) {
            HandlerThread handlerThread = new HandlerThread("CameraConnectOptimizer");
            handlerThread.start();
            preConnectHandler = new Handler(handlerThread.getLooper());
        }
        return preConnectHandler;
    }

    private void startPreConnect(String devId) {
        Handler handler = getPreConnectHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The flags are read again on the worker thread because an attempt posted
                    // earlier may have recorded pre-connect as unsupported after this task was
                    // queued.
                    if (capacity.isGetPreConnectConfig(devId)
                            && !capacity.isSupportPreConnect(devId)) {
                        L.d(TAG,"startPreConnect ignore " + devId);
                        return;
                    }
                    IThingP2P p2pInstance = ThingP2PSdk.getP2P();
                    if (p2pInstance != null) {
                        DeviceBean curDevBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
                        // A device missing from the home data stops the attempt without recording
                        // anything.
                        if (curDevBean == null) {
                            L.e(TAG, "device bean is null, startPreConnect error");
                            return;
                        }
                        L.i(TAG, "startPreConnect begin, thread: " + Thread.currentThread().getName() + ", devId:" + devId + ", " + curDevBean.getName());
                        int result = p2pInstance.startPreConnect(devId, devId);
                        ThingCameraL.i(TAG, "PreConnect", "Start", String.valueOf(result));

                        L.i(TAG,"startPreConnect result:" + result + ", " + devId);

                        // Example: result 0 or -23 marks pre-connect supported, -31 marks it
                        // probed and unsupported, and -3 leaves the flags untouched.
                        if (result < 0 && result != CONNECTED) {
                            if (result == UNSUPPORT) {
                                capacity.setSupportPreConnect(devId, false);
                            }
                        }
                        else {
                            capacity.setSupportPreConnect(devId, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Posted to the same worker thread, so a close runs after any start already queued for the
     * device.
     */
    private void closePreConnect(String devId) {
        Handler handler = getPreConnectHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IThingP2P p2pInstance = ThingP2PSdk.getP2P();
                    if (p2pInstance != null) {
                        L.i(TAG, "closePreConnect, devId:" + devId);
                        int result = p2pInstance.closePreConnect(devId, 0);
                        ThingCameraL.i(TAG, "PreConnect", "Stop", String.valueOf(result));
                    }
                }
            });
        }
    }

    /**
     * 根据 max_p2p_sessions 判断设备是否支持常连接
     */
    private void processCameraInfoBean(String devId) {
        // Runs once per device: after any result is recorded, later successful connects return
        // here.
        if (capacity.isGetRealConnectConfig(devId)) {
            return;
        }
        IThingIPCCore thingIPCCore = ThingIPCSdk.getCameraInstance();
        if (thingIPCCore != null) {
            ICameraConfigInfo cameraConfig = thingIPCCore.getCameraConfig(devId);
            if (cameraConfig != null) {
                // A null config or an empty raw JSON string records nothing, so the next
                // successful connect tries again.
                String cameraInfoBeanStr = cameraConfig.getRawDataJsonStr();
                if (!TextUtils.isEmpty(cameraInfoBeanStr)) {
                    try {
                        // The raw config is parsed with fastjson and its skill string with
                        // org.json; a missing skill or max_p2p_sessions throws and lands in the
                        // catch.
                        CameraInfoBean cameraInfoBean = JSON.parseObject(cameraInfoBeanStr, CameraInfoBean.class);
                        String skill = cameraInfoBean.getSkill();
                        int maxP2pSessions = new JSONObject(skill).getInt("max_p2p_sessions");
                        if (maxP2pSessions >= MAX_P2P_SESSION) {
                            setSupportRealConnect(devId, true);
                        } else {
                            setSupportRealConnect(devId, false);
                        }
                        L.d(TAG, "max_p2p_sessions=" + maxP2pSessions);
                    } catch (Exception e) {
                        setSupportRealConnect(devId, false);
                        L.e(TAG, "processCameraInfoBean error" + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Stores the result. If keep-alive now applies under the same rule as startConnectInternal, it
     * calls manager.get for the device and discards the returned camera.
     */
    private void setSupportRealConnect(String devId, boolean support) {
        capacity.setSupportRealConnect(devId, support);
        if (support && capacity.isGetPreConnectConfig(devId) && !capacity.isSupportPreConnect(devId)) {
            manager.get(devId);
        }
    }

    /**
     * Only onRemoved acts: a deleted device has its connection or pre-connect closed and this
     * listener detached. The other callbacks are empty.
     */
    private final IDevListener mDevListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dps) {

        }

        @Override
        public void onRemoved(String devId) {
            closeConnect(devId);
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
    };

    /**
     * The listener passed here is held by the mDevListener field, which keeps it strongly
     * reachable while this object lives.
     */
    private void addDevRemoveListener(String devId) {
        IThingIPCDpHelper dpHelper = ThingIPCSdk.createIPCDpHelper(devId);
        if (dpHelper != null) {
            dpHelper.addWeakRefDevListener(mDevListener);
        }
    }

    /**
     * A new helper is created for removal and is given the same listener object that was added.
     */
    private void removeDevRemoveListener(String devId) {
        IThingIPCDpHelper dpHelper = ThingIPCSdk.createIPCDpHelper(devId);
        if (dpHelper != null) {
            dpHelper.removeWeakRefDevListener(mDevListener);
        }
    }
}
