// Stand-in for the camera cloud (cloud storage, cloud disk): each device's storage status and cloud
// disk nodes are kept in memory; the cloud disk APIs are served to Business through CloudServer.
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CameraCloud implements IThingCloudCamera {
    /** Status of a device without cloud storage. */
    public static final int NOT_OPEN = 10001;
    public static final int OPEN = 10010;

    private static final Map<String, Integer> STATUS = new ConcurrentHashMap<>();
    /** devId -> nodeId -> open */
    private static final Map<String, Map<String, Boolean>> DISK = new ConcurrentHashMap<>();

    public static void register() {
        CloudServer.serve("thing.m.cloud.disk.property.get", post -> property(String.valueOf(post.get("devId"))));
        CloudServer.serve("thing.m.cloud.disk.capacity.get", post -> {
            JSONObject res = new JSONObject();
            Map<String, Boolean> nodes = DISK.get(String.valueOf(post.get("devId")));
            res.put("totalNum", nodes == null ? 0 : nodes.size());
            int open = 0;
            if (nodes != null) for (Boolean b : nodes.values()) if (b) open++;
            res.put("openNum", open);
            return res;
        });
        CloudServer.serve("thing.m.cloud.disk.status.set", post -> {
            String devId = String.valueOf(post.get("devId"));
            Map<String, Boolean> nodes = DISK.computeIfAbsent(devId, k -> new ConcurrentHashMap<>());
            nodes.put(String.valueOf(post.get("nodeId")), Boolean.TRUE.equals(post.get("openStatus")));
            return property(devId);
        });
        CloudServer.serve("thing.m.ipc.serve.status.get", post -> {
            JSONObject res = new JSONObject();
            res.put("status", status(String.valueOf(post.get("devId"))));
            res.put("type", post.get("type"));
            return res;
        });
    }

    /** Opens or closes a device's cloud storage (what a purchase in the cloud does). */
    public static void setServiceStatus(String devId, int status) {
        STATUS.put(devId, status);
    }

    /** Adds a node of an NVR to its cloud disk. */
    public static void putDiskNode(String devId, String nodeId, boolean open) {
        DISK.computeIfAbsent(devId, k -> new ConcurrentHashMap<>()).put(nodeId, open);
    }

    /** Cameras (product category "sp") of the store can have cloud storage. */
    public static boolean isSupportCloudStorage(String devId) {
        com.calverex.smart.sdk.bean.DeviceBean bean = com.calverex.smart.home.sdk.ThingHomeSdk.getStore().getDeviceBean(devId);
        return bean != null && "sp".equals(bean.getCategory());
    }

    private static int status(String devId) {
        Integer s = STATUS.get(devId);
        return s == null ? NOT_OPEN : s;
    }

    private static JSONObject property(String devId) {
        JSONArray list = new JSONArray();
        Map<String, Boolean> nodes = DISK.get(devId);
        if (nodes != null) {
            for (Map.Entry<String, Boolean> e : nodes.entrySet()) {
                JSONObject node = new JSONObject();
                node.put("nodeId", e.getKey());
                node.put("openStatus", e.getValue());
                list.add(node);
            }
        }
        JSONObject res = new JSONObject();
        res.put("propertyList", list);
        return res;
    }

    @Override
    public void queryCloudServiceStatus(String devId, IThingResultCallback<CloudStatusBean> callback) {
        ApiParams params = new ApiParams("thing.m.ipc.serve.status.get", "2.0");
        params.putPostData("devId", devId);
        new Business().asyncRequest(params, CloudStatusBean.class, new Business.ResultListener<CloudStatusBean>() {
            @Override
            public void onFailure(com.calverex.smart.android.network.http.BusinessResponse r, CloudStatusBean b, String api) {
                if (callback != null) callback.onError(r.getErrorCode(), r.getErrorMsg());
            }

            @Override
            public void onSuccess(com.calverex.smart.android.network.http.BusinessResponse r, CloudStatusBean b, String api) {
                if (callback != null) callback.onSuccess(b);
            }
        });
    }

    @Override
    public void queryCloudDiskProperty(String devId, IThingResultCallback<JSONObject> callback) {
        ApiParams params = new ApiParams("thing.m.cloud.disk.property.get", "1.0");
        params.putPostData("devId", devId);
        new Business().asyncRequest(params, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(com.calverex.smart.android.network.http.BusinessResponse r, JSONObject b, String api) {
                if (callback != null) callback.onError(r.getErrorCode(), r.getErrorMsg());
            }

            @Override
            public void onSuccess(com.calverex.smart.android.network.http.BusinessResponse r, JSONObject b, String api) {
                if (callback != null) callback.onSuccess(b);
            }
        });
    }

    @Override
    public void getCloudStorageUrlConfig(boolean isNew, String homeId, String devId, String extra, String lang,
                                         Business.ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.cloud.storage.url.get", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("homeId", homeId);
        new Business().asyncRequest(params, listener);
    }

    @Override
    public void getVideoCheckUrlConfig(String reportId, long time, boolean isNew, String homeId, String devId,
                                       String extra, String lang, Business.ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.video.check.url.get", "1.0");
        params.putPostData("reportId", reportId);
        params.putPostData("devId", devId);
        new Business().asyncRequest(params, listener);
    }
}
