// Stand-in for the camera SDK's PTZ handle of a camera (IThingIPCPTZ). Its dps go over the device
// SDK (ThingIPCSdk.createIPCDpHelper); the camera's reports of them are told to its listeners by
// dp code. The collection points are kept per device in memory (the SDK keeps them in its cloud):
// each add, delete and view is sent to the camera as the memory_point_set dp {type, data} (type 1
// add, 2 delete, 3 go to the point), which the camera answers (CameraDevice); renames stay in the
// list. A camera keeps at most MAX_POINTS points. Memory cruise needs two points (error -1432).
package com.calverex.smart.android.camera.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ;
import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThingIPCPTZ implements IThingIPCPTZ {
    public static final int MAX_POINTS = 6;
    private static final String DP_POINT = "memory_point_set";
    private static final String MEMORY_CRUISE = "1";
    /** devId -> its collection points, in the order they were added */
    private static final Map<String, List<CollectionPointBean>> POINTS = new ConcurrentHashMap<>();

    private final String devId;
    private final IThingIPCDpHelper dps;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IThingIPCPTZListener> listeners = new CopyOnWriteArrayList<>();
    private IThingDevice device;

    /** A device that joins anew has none of the points of an earlier device of its id. */
    public static void forgetDevice(String devId) {
        POINTS.remove(devId);
    }

    public ThingIPCPTZ(String devId) {
        this.devId = devId;
        this.dps = ThingIPCSdk.createIPCDpHelper(devId);
    }

    @Override
    public void publishDps(String dpCode, Object value, IResultCallback callback) {
        dps.publishDps(dpCode, value, callback);
    }

    @Override
    public boolean querySupportByDPCode(String dpCode) {
        return dps.querySupportByDPCode(dpCode);
    }

    @Override
    public <T> T getCurrentValue(String dpCode, Class<T> type) {
        return dps.getCurrentValue(dpCode, type);
    }

    @Override
    public void getCurrentValueFromDevice(String dpCode) {
        if (querySupportByDPCode(dpCode)) {
            main.post(() -> tell(dpCode));
        }
    }

    @Override
    public synchronized void addPTZListener(IThingIPCPTZListener listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        if (device == null) {
            device = ThingHomeSdk.newDeviceInstance(devId);
            device.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String id, String dpStr) {
                    JSONObject report = JSON.parseObject(dpStr);
                    if (report == null) return;
                    for (String dpId : report.keySet()) {
                        String code = codeOf(dpId);
                        if (code != null) tell(code);
                    }
                }

                @Override
                public void onRemoved(String id) {
                }

                @Override
                public void onStatusChanged(String id, boolean online) {
                }

                @Override
                public void onNetworkStatusChanged(String id, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String id) {
                }
            });
        }
    }

    @Override
    public synchronized void removePTZListener(IThingIPCPTZListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && device != null) {
            device.unRegisterDevListener();
            device.onDestroy();
            device = null;
        }
    }

    @Override
    public void requestCollectionPointList(IThingResultCallback<List<CollectionPointBean>> callback) {
        List<CollectionPointBean> copy = new ArrayList<>(points());
        main.post(() -> callback.onSuccess(copy));
    }

    @Override
    public void addCollectionPoint(String name, IResultCallback callback) {
        List<CollectionPointBean> points = points();
        if (points.size() >= MAX_POINTS) {
            fail(callback, "10001", "The camera keeps at most " + MAX_POINTS + " points");
            return;
        }
        int mpId = 1;
        for (CollectionPointBean p : points) {
            mpId = Math.max(mpId, Integer.parseInt(p.getMpId()) + 1);
        }
        CollectionPointBean point = new CollectionPointBean();
        point.setId(devId + "_" + mpId);
        point.setMpId(String.valueOf(mpId));
        point.setDevId(devId);
        point.setName(name);
        JSONObject data = new JSONObject();
        data.put("mpId", point.getMpId());
        data.put("name", name);
        sendPointCommand(1, data, () -> points.add(point), callback);
    }

    @Override
    public void modifyCollectionPoint(CollectionPointBean point, String name, IResultCallback callback) {
        for (CollectionPointBean p : points()) {
            if (p.getMpId().equals(point.getMpId())) {
                p.setName(name);
                main.post(callback::onSuccess);
                return;
            }
        }
        fail(callback, "NOT_EXIST", "No such point");
    }

    @Override
    public void deleteCollectionPoints(List<CollectionPointBean> delete, IResultCallback callback) {
        JSONArray ids = new JSONArray();
        for (CollectionPointBean p : delete) ids.add(p.getMpId());
        JSONObject data = new JSONObject();
        data.put("mpIds", ids);
        sendPointCommand(2, data, () -> points().removeIf(p -> ids.contains(p.getMpId())), callback);
    }

    @Override
    public void viewCollectionPoint(CollectionPointBean point, IResultCallback callback) {
        JSONObject data = new JSONObject();
        data.put("mpId", point.getMpId());
        sendPointCommand(3, data, null, callback);
    }

    @Override
    public void setCruiseMode(String mode, IResultCallback callback) {
        if (MEMORY_CRUISE.equals(mode) && points().size() < 2) {
            fail(callback, "-1432", "Memory cruise needs two collection points");
            return;
        }
        publishDps("cruise_mode", mode, callback);
    }

    @Override
    public void setCruiseTiming(String startTime, String endTime, IResultCallback callback) {
        JSONObject time = new JSONObject();
        time.put("timeStart", startTime);
        time.put("timeEnd", endTime);
        publishDps("cruise_time_mode", "1", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                publishDps("cruise_time", time.toJSONString(), callback);
            }
        });
    }

    private List<CollectionPointBean> points() {
        return POINTS.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>());
    }

    private void sendPointCommand(int type, JSONObject data, Runnable onSent, IResultCallback callback) {
        JSONObject command = new JSONObject();
        command.put("type", type);
        command.put("data", data);
        publishDps(DP_POINT, command.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (onSent != null) onSent.run();
                if (callback != null) callback.onSuccess();
            }
        });
    }

    private void tell(String dpCode) {
        for (IThingIPCPTZListener l : listeners) {
            l.onPTZDeviceDpUpdate(dpCode);
        }
    }

    private String codeOf(String dpId) {
        DeviceBean bean = ThingHomeSdk.getStore().getDeviceBean(devId);
        if (bean == null || bean.getSchemaMap() == null) return null;
        for (SchemaBean schema : bean.getSchemaMap().values()) {
            if (dpId.equals(schema.id)) return schema.code;
        }
        return null;
    }

    private void fail(IResultCallback callback, String code, String msg) {
        if (callback != null) main.post(() -> callback.onError(code, msg));
    }
}
