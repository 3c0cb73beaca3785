// Stand-in for the camera SDK's entry point (the vendor's camera SDK talks to the cameras over
// native P2P and the cloud; neither can be had here): hands out the in-process camera core and
// its view of the home SDK's device store.
package com.calverex.smart.android.camera.sdk;

import com.calverex.smart.p2p.toolkit.api.IBuilder;
import com.calverex.smart.p2p.toolkit.api.ILibLoader;
import com.calverex.smart.p2p.toolkit.api.ILog;
import com.calverex.smart.p2p.toolkit.api.IStatEvent;
import java.util.concurrent.ExecutorService;

import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.p2p.ThingP2PSdk;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartNvrP2P;
import com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.p2p.ThingNvrP2PDevice;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellManager;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorbell;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ;
import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands out objects built once in static fields: a camera core that makes in-process camera P2P
 * objects and caches one NVR object per device id until it is destroyed, a home proxy that reads
 * the home SDK's device store, and a doorbell manager that records calls by message id and tells
 * registered observers when a call is refused. Each call for the dp helper or the PTZ handle makes
 * a new object, while the cloud, tool, message and P2P builder handles are shared. The dp helper
 * finds a dp code's id by scanning the device bean's schema map, so a device missing from the
 * store, or one with no schema map, supports no dp. The camera core's low-power check and camera
 * config both read the store: the first through a fresh dp helper for the "wireless_awake" code,
 * the second from the bean's skills as the "skill" JSON.
 */
public class ThingIPCSdk {
    private static final IThingIPCCore CORE = new IThingIPCCore() {
        private final CameraBuilder builder = new CameraBuilder();

        private final Map<String, IThingSmartNvrP2P> nvrs = new java.util.concurrent.ConcurrentHashMap<>();

        @Override
        public CameraBuilder getBuilderInstance() {
            return builder;
        }

        @Override
        public <T> IThingSmartCameraP2P<T> createCameraP2P(String devId) {
            return devId == null ? null : new ThingSmartCameraP2P<>(0, devId);
        }

        @Override
        public IThingSmartNvrP2P createNvrP2P(String devId) {
            return devId == null ? null : nvrs.computeIfAbsent(devId, ThingNvrP2PDevice::new);
        }

        /**
         * A camera of the store that reported its abilities (its skills) has the configuration its
         * P2P handshake gives: those abilities as the "skill" JSON.
         */
        @Override
        public ICameraConfigInfo getCameraConfig(String devId) {
            DeviceBean bean = devId == null ? null : ThingHomeSdk.getStore().getDeviceBean(devId);
            if (bean == null || bean.getSkills() == null) {
                return null;
            }
            com.alibaba.fastjson.JSONObject raw = new com.alibaba.fastjson.JSONObject();
            raw.put("skill", com.alibaba.fastjson.JSON.toJSONString(bean.getSkills()));
            String rawJson = raw.toJSONString();
            return new ICameraConfigInfo() {
                @Override
                public float getMaxScaleFactor() {
                    return 0;
                }

                @Override
                public String getRawDataJsonStr() {
                    return rawJson;
                }
            };
        }

        /** A camera whose schema has the battery's wake-up dp sleeps between uses. */
        @Override
        public boolean isLowPowerDevice(String devId) {
            return createIPCDpHelper(devId).querySupportByDPCode("wireless_awake");
        }

        @Override
        public void deInit() {
            ThingP2PSdk.getP2P().deInit();
        }

        @Override
        public void destroyNvrP2P(String devId) {
            if (devId != null) {
                nvrs.remove(devId);
            }
        }
    };

    private static final IThingIPCHomeProxy HOME = () -> devId -> ThingHomeSdk.getStore().getDeviceBean(devId);

    /** The P2P transport's set-up (log, library loader, threads, statistics), kept for its first use. */
    private static final IBuilder P2P_BUILDER = new IBuilder() {
        private ILog log;
        private ILibLoader libLoader;
        private ExecutorService threadPool;
        private IStatEvent statEvent;

        @Override
        public IBuilder setILog(ILog log) {
            this.log = log;
            return this;
        }

        @Override
        public IBuilder setILibLoader(ILibLoader loader) {
            this.libLoader = loader;
            return this;
        }

        @Override
        public IBuilder setThreadPool(ExecutorService threadPool) {
            this.threadPool = threadPool;
            return this;
        }

        @Override
        public IBuilder setIStatEvent(IStatEvent statEvent) {
            this.statEvent = statEvent;
            return this;
        }

        @Override
        public void buildWithoutInit() {
        }
    };

    public static IBuilder P2PBuilder() {
        return P2P_BUILDER;
    }

    /** The P2P transport the camera SDK connects through. */
    public static IThingP2P getP2P() {
        return ThingP2PSdk.getP2P();
    }

    /** The tool handle: a camera's log upload command. */
    public static com.calverex.smart.android.camera.sdk.api.IThingIPCTool getTool() {
        return ThingIPCTool.INSTANCE;
    }

    public static IThingIPCCore getCameraInstance() {
        return CORE;
    }

    private static final IThingIPCCloud CLOUD = CameraCloud::new;

    public static IThingIPCCloud getCloud() {
        return CLOUD;
    }

    public static IThingIPCHomeProxy getHomeProxy() {
        return HOME;
    }

    private static final IThingIPCDoorBellManager DOORBELL_MANAGER = new IThingIPCDoorBellManager() {
        private final Map<String, ThingDoorBellCallModel> calls = new LinkedHashMap<>();
        private final List<Object> observers = new ArrayList<>();

        @Override
        public synchronized void generateCallModel(String devId, String type, String messageId, long startTime, String cid) {
            if (messageId != null && !calls.containsKey(messageId)) {
                calls.put(messageId, new ThingDoorBellCallModel(devId, type, messageId, startTime, cid));
            }
        }

        @Override
        public synchronized ThingDoorBellCallModel getCallModelByMessageId(String messageId) {
            return calls.get(messageId);
        }

        @Override
        public synchronized void refuseDoorBellCall(String messageId) {
            ThingDoorBellCallModel call = calls.get(messageId);
            if (call != null) {
                call.setRefused(true);
                for (Object o : new ArrayList<>(observers)) {
                    ((ThingSmartDoorBellObserver) o).doorBellCallDidRefuse(call);
                }
            }
        }

        @Override
        public synchronized void answerDoorBellCall(String messageId) {
            ThingDoorBellCallModel call = calls.get(messageId);
            if (call != null) call.setAnsweredBySelf(true);
        }

        @Override
        public synchronized void hangupDoorBellCall(String messageId) {
            ThingDoorBellCallModel call = calls.get(messageId);
            if (call != null) call.setHungUp(true);
        }

        @Override
        public synchronized void addObserver(ThingSmartDoorBellObserver observer) {
            if (observer != null && !observers.contains(observer)) observers.add(observer);
        }

        @Override
        public synchronized void removeObserver(ThingSmartDoorBellObserver observer) {
            observers.remove(observer);
        }

        @Override
        public synchronized List<Object> getAllObservers() {
            return new ArrayList<>(observers);
        }
    };

    private static final IThingIPCDoorbell DOORBELL = () -> DOORBELL_MANAGER;

    public static IThingIPCDoorbell getDoorbell() {
        return DOORBELL;
    }

    /** The camera message module: its handles delete a camera's alarm messages in the stand-in cloud. */
    public static com.calverex.smart.android.camera.sdk.api.IThingIPCMessage getMessage() {
        return com.calverex.smart.home.sdk.cloud.CameraMessages::handle;
    }

    /** The PTZ handle of a camera of the store (see ThingIPCPTZ). */
    public static IThingIPCPTZ getPTZInstance(String devId) {
        return new ThingIPCPTZ(devId);
    }

    /** The dp helper of a device of the store: a dp code is sent as its id in the device's schema. */
    public static IThingIPCDpHelper createIPCDpHelper(String devId) {
        return new IThingIPCDpHelper() {
            private IThingDevice device = ThingHomeSdk.newDeviceInstance(devId);

            @Override
            public void publishDps(String dpCode, Object value, IResultCallback callback) {
                DeviceBean bean = ThingHomeSdk.getStore().getDeviceBean(devId);
                if (bean != null && bean.getSchemaMap() != null && device != null) {
                    for (SchemaBean schema : bean.getSchemaMap().values()) {
                        if (dpCode != null && dpCode.equals(schema.code)) {
                            try {
                                // the device answers a send through a callback; a caller may give none
                                device.publishDps(new JSONObject().put(schema.id, value).toString(), callback != null ? callback : new IResultCallback() {
                                    @Override
                                    public void onError(String code, String error) {
                                        android.util.Log.w("IThingIPCDpHelper", dpCode + " not sent: " + code + " " + error);
                                    }

                                    @Override
                                    public void onSuccess() {
                                    }
                                });
                            } catch (Exception e) {
                                if (callback != null) callback.onError("DP_ERROR", e.getMessage());
                            }
                            return;
                        }
                    }
                }
                if (callback != null) callback.onError("DP_NOT_SUPPORT", "the device has no dp " + dpCode);
            }

            @Override
            public <T> T getCurrentValue(String dpCode, Class<T> type) {
                DeviceBean bean = ThingHomeSdk.getStore().getDeviceBean(devId);
                if (bean == null || bean.getSchemaMap() == null || bean.getDps() == null) {
                    return null;
                }
                for (SchemaBean schema : bean.getSchemaMap().values()) {
                    if (dpCode != null && dpCode.equals(schema.code)) {
                        Object value = bean.getDps().get(schema.id);
                        if (value == null || type.isInstance(value)) {
                            return type.cast(value);
                        }
                        return type == String.class ? type.cast(String.valueOf(value)) : null;
                    }
                }
                return null;
            }

            @Override
            public boolean querySupportByDPCode(String dpCode) {
                DeviceBean bean = ThingHomeSdk.getStore().getDeviceBean(devId);
                if (bean == null || bean.getSchemaMap() == null || dpCode == null) {
                    return false;
                }
                for (SchemaBean schema : bean.getSchemaMap().values()) {
                    if (dpCode.equals(schema.code)) {
                        return true;
                    }
                }
                return false;
            }

            /** A low-power camera's dps are kept for it; the in-process camera takes them at once. */
            @Override
            public boolean isSupportDPOffline() {
                return querySupportByDPCode("wireless_awake");
            }

            @Override
            public void publishDPForOfflineDp(String dps, IResultCallback callback) {
                if (device == null || !isSupportDPOffline()) {
                    IThingIPCDpHelper.super.publishDPForOfflineDp(dps, callback);
                    return;
                }
                device.publishDps(dps, callback);
            }

            @Override
            public void addWeakRefDevListener(com.calverex.smart.sdk.api.IDevListener listener) {
                if (device != null) device.registerDevListener(listener);
            }

            @Override
            public void removeWeakRefDevListener(com.calverex.smart.sdk.api.IDevListener listener) {
                if (device != null) device.unRegisterDevListener();
            }

            @Override
            public void addDevListener(com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener listener) {
                if (device == null || listener == null) {
                    return;
                }
                device.registerDevListener(new com.calverex.smart.sdk.api.IDevListener() {
                    @Override
                    public void onDpUpdate(String id, String dpStr) {
                        DeviceBean bean = ThingHomeSdk.getStore().getDeviceBean(devId);
                        if (bean == null || bean.getSchemaMap() == null || dpStr == null) {
                            return;
                        }
                        try {
                            JSONObject dps = new JSONObject(dpStr);
                            for (SchemaBean schema : bean.getSchemaMap().values()) {
                                if (dps.has(schema.id)) {
                                    listener.onDeviceDpUpdate(schema.code);
                                }
                            }
                        } catch (Exception e) {
                            android.util.Log.w("IThingIPCDpHelper", "report not read: " + dpStr);
                        }
                    }

                    @Override
                    public void onRemoved(String id) {
                        listener.onDeviceRemoved();
                    }

                    @Override
                    public void onStatusChanged(String id, boolean online) {
                        listener.onDeviceStatusChanged(online);
                    }

                    @Override
                    public void onNetworkStatusChanged(String id, boolean status) {
                        listener.onDeviceNetworkStatusChanged(status);
                    }

                    @Override
                    public void onDevInfoUpdate(String id) {
                        listener.onDeviceInfoUpdate();
                    }
                });
            }

            @Override
            public void onDestroy() {
                if (device != null) device.onDestroy();
                device = null;
            }
        };
    }
}
